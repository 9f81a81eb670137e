/*
 * Runs a ScanSession over the roots that the intent carries, shows a progress dialog the user
 * can't dismiss while it works, then lists the files it reports. The activity is the session's
 * callback: onProgressChanged moves the dialog, onScanFinished closes it and binds a
 * ResultAdapter, and onDestroy cancels the session. A tapped row goes to ItemClickListener, which
 * opens a dialog with Open and Delete for that file. FileActions carries the listener and the
 * tapped row to those buttons' listeners. getFileExtension is also used to work out each file's
 * kind.
 */
package elmevan.apps.sdcardcleanner;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.dialog.DeleteConfirmListener;
import app.dialog.FileActionDialog;
import app.dialog.OpenFileListener;
import app.dialog.BackPressListener;
import app.result.ScanServiceCallback;
import app.result.adapter.ResultAdapter;
import app.result.model.PathItem;
import app.result.scan.ScanSession;

/**
 * Scans the roots that the home screen sends for their largest files and lists them.
 */
public class ResultsActivity extends Activity implements ScanServiceCallback {

	/**
	 * Keys shared with HomeActivity, which fills both extras.
	 */
	public static final String EXTRA_ROOTS = "roots";
	public static final String EXTRA_COUNT = "count";

	public static AdView adView;

	/**
	 * Null until onScanFinished, and ItemClickListener reads items from it.
	 */
	public ResultAdapter adapter;
	public ListView listView;
	public ProgressDialog progressDialog;
	public ScanSession session;

	/**
	 * Returns "." and the extension of the file's name, or null when the name has none.
	 */
	public static String getFileExtension(final Activity activity, final String path) {
		final String name = new File(path).getName();
		// The last dot wins: "photo.jpg" gives ".jpg", "a.tar.gz" gives ".gz", ".nomedia" gives
		// ".nomedia" (dot at 0), and "README" gives null.
		final int dot = name.lastIndexOf('.');
		return dot < 0 ? null : name.substring(dot);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_results);
		listView = (ListView) findViewById(R.id.list_results);
		listView.setOnItemClickListener(new ItemClickListener(this));

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(getString(R.string.dialog_scanning));
		// Progress runs from 0 to 100, the same range that the callback reports.
		progressDialog.setMax(100);
		// Back and outside taps can't close the dialog, so the Cancel button, handled by
		// BackPressListener, is the user's only way out.
		progressDialog.setCancelable(false);
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new BackPressListener(this));
		progressDialog.show();

		// HomeActivity packs StoragePath objects here; they are read back under the PathItem type.
		final List<PathItem> roots = getIntent().getParcelableArrayListExtra(EXTRA_ROOTS);
		// Missing count falls back to 20.
		session = new ScanSession(this, getIntent().getIntExtra(EXTRA_COUNT, 20));
		// No screen sets excluded paths, so none are passed.
		session.start(roots, new ArrayList<PathItem>());
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops the session from reporting its end to an activity that is being
		// destroyed.
		session.cancel();
		progressDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public void onProgressChanged(int progress, int oldProgress) {
		progressDialog.setProgress(progress);
	}

	@Override
	public void onScanFinished(List<File> files) {
		// The dialog closes before the list is bound, so the results are not hidden behind it.
		progressDialog.dismiss();
		adapter = new ResultAdapter(this, files);
		listView.setAdapter(adapter);
	}

	/**
	 * Opens a file's action dialog, with Open and Delete, when its row is tapped.
	 */
	public static class ItemClickListener implements AdapterView.OnItemClickListener {

		public final ResultsActivity activity;

		public ItemClickListener(final ResultsActivity activity) {
			this.activity = activity;
		}

		/** The tapped row's action dialog. */
		public static class FileActions implements FileActionDialog {
			public final ItemClickListener listener;
			public final View view;

			public FileActions(final ItemClickListener listener, final View view) {
				this.listener = listener;
				this.view = view;
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The adapter's banner rows hold no file.
			if (view.findViewById(R.id.banner_container) != null) {
				return;
			}
			// The adapter's position maps straight to a File for every row that isn't a banner.
			final File file = (File) activity.adapter.getItem(position);
			final FileActions actions = new FileActions(this, view);
			final View content = activity.getLayoutInflater().inflate(R.layout.dialog_file_actions, null);
			// The dialog is created before the buttons are wired so that DeleteConfirmListener can
			// be given it, and it is shown only once both listeners are set.
			final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(file.getName()).setView(content)
					.create();
			content.findViewById(R.id.button_open).setOnClickListener(new OpenFileListener(actions, file));
			content.findViewById(R.id.button_delete).setOnClickListener(
					new DeleteConfirmListener(actions, file, dialog));
			dialog.show();
		}
	}
}
