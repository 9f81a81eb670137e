package app.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

import elmevan.apps.sdcardcleanner.R;
import elmevan.apps.sdcardcleanner.ResultsActivity;

/**
 * host must be a ResultsActivity.ItemClickListener.FileActions, or the cast in onClick throws.
 */
public class OpenFileListener implements View.OnClickListener {

  public final FileActionDialog host;
  public final File file;

  public OpenFileListener(final FileActionDialog host, final File file) {
    this.host = host;
    this.file = file;
  }

  @Override
  public void onClick(View v) {
    final ResultsActivity.ItemClickListener.FileActions actions = (ResultsActivity.ItemClickListener.FileActions) host;
    final MimeTypeMap mimeTypes = MimeTypeMap.getSingleton();
    final Intent intent = new Intent(Intent.ACTION_VIEW);
    // Open the file with a matching app if its extension maps to a known MIME type
    if (ResultsActivity.getFileExtension(actions.listener.activity, file.toString()) != null) {
      final String mimeType = mimeTypes.getMimeTypeFromExtension(
          ResultsActivity.getFileExtension(actions.listener.activity, file.toString()).substring(1));
      if (mimeType != null) {
        // The authority is the package name plus ".FileProvider" and must match the app's declared
        // provider. The read grant lets the receiving app open the content URI.
        final Uri uri = FileProvider.getUriForFile(actions.listener.activity.getApplicationContext(),
            actions.listener.activity.getPackageName() + ".FileProvider", file);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, mimeType);
        try {
          actions.listener.activity.startActivity(intent);
          return;
        } catch (ActivityNotFoundException e) {
          // No installed app views this type.
        }
      }
    }
    // Reached when there is no extension, no known MIME type for it or no app to view it.
    final Activity activity = actions.listener.activity;
    b.a.n.c.o.showMessage(activity, activity.getResources().getString(R.string.dialog_no_application_can_open_this_file));
  }
}
