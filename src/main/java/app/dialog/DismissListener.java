package app.dialog;

import android.content.DialogInterface;

/**
 * A useless click listener meant to dismiss a dialog.
 */
public class DismissListener implements DialogInterface.OnClickListener {
	/**
	 * Empty on purpose. Pressing an AlertDialog button already closes it.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
