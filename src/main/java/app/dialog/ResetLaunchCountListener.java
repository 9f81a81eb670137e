/*
 * Sets key_launch_count to zero through the given editor when it is non-null, then dismisses the
 * dialog; the opt-out flag is left untouched.
 */
package app.dialog;

import android.content.DialogInterface;
import android.content.SharedPreferences;

public class ResetLaunchCountListener implements DialogInterface.OnClickListener {

	public final SharedPreferences.Editor editor;
	
	public ResetLaunchCountListener(final SharedPreferences.Editor editor){
		this.editor = editor;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(this.editor != null){
			this.editor.putLong("key_launch_count", 0L);
			this.editor.commit();
		}
		dialog.dismiss();
	}

}
