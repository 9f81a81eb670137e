package app.dialog;

import android.content.DialogInterface;

/**
 * A useless click listener to dismiss a dialog.
 * @see DismissListener
 */
public class NoOpListener implements DialogInterface.OnClickListener {
	/**
	 * Intentionally empty, for buttons that need a listener but no action.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
