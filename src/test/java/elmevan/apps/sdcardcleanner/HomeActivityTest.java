/*
 * Drives HomeActivity under Robolectric: picking a count, the rating prompt that launches trigger,
 * and the intent the Scan button sends. Within one test every setupActivity call shares the same
 * application, so the launch count and flag stored in shared preferences carry over from launch to
 * launch. click presses a dialog button and then idles the main looper, so work posted by the
 * button's listener has run before the asserts.
 */
package elmevan.apps.sdcardcleanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.NumberPicker;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.result.model.PathItem;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	private static void click(final AlertDialog dialog, final int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pickingACountStoresAndShowsIt() {
		final HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		// The starting count, 20, formatted with the plural resource.
		assertEquals("20 files", home.views.valueText.getText().toString());
		home.findViewById(R.id.button_value).performClick();
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		final NumberPicker picker = (NumberPicker) shadowOf(dialog).getView();
		assertEquals(1, picker.getMinValue());
		assertEquals(100, picker.getMaxValue());
		assertEquals(20, picker.getValue());
		// Picking 1 checks that the singular form is used: "1 file".
		picker.setValue(1);
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, home.selectedValue);
		assertEquals("1 file", home.views.valueText.getText().toString());
	}

	@Test
	public void ratePromptShowsAtFifthLaunchAndNotAfterNoThanks() {
		// Launches 1 to 4 store counts 1 to 4, below the threshold of 5, so no dialog has been
		// shown yet.
		for (int launch = 1; launch < HomeActivity.LAUNCHES_UNTIL_PROMPT; launch++) {
			Robolectric.setupActivity(HomeActivity.class);
		}
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		// The fifth launch raises the stored count to 5 and shows the prompt.
		Robolectric.setupActivity(HomeActivity.class);
		final AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		assertEquals("No thanks", prompt.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

		// After Later, four more launches show nothing and the fifth shows a new prompt, so Later
		// leaves a count that needs five more launches to reach 5.
		click(prompt, AlertDialog.BUTTON_NEUTRAL);
		for (int launch = 1; launch < HomeActivity.LAUNCHES_UNTIL_PROMPT; launch++) {
			Robolectric.setupActivity(HomeActivity.class);
		}
		assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
		Robolectric.setupActivity(HomeActivity.class);
		final AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(prompt, again);

		// After No thanks, the next launch shows no dialog, and the earlier prompt has been
		// closed.
		click(again, AlertDialog.BUTTON_NEGATIVE);
		Robolectric.setupActivity(HomeActivity.class);
		assertSame(again, ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(again.isShowing());
	}

	@Test
	public void scanOpensResultsWithFoundRootsAndCount() {
		final HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		// Set directly, skipping the picker, so only the intent is tested.
		home.selectedValue = 7;
		home.findViewById(R.id.button_scan).performClick();
		final Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(ResultsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(7, intent.getIntExtra(ResultsActivity.EXTRA_COUNT, 0));
		// Under Robolectric this is one path containing "Android/data"; the expected single root
		// is the part before it.
		final String filesDir = home.getExternalFilesDirs(null)[0].getAbsolutePath();
		final List<PathItem> roots = intent.getParcelableArrayListExtra(ResultsActivity.EXTRA_ROOTS);
		assertEquals(1, roots.size());
		assertEquals(filesDir.substring(0, filesDir.indexOf("Android/data")), roots.get(0).getPath());
	}
}
