/*
 * Walks the directory trees under each root path in the background, keeping at most maxCount of
 * the largest files found, sorted by descending length, and publishes its running progress. On the
 * main thread, onProgressUpdate and onPostExecute fold this task's progress and results into the
 * shared ScanSession reached through progressTarget, which must be a ScanSession.ScanProgress; the
 * last task to finish reports the merged list to the listener.
 */
package app.result.scan;

import android.os.AsyncTask;
import android.util.Log;

import app.result.model.PathItem;

import app.result.ScanServiceCallback;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FileScanTask extends AsyncTask<PathItem, Float, List<File>> {

	List<File> found;
	ProgressTarget progressTarget;
	final int id;
	final float total;

	public interface ProgressTarget {
	}

	final private class DirectoryFilter implements FileFilter {

		public boolean accept(File pathname) {
			return pathname.isDirectory();
		}
	}

	final private class FilesOnlyFilter implements FileFilter {

		public boolean accept(File pathname) {
			return !pathname.isDirectory();
		}
	}

	float progress;
	/**
	 * Length of the last kept file; consulted only once the list is full.
	 */
	long minLength = 0;
	int maxCount;
	List<PathItem> excludedPaths;
	FileFilter filesFilter = new FilesOnlyFilter();
	FileFilter directoryFilter = new DirectoryFilter();

	@Override
	protected List<File> doInBackground(PathItem... params) {
		Log.d("ASYNC TASK "
				+ id + " doInBackground();", "No of params: " + String.valueOf(params.length));
		for (PathItem path : params) {
			// Each root gets an equal share of this task's total.
			scanDirectory(new File(path.getPath()), total / params.length);
			if (isCancelled())
				return null;
		}
		return found;
	}

	private boolean isExcluded(List<PathItem> excludedPaths, File f)
			throws IOException {
		String path = f.getCanonicalPath();
		Iterator<PathItem> iterator = excludedPaths.iterator();
		while (iterator.hasNext()) {
			String s = iterator.next().getPath();
			// Matches an excluded path and anything under it: /a/b matches /a/b and /a/b/c but not
			// /a/bc.
			if ((s.length() <= path.length()) 
					&& (path.substring(0, s.length()).equals(s))
					&& (path.length() == s.length() || path.charAt(s.length()) == File.separatorChar))
				return true;
		}
		return false;
	}

	private void scanDirectory(final File directory, final float total) {
		File tmp;
		boolean excl = false;
		try {
			// With only the parent made canonical, the canonical and absolute forms below differ
			// only when the directory itself is a link.
			if (directory.getParent() == null)
				tmp = directory;
			else
				tmp = new File(directory.getParentFile().getCanonicalFile(),
						directory.getName());
			// only symbolic links are checked against the excluded paths
			if (!tmp.getCanonicalFile().equals(tmp.getAbsoluteFile())) {
				if (isExcluded(excludedPaths, directory)) {
					excl = true;
				} else
					excl = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (excl) {
			publishProgress(progress);
		} else if (!isCancelled()) {
			File cs[] = directory.listFiles(directoryFilter);
			File fs[] = directory.listFiles(filesFilter);
			if (cs != null) {
				for (File c : cs)
					scanDirectory(c, total / cs.length);
			}
			if (fs != null) {
				// keep the largest files, sorted by descending length
				for (File f : fs) {
					if (f.length() < minLength && found.size() >= maxCount)
						continue;
					long length = f.length();
					if (length == minLength && found.size() >= maxCount)
						continue;
					if (found.size() >= maxCount)
						found.remove(maxCount - 1);
					int i = found.size();
					// Steps back past shorter files so equal lengths stay in arrival order; with
					// maxCount 3 and lengths 9, 5, 2, a new 5 drops the 2 and goes in at index 2,
					// giving 9, 5, 5.
					while (i > 0 && found.get(i - 1).length() < length)
						i = i - 1;
					found.add(i, f);
					minLength = found.get(found.size() - 1).length();
				}
			}
			// Only a directory without subdirectories adds its share; others pass it down to their
			// subdirectories.
			if (cs == null || cs.length == 0)
				progress = progress + total;
			publishProgress(progress);
		}
	}

	@Override
	protected void onProgressUpdate(Float... values) {
		float value = values[0];
		ScanSession.ScanProgress target = (ScanSession.ScanProgress) progressTarget;
		synchronized (target) {
			ScanSession session = target.session;
			float oldProgress = session.progress;
			float[] perTask = session.progressPerTask;
			// Adds only the change since this task's last report: with session progress 30, a
			// stored 10 for this task and a new value 15, progress becomes 35.
			float newProgress = session.progress = value - perTask[id] + oldProgress;
			perTask[id] = value;
			((ScanServiceCallback) session.listener).onProgressChanged(
					(int) newProgress, (int) oldProgress);
		}
	}

	@Override
	protected void onPostExecute(List<File> result) {
		ScanSession.ScanProgress target = (ScanSession.ScanProgress) progressTarget;
		synchronized (target) {
			ScanSession session = target.session;
			if (session.results != null) {
				// mergeResults needs the longer list first.
				if (session.results.size() > result.size())
					result = ScanSession.mergeResults(session, session.results, result);
				else
					result = ScanSession.mergeResults(session, result, session.results);
			}
			session.results = result;
			// The task that brings the pending count to zero reports the merged results.
			if (--session.pendingCount == 0)
				((ScanServiceCallback) session.listener).onScanFinished(session.results);
		}
	}

	public FileScanTask(int maxCount, ProgressTarget progressTarget, int id,
			float total, List<PathItem> excludedPaths) {
		found = new ArrayList<File>(maxCount);
		this.maxCount = maxCount;
		this.progressTarget = progressTarget;
		this.id = id;
		this.total = total;
		this.excludedPaths = excludedPaths;
	}
}
