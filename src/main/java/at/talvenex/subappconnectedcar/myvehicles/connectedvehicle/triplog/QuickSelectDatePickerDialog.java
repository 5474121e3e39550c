/*
 * Date picker dialog that reports a date to its listener as soon as the user changes it in the
 * picker, then closes without waiting for a confirm press. A cancel button closes it without
 * reporting anything.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import at.talvenex.subappconnectedcar.R;

public class QuickSelectDatePickerDialog extends DatePickerDialog {

    private OnDateSetListener mDateSetListener;

    public QuickSelectDatePickerDialog(Context context, int theme, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, theme, listener, year, month, dayOfMonth);
        mDateSetListener = listener;
        // The positive button gets a null label and this dialog as its handler, so a selection
        // reaches the listener through onDateChanged instead.
        setButton(DialogInterface.BUTTON_POSITIVE, null, this);
        setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.cc_cancel_button_title), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        super.onDateChanged(view, year, month, day);
        // The month read from the picker is zero-based, the same as the constructor's month
        // argument.
        mDateSetListener.onDateSet(getDatePicker(), getDatePicker().getYear(), getDatePicker().getMonth(),
                getDatePicker().getDayOfMonth());
        dismiss();
    }
}
