/*
 * Handles a click on a file's delete action by opening a second confirmation dialog, then cancels
 * the first dialog; the confirmation's positive button hands a PendingDelete to
 * DeleteFileListener, which performs the deletion.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import java.io.File;

import app.PendingDelete;
import elmevan.apps.sdcardcleanner.R;
import elmevan.apps.sdcardcleanner.ResultsActivity;

public class DeleteConfirmListener implements View.OnClickListener {

  public final FileActionDialog host;
  public final File file;
  public final AlertDialog dialog;

  public DeleteConfirmListener(final FileActionDialog host, final File file, final AlertDialog dialog) {
    this.host = host;
    this.file = file;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    // The host must really be a FileActions; any other FileActionDialog makes this cast throw
    // ClassCastException.
    final ResultsActivity.ItemClickListener.FileActions actions = (ResultsActivity.ItemClickListener.FileActions) host;
    final Activity activity = actions.listener.activity;
    final String message = activity.getResources().getString(R.string.dialog_are_you_sure_delete);
    // Bundles the row's actions with the file; DeleteFileListener casts its DeleteTarget back to
    // PendingDelete to reach both.
    final PendingDelete request = new PendingDelete(actions, file);
    // Ask for confirmation before deleting the file
    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setMessage(message).setCancelable(true).setPositiveButton("Delete", new DeleteFileListener(request))
        .setNegativeButton("Cancel", new CancelListener());
    builder.create().show();
    // The action dialog is cancelled after the confirmation is shown, so only the confirmation
    // stays on screen.
    dialog.cancel();
  }
}
