/*
 * Runs ResultsActivity end to end over files written into a temporary folder. scan builds the
 * intent HomeActivity would send, sets the activity up and idles the main looper, and because
 * AsyncTask work runs inline that finishes the scan and binds the list. The tests check ordering
 * across several roots and nested folders, what each row shows and where banner rows go, a list of
 * twenty files, opening a file through a content provider or a no-app message, and deleting after
 * confirmation, including a file that is already gone.
 */
package elmevan.apps.sdcardcleanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import app.result.model.StoragePath;

@RunWith(RobolectricTestRunner.class)
public class ResultsActivityTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Before
	public void runTasksInPlace() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private File file(final String path, final int size) throws IOException {
		// Paths are relative to the folder; missing parent folders are created, and the file holds
		// size zero bytes.
		final File file = new File(temp.getRoot(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new byte[size]);
		return file;
	}

	private ResultsActivity scan(final int count, final File... roots) {
		final ArrayList<StoragePath> paths = new ArrayList<StoragePath>();
		for (File root : roots) {
			// Each root is named after its folder, as HomeActivity names the storage roots.
			paths.add(new StoragePath(root.getName(), root.getPath(), true));
		}
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultsActivity.class)
				.putParcelableArrayListExtra(ResultsActivity.EXTRA_ROOTS, paths)
				.putExtra(ResultsActivity.EXTRA_COUNT, count);
		final ResultsActivity results = Robolectric.buildActivity(ResultsActivity.class, intent).setup().get();
		// Without idling, the finished list would not be delivered and adapter would still be
		// null.
		shadowOf(Looper.getMainLooper()).idle();
		return results;
	}

	/** The listed files, for lists too short to hold a banner. */
	private static List<Object> listed(final ResultsActivity results) {
		final List<Object> files = new ArrayList<Object>();
		// Reads items by position, so a banner row in the range would be added too; only short
		// lists are passed.
		for (int i = 0; i < results.adapter.getCount(); i++) {
			files.add(results.adapter.getItem(i));
		}
		return files;
	}

	private static String text(final View row, final int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps the row of the file at the list's position and returns the action dialog. */
	private static Dialog tap(final ResultsActivity results, final int position) {
		// The row is built by the adapter and handed to performItemClick, so ItemClickListener's
		// banner check sees a real row view.
		final View row = results.adapter.getView(position, null, results.listView);
		results.listView.performItemClick(row, position, 0);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void scanListsLargestFilesOfAllRootsLongestFirst() throws IOException {
		// Root a holds 100, 500 (three folders down) and 300 bytes, and root b holds 10 and 400; a
		// count of 3 gives 500, 400, 300 across both roots.
		file("a/small", 100);
		final File a3 = file("a/deep/er/big", 500);
		final File a2 = file("a/mid", 300);
		file("b/tiny", 10);
		final File b1 = file("b/large", 400);
		final ResultsActivity results = scan(3, new File(temp.getRoot(), "a"), new File(temp.getRoot(), "b"));

		assertEquals(Arrays.asList(a3, b1, a2), listed(results));
		assertEquals(3, results.listView.getAdapter().getCount());
		assertTrue(results.progressDialog.getProgress() >= 99);
		// The progress dialog is closed once the results are bound.
		assertFalse(results.progressDialog.isShowing());
	}

	@Test
	public void rowsShowNameFolderSizeKindAndEverySeventhIsABanner() throws IOException {
		// Seven files in all, one 1536-byte photo and notes of 100 to 105 bytes, all within a
		// count of 20.
		final File photo = file("dcim/photo.jpg", 1536);
		for (int i = 0; i < 6; i++) {
			file("docs/note" + i + ".txt", 100 + i);
		}
		final ResultsActivity results = scan(20, temp.getRoot());
		// Seven file rows plus one banner row, at position 7.
		assertEquals(8, results.adapter.getCount());

		final View first = results.adapter.getView(0, null, results.listView);
		assertEquals("photo.jpg", text(first, R.id.text_file_name));
		// The folder text is the parent path with a trailing slash.
		assertEquals(photo.getParent() + "/", text(first, R.id.text_full_path));
		// 1536 / 1024 = 1.5, which formatSize prints with one decimal as "1.5 KB".
		assertEquals("1.5 KB", text(first, R.id.text_file_size));
		assertEquals("Image", text(first, R.id.text_tag));
		// Row 1 is the 105-byte .txt note, whose MIME type is not image, video or audio, so its
		// kind is "File".
		assertEquals("File", text(results.adapter.getView(1, null, results.listView), R.id.text_tag));

		final ViewGroup banner = (ViewGroup) results.adapter.getView(7, null, results.listView)
				.findViewById(R.id.banner_container);
		assertTrue(banner.getChildAt(0) instanceof AdView);
		// A banner row that the list recycles for row 0 is not bound as a file row.
		final View recycled = results.adapter.getView(0, banner.getRootView(), results.listView);
		assertEquals("photo.jpg", text(recycled, R.id.text_file_name));
	}

	@Test
	public void twentyFilesAreAllListed() throws IOException {
		for (int i = 0; i < 20; i++) {
			// Sizes 100 down to 81, so f19 at 81 bytes is the smallest and must be the last row.
			file("f" + i, 100 - i);
		}
		final ResultsActivity results = scan(20, temp.getRoot());
		assertEquals(new File(temp.getRoot(), "f19"), results.adapter.getItem(results.adapter.getCount() - 1));
	}

	@Test
	public void openViewsFileThroughProviderOrSaysNoAppCanOpenIt() throws IOException {
		// report.pdf ends up with 8 bytes and README with 1, so they are rows 0 and 1.
		Files.write(file("report.pdf", 0).toPath(), "%PDF-1.4".getBytes());
		file("README", 1);
		final ResultsActivity results = scan(20, temp.getRoot());

		tap(results, 0).findViewById(R.id.button_open).performClick();
		final Intent view = shadowOf(results).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		// Reading the view intent's URI through the content resolver must give back the file's
		// bytes.
		try (InputStream in = results.getContentResolver().openInputStream(view.getData())) {
			assertArrayEquals("%PDF-1.4".getBytes(), in.readAllBytes());
		}

		// README has no extension and so no MIME type; nothing is started and a message dialog
		// shows instead.
		tap(results, 1).findViewById(R.id.button_open).performClick();
		assertEquals(null, shadowOf(results).getNextStartedActivity());
		final AlertDialog noApp = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(results.getString(R.string.dialog_no_application_can_open_this_file),
				shadowOf(noApp).getMessage().toString());

		// Also when no installed app views the file's type.
		shadowOf(results.getApplication()).checkActivities(true);
		tap(results, 0).findViewById(R.id.button_open).performClick();
		// A new dialog has appeared, not the one left from README.
		assertNotSame(noApp, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(results.getString(R.string.dialog_no_application_can_open_this_file),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void deleteAfterConfirmRemovesFileOrSaysItCannot() throws IOException {
		// Sizes 300, 200 and 100, so big.bin is row 0.
		final File big = file("big.bin", 300);
		final File gone = file("gone.bin", 200);
		final File kept = file("kept.bin", 100);
		final ResultsActivity results = scan(20, temp.getRoot());

		tap(results, 0).findViewById(R.id.button_delete).performClick();
		final AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(results.getString(R.string.dialog_are_you_sure_delete), shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the main looper run up to a second of posted work before the list is checked.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(big.exists());
		assertEquals(Arrays.asList(gone, kept), listed(results));

		// gone.bin is removed outside the app while it stays listed at row 0, so the delete fails;
		// the list is unchanged and a toast explains.
		assertTrue(gone.delete());
		tap(results, 0).findViewById(R.id.button_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(Arrays.asList(gone, kept), listed(results));
		assertEquals(results.getString(R.string.dialog_file_cannot_be_deleted), ShadowToast.getTextOfLatestToast());
	}
}
