package app.dialog;

import android.content.DialogInterface;

/**
 * A click listener for cancel button.
 */
public class CancelListener implements DialogInterface.OnClickListener {

	/**
	 * Nothing to do; cancelling just lets the dialog close.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
