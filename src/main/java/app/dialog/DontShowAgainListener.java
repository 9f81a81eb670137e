/*
 * Records the user's opt-out by committing key_dont_show_again as true when an editor was given,
 * then dismisses the dialog; a null editor only dismisses.
 */
package app.dialog;

import android.content.DialogInterface;
import android.content.SharedPreferences;

public class DontShowAgainListener implements DialogInterface.OnClickListener {

	public final SharedPreferences.Editor editor;
	
	public DontShowAgainListener(final SharedPreferences.Editor editor){
		this.editor = editor;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(this.editor != null){
			this.editor.putBoolean("key_dont_show_again", true);
			this.editor.commit();
		}
		dialog.dismiss();
	}

}
