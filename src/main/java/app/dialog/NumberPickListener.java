/*
 * Copies the picker's current value into HomeActivity.selectedValue and writes its formatted form
 * into the value text when the dialog button is clicked.
 */
package app.dialog;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import elmevan.apps.sdcardcleanner.HomeActivity;

public class NumberPickListener implements DialogInterface.OnClickListener {

	public final NumberPicker picker;
	/**
	 * Must be a HomeActivity.ValuePickerListener.PickCallback when onClick runs, or the cast there
	 * throws ClassCastException.
	 */
	public final ActivityRef host;
	
	public NumberPickListener(final ActivityRef host, final NumberPicker picker) {
		this.host = host;
		this.picker = picker;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		final int value = picker.getValue();
		// Store the picked value in the home screen and show it formatted
		final HomeActivity activity = ((HomeActivity.ValuePickerListener.PickCallback) host).listener.activity;
		activity.selectedValue = value;
		activity.views.valueText.setText(b.a.n.c.o.formatFileCount(value, activity.getResources()));
	}
}
