package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * A click listener that triggers the activity's back press.
 */
public class BackPressListener implements DialogInterface.OnClickListener {

	public final Activity activity;
	
	public BackPressListener (final Activity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {		
		// Runs the activity's normal back handling, as if the back key were pressed.
		activity.onBackPressed();
	}
}
