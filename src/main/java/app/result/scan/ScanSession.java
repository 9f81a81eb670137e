/*
 * Runs one FileScanTask per root on the shared thread pool and holds what those tasks update:
 * overall progress, each task's last progress, merged results and the count still pending. start
 * must come before cancel, as it creates the task list.
 */
package app.result.scan;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import app.result.model.PathItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ScanSession {

	public interface ScanListener {
	}

	public float progress;
	public float[] progressPerTask;
	private List<FileScanTask> tasks;
	public final ScanListener listener;
	public List<File> results;
	public int pendingCount;

	private int maxCount;

	/**
	 * Every task gets this one instance and locks on it.
	 */
	private final FileScanTask.ProgressTarget progressSink = new ScanProgress();

	public class ScanProgress implements FileScanTask.ProgressTarget {

		final ScanSession session = ScanSession.this;
	}

	// merges two lists sorted by descending file length
	public static List<File> mergeResults(ScanSession session,
			List<File> larger, List<File> smaller) {
		if (smaller.size() > larger.size())
			throw new IllegalArgumentException(
					"Argument result1 must have bigger size than argument result2");
		List<File> result = new ArrayList<File>(larger.size());
		// While the longer list is below maxCount, both lists are merged up to maxCount files,
		// taking from the shorter list on ties; for example, with maxCount 5, lists 8, 3 and 4
		// give 8, 4, 3.
		if (larger.size() < session.maxCount) {
			int count1 = larger.size();
			int count2 = smaller.size();
			int index1 = 0;
			int index2 = 0;
			while ((result.size() != session.maxCount)
					&& ((index1 < count1) || (index2 < count2))) {
				if ((index1 >= count1)
						|| ((index2 < count2) && (larger.get(index1)
								.length() <= smaller.get(index2)
								.length())))
					result.add(smaller.get(index2++));
				else {
					result.add(larger.get(index1++));
				}
			}
		} else {
			// Otherwise the result keeps the longer list's size: with maxCount 3, lists 9, 5, 2
			// and 6 give 9, 6, 5.
			int index1 = 0;
			int index2 = 0;
			while (result.size() != larger.size()) {
				if ((smaller.size() > index2)
						&& (larger.get(index1).length() <= smaller
								.get(index2).length()))
					result.add(smaller.get(index2++));
				else {
					result.add(larger.get(index1++));
				}
			}
		}
		return result;
	}

	public ScanSession(ScanListener listener, int count) {
		this.listener = listener;
		this.maxCount = count;
	}

	/**
	 * Scans each root in a task of its own, side by side; each task has an equal share of the
	 * progress, 0 to 100.
	 */
	public void start(List<PathItem> roots, List<PathItem> excludedPaths) {
		final int n = roots.size();
		progressPerTask = new float[n];
		// With no roots no task runs and the listener is never called.
		pendingCount = n;
		tasks = new ArrayList<FileScanTask>(n);
		for (int i = 0; i < n; i++) {
			// With 4 roots each task's share is 25.
			final FileScanTask task = new FileScanTask(maxCount, progressSink, i, 100f / n, excludedPaths);
			tasks.add(task);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, roots.get(i));
		}
	}

	public void cancel() {
		for (FileScanTask task : tasks) {
			task.cancel(true);
		}
	}
}
