package b.a.n.c;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

import app.dialog.DismissListener;
import app.dialog.PathEntry;
import elmevan.apps.sdcardcleanner.R;
import elmevan.apps.sdcardcleanner.ResultsActivity;

/**
 * Shared helpers: formatting, file kinds, messages and logging.
 */
public class o {

	private static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB", "TB"};

	/** The count of files as text, e.g. "20 files". */
	public static String formatFileCount(final int value, final Resources resources) {
		return resources.getQuantityString(R.plurals.files_count, value, value);
	}

	/** Shows the message in a dialog with an OK button. */
	public static void showMessage(final Activity activity, final String message) {
		new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("OK", new DismissListener())
				.create().show();
	}

	/** A size in bytes as text, e.g. "1.5 MB". */
	public static String formatSize(final long size) {
		double value = size;
		int unit = 0;
		while (value >= 1024 && unit < SIZE_UNITS.length - 1) {
			value /= 1024;
			unit++;
		}
		if (unit == 0) {
			return size + " B";
		}
		return String.format(Locale.US, "%.1f %s", value, SIZE_UNITS[unit]);
	}

	/**
	 * The file's kind from the MIME type of its extension: tag is the kind's label and iconId
	 * the drawable id of its icon.
	 */
	public static PathEntry getFileKind(final File file) {
		final String extension = ResultsActivity.getFileExtension(null, file.getName());
		final String mimeType = extension == null ? null
				: MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.substring(1));
		final PathEntry entry = new PathEntry();
		if (mimeType != null && mimeType.startsWith("image/")) {
			entry.tag = "Image";
			entry.iconId = R.drawable.ic_kind_image;
		} else if (mimeType != null && mimeType.startsWith("video/")) {
			entry.tag = "Video";
			entry.iconId = R.drawable.ic_kind_video;
		} else if (mimeType != null && mimeType.startsWith("audio/")) {
			entry.tag = "Audio";
			entry.iconId = R.drawable.ic_kind_audio;
		} else {
			entry.tag = "File";
			entry.iconId = R.drawable.ic_kind_file;
		}
		return entry;
	}

	/** Logs a warning. */
	public static void logWarning(final String message, final Throwable error) {
		Log.w("Ads", message, error);
	}
}
