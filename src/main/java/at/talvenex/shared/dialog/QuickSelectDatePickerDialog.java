/*
 * Date picker dialog that reports a date and closes as soon as the user changes the selection,
 * with no confirm step. The constructor keeps its own reference to the listener and replaces both
 * buttons. onDateChanged then forwards the picker's current values and dismisses the dialog.
 */
package at.talvenex.shared.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

public class QuickSelectDatePickerDialog extends DatePickerDialog {
    private OnDateSetListener mDateSetListener;

    public QuickSelectDatePickerDialog(Context context, int themeResId, String cancelButtonText, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, themeResId, listener, year, monthOfYear, dayOfMonth);

        this.mDateSetListener = listener;

        // Gives the positive button null text with this dialog as its handler, because
        // onDateChanged confirms the selection.
        setButton(DialogInterface.BUTTON_POSITIVE, null, this);
        setButton(DialogInterface.BUTTON_NEGATIVE, cancelButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                QuickSelectDatePickerDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // The parent runs first, so its own handling of the change happens before the dialog is
        // dismissed.
        super.onDateChanged(view, year, month, day);
        // The values come from the picker itself, and the month is zero-based, so picking 5 March
        // reports month 2.
        if (mDateSetListener != null) mDateSetListener.onDateSet(getDatePicker(),
            getDatePicker().getYear(),
            getDatePicker().getMonth(),
            getDatePicker().getDayOfMonth());

        dismiss();
    }
}
