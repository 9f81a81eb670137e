/*
 * Deletes the confirmed file when the dialog's positive button is pressed. On success it slides
 * the list row out and schedules a FileRemover to update the adapter once the animation has run;
 * on failure it shows a long toast.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import java.io.File;

import app.PendingDelete;
import app.result.adapter.FileRemover;
import app.result.adapter.ResultAdapter;
import elmevan.apps.sdcardcleanner.R;
import elmevan.apps.sdcardcleanner.ResultsActivity;

public class DeleteFileListener implements DialogInterface.OnClickListener {
    public final DeleteTarget target;

    public DeleteFileListener(final DeleteTarget target) {
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only PendingDelete targets work here; any other DeleteTarget makes this cast throw.
        final PendingDelete request = (PendingDelete) target;
        // File.delete reports failure by returning false rather than throwing, which selects the
        // toast branch.
        if (request.file.delete()) {
            // Slide the row out and remove the file from the list once the animation ends
            final ResultsActivity.ItemClickListener.FileActions actions = request.actions;
            final ResultAdapter adapter = actions.listener.activity.adapter;
            final File file = request.file;
            final View view = actions.view;
            final Animation animation = AnimationUtils.loadAnimation(adapter.context, android.R.anim.slide_out_right);
            view.startAnimation(animation);
            // The delay equals the animation duration, so the row leaves the adapter only after it
            // has slid out; the Handler posts to the looper of the thread running onClick.
            new Handler().postDelayed(new FileRemover(adapter, file, animation), animation.getDuration());
        } else {
            final Activity activity = request.actions.listener.activity;
            Toast.makeText(activity, activity.getResources().getString(R.string.dialog_file_cannot_be_deleted),
                    Toast.LENGTH_LONG).show();
        }
    }
}
