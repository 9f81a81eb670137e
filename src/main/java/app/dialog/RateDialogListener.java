/*
 * Handles the positive button of a rating prompt: it marks the prompt as not to be shown again,
 * opens the store page with an ACTION_VIEW market intent, and dismisses the dialog.
 */
package app.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class RateDialogListener implements DialogInterface.OnClickListener {

	public final Context context;
	public final SharedPreferences.Editor editor;
	
	public RateDialogListener(final SharedPreferences.Editor editor, final Context context){
		this.editor 	= editor;
		this.context 	= context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Same key as DontShowAgainListener, so choosing to rate also suppresses the prompt in
		// future.
		if(this.editor != null){
			this.editor.putBoolean("key_dont_show_again", true);
			this.editor.commit();
		}

		//Open the app's store page.
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.app"));
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No app-store app is installed.
		}
		
		// Reached whether or not the store page opened, because a missing handler is caught above.
		dialog.dismiss();
	}

}
