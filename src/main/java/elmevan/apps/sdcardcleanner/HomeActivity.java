/*
 * Shows how many of the largest files to list, lets the user pick that count from 1 to 100, and
 * starts the results screen with it. onCreate builds the views, shows the current count, wires the
 * count and Scan buttons, then counts the launch and may show a rating prompt. selectedValue is
 * the state these parts share: the picker dialog starts from it, and startScan sends it to
 * ResultsActivity together with the storage roots StorageFinder found. The picker's OK handler is
 * given a PickCallback, which holds the ValuePickerListener and through it this activity.
 */
package elmevan.apps.sdcardcleanner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import app.dialog.ActivityRef;
import app.dialog.CancelListener;
import app.dialog.DontShowAgainListener;
import app.dialog.NumberPickListener;
import app.dialog.RateDialogListener;
import app.dialog.ResetLaunchCountListener;
import app.result.model.StoragePath;
import app.storage.StorageFinder;

/**
 * The home screen: how many of the largest files to list, and the Scan button.
 */
public class HomeActivity extends Activity {

	/** Launches after which the rate prompt shows. */
	static final long LAUNCHES_UNTIL_PROMPT = 5;

	/**
	 * Starts at 20, the same count ResultsActivity falls back to when EXTRA_COUNT is missing.
	 */
	public int selectedValue = 20;
	/**
	 * Set in onCreate; it stays null until then.
	 */
	public Views views;

	/** The screen's views. */
	public static class Views {
		public final TextView valueText;

		Views(final Activity activity) {
			valueText = (TextView) activity.findViewById(R.id.text_value);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		views = new Views(this);
		// The plural resource picks the wording from the number, so 20 and 1 can read differently.
		views.valueText.setText(b.a.n.c.o.formatFileCount(selectedValue, getResources()));
		findViewById(R.id.button_value).setOnClickListener(new ValuePickerListener(this));
		findViewById(R.id.button_scan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startScan();
			}
		});
		// Runs on every onCreate, so an activity that the system recreates also counts as a
		// launch.
		countLaunch();
	}

	/**
	 * Counts this launch and, unless the user declined for good, asks for a rating once enough
	 * launches have passed.
	 */
	private void countLaunch() {
		final SharedPreferences preferences = getSharedPreferences("rate_prompt", MODE_PRIVATE);
		final SharedPreferences.Editor editor = preferences.edit();
		// A missing count reads as 0, so the first launch stores 1.
		final long launchCount = preferences.getLong("key_launch_count", 0L) + 1;
		editor.putLong("key_launch_count", launchCount);
		// The new count is written before the check below, so it is kept whether or not the prompt
		// shows.
		editor.commit();
		// The count only grows in this method, so with the threshold of 5 the fifth launch and
		// every later one prompt until the flag is set or the count is lowered elsewhere.
		if (!preferences.getBoolean("key_dont_show_again", false) && launchCount >= LAUNCHES_UNTIL_PROMPT) {
			// The three buttons' listeners get the same editor, so each one can change the stored
			// count or flag.
			new AlertDialog.Builder(this).setTitle(R.string.rate_title).setMessage(R.string.rate_message)
					.setPositiveButton(R.string.rate_now, new RateDialogListener(editor, this))
					.setNeutralButton(R.string.rate_later, new ResetLaunchCountListener(editor))
					.setNegativeButton(R.string.rate_never, new DontShowAgainListener(editor))
					.create().show();
		}
	}

	/** Opens the results screen over every storage root that StorageFinder finds. */
	private void startScan() {
		final StorageFinder finder = new StorageFinder(this);
		final ArrayList<String> paths = new ArrayList<String>();
		// The primary root comes first when there is one; without it only the secondary roots are
		// sent.
		if (finder.primaryStorage != null) {
			paths.add(finder.primaryStorage);
		}
		paths.addAll(finder.secondaryStorage);
		final ArrayList<StoragePath> roots = new ArrayList<StoragePath>();
		for (String path : paths) {
			// The root's display name is the last path segment, so "/storage/emulated/0" is named
			// "0".
			roots.add(new StoragePath(new File(path).getName(), path, true));
		}
		final Intent intent = new Intent(this, ResultsActivity.class);
		intent.putParcelableArrayListExtra(ResultsActivity.EXTRA_ROOTS, roots);
		intent.putExtra(ResultsActivity.EXTRA_COUNT, selectedValue);
		startActivity(intent);
	}

	/**
	 * Opens a dialog to pick how many files to list.
	 */
	public static class ValuePickerListener implements View.OnClickListener {

		public final HomeActivity activity;

		public ValuePickerListener(final HomeActivity activity) {
			this.activity = activity;
		}

		/** Hands the picker's OK button its way back to the home screen. */
		public static class PickCallback implements ActivityRef {
			public final ValuePickerListener listener;

			public PickCallback(final ValuePickerListener listener) {
				this.listener = listener;
			}
		}

		@Override
		public void onClick(View v) {
			final NumberPicker picker = new NumberPicker(activity);
			// The picker's range is 1 to 100, and it opens at the current count.
			picker.setMinValue(1);
			picker.setMaxValue(100);
			picker.setValue(activity.selectedValue);
			// Cancel only closes the dialog, so selectedValue keeps its old value.
			new AlertDialog.Builder(activity).setTitle(R.string.dialog_pick_count).setView(picker)
					.setPositiveButton("OK", new NumberPickListener(new PickCallback(this), picker))
					.setNegativeButton("Cancel", new CancelListener())
					.create().show();
		}
	}
}
