package app;

import java.io.File;

import app.dialog.DeleteTarget;
import elmevan.apps.sdcardcleanner.ResultsActivity;

/**
 * A file waiting for its deletion to be confirmed, with the row it was tapped on.
 */
public class PendingDelete implements DeleteTarget {

	public final ResultsActivity.ItemClickListener.FileActions actions;
	public final File file;

	public PendingDelete(final ResultsActivity.ItemClickListener.FileActions actions, final File file) {
		this.actions = actions;
		this.file = file;
	}
}
