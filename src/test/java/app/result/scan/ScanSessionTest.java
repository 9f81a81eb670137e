/*
 * Tests ScanSession on its own against real files in a temporary folder, with a callback that
 * stores whatever list onScanFinished receives. Before each test, AsyncTask work is made to run
 * inline on the calling thread, so idling the main looper is enough to deliver the session's
 * results. The tests cover mergeResults' ordering and length rules, picking the largest files up
 * to the count, and a cancelled session.
 */
package app.result.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.result.ScanServiceCallback;
import app.result.model.PathItem;
import app.result.model.StoragePath;

@RunWith(RobolectricTestRunner.class)
public class ScanSessionTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Stays null unless onScanFinished runs, so null after idling means the session reported no
	 * end.
	 */
	private List<File> finished;

	private final ScanServiceCallback callback = new ScanServiceCallback() {
		@Override
		public void onProgressChanged(int progress, int oldProgress) {
		}

		@Override
		public void onScanFinished(List<File> files) {
			finished = files;
		}
	};

	@Before
	public void runTasksInPlace() {
		// Runnable::run executes each background task at once on the thread that submits it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Files in the root, one a size, in the order given. */
	private List<File> files(final int... sizes) throws IOException {
		final List<File> files = new ArrayList<File>();
		for (int size : sizes) {
			// newFile gives each file a unique name in the folder's root; the bytes written are
			// zeros of the given count.
			final File file = temp.newFile();
			Files.write(file.toPath(), new byte[size]);
			files.add(file);
		}
		return files;
	}

	private static List<Long> lengths(final List<File> files) {
		final List<Long> lengths = new ArrayList<Long>();
		for (File file : files) {
			lengths.add(file.length());
		}
		return lengths;
	}

	private ScanSession start(final int count) {
		final ScanSession session = new ScanSession(callback, count);
		final List<PathItem> roots = new ArrayList<PathItem>();
		// One root, the temporary folder, and no excluded paths.
		roots.add(new StoragePath("root", temp.getRoot().getPath(), true));
		session.start(roots, Collections.<PathItem>emptyList());
		return session;
	}

	@Test
	public void mergeKeepsLongestFirstUpToCountOrLongerListAndRejectsShorterFirst() throws IOException {
		// Lengths 9, 7, 5 and 2; nine5 is [9, 5] and seven2 is [7, 2].
		final List<File> f = files(9, 7, 5, 2);
		final List<File> nine5 = Arrays.asList(f.get(0), f.get(2));
		final List<File> seven2 = Arrays.asList(f.get(1), f.get(3));
		// Below the count both lists fill the result up to the count.
		assertEquals(Arrays.asList(9L, 7L, 5L), lengths(ScanSession.mergeResults(new ScanSession(callback, 3), nine5, seven2)));
		// At the count the result is as long as the longer list.
		final List<File> nine5two = Arrays.asList(f.get(0), f.get(2), f.get(3));
		// [9, 5, 2] merged with [7] orders as 9, 7, 5, 2, and a count of 3 keeps 9, 7, 5.
		assertEquals(Arrays.asList(9L, 7L, 5L),
				lengths(ScanSession.mergeResults(new ScanSession(callback, 3), nine5two, f.subList(1, 2))));
		// f.subList(1, 2) is [7], one file, which is shorter than nine5's two.
		assertThrows(IllegalArgumentException.class,
				() -> ScanSession.mergeResults(new ScanSession(callback, 3), f.subList(1, 2), nine5));
	}

	@Test
	public void scanKeepsTheLargestCountLongestFirst() throws IOException {
		// Six files, 5, 1, 4, 4, 3 and 2 bytes; a count of 3 keeps 5 and both 4-byte files.
		files(5, 1, 4, 4, 3, 2);
		start(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(5L, 4L, 4L), lengths(finished));
	}

	@Test
	public void cancelledSessionReportsNoEnd() throws IOException {
		files(5, 1);
		// cancel runs before the looper is idled, so anything the session posted is still pending
		// when it is cancelled.
		start(3).cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(finished);
	}
}
