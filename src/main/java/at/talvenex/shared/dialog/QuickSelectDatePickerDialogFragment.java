/*
 * Hosts a QuickSelectDatePickerDialog in a DialogFragment, so a date is reported as soon as it is
 * tapped. The factories store the start date and the cancel button text in the arguments.
 * onCreateDialog builds the dialog from these and from two fields set through setters: the date
 * listener and an optional minimum date. Neither field is stored in the arguments, so both setters
 * have to be called before the dialog is created.
 */
package at.talvenex.shared.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import at.talvenex.shared.R;

import java.util.Calendar;
import java.util.Date;

public class QuickSelectDatePickerDialogFragment extends DialogFragment {

    private static String ARG_DATE = "ARG_DATE";
    private static String ARG_CANCEL_BUTTON = "ARG_CANCEL_BUTTON";

    private DatePickerDialog.OnDateSetListener mOnDateSetListener;
    private Date mMinimumSelectedDate;

    public static QuickSelectDatePickerDialogFragment newInstance(Date selectedDate, String cancelButtonText) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_DATE, selectedDate);
        args.putString(ARG_CANCEL_BUTTON, cancelButtonText);

        QuickSelectDatePickerDialogFragment fragment = new QuickSelectDatePickerDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without a date argument, onCreateDialog falls back to today as the start date.
     */
    public static QuickSelectDatePickerDialogFragment newInstance(String cancelButtonText) {
        Bundle args = new Bundle();
        args.putString(ARG_CANCEL_BUTTON, cancelButtonText);

        QuickSelectDatePickerDialogFragment fragment = new QuickSelectDatePickerDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Use the passed date, or the current date if none was given
        final Calendar c = Calendar.getInstance();
        if (getArguments() != null) {
            Date selectedDate = (Date) getArguments().getSerializable(ARG_DATE);
            if (selectedDate != null) {
                c.setTime(selectedDate);
            }
            else {
                c.setTime(new Date());
            }
        }
        else {
            c.setTime(new Date());
        }

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Both factories put a cancel text into the arguments, so the bundle exists when the
        // fragment was made through either of them.
        String cancelButton = getArguments().getString(ARG_CANCEL_BUTTON);

        QuickSelectDatePickerDialog datePickerDialog = new QuickSelectDatePickerDialog(
            getActivity(),
            R.style.DialogTheme,
            cancelButton,
            mOnDateSetListener,
            year, month, day);

        // Uses the current time as the upper bound, so later days cannot be picked; the bound is
        // fixed when the dialog is built, not when a day is tapped.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());

        // A null minimum leaves the picker's default lower bound in place.
        if (mMinimumSelectedDate != null) {
            datePickerDialog.getDatePicker().setMinDate(mMinimumSelectedDate.getTime());
        }

        return datePickerDialog;
    }

    public void setOnDateSetListener(DatePickerDialog.OnDateSetListener onDateSetListener) {
        this.mOnDateSetListener = onDateSetListener;
    }

    public void setMinimumSelectedDate(Date minimumSelectedDate) {
        this.mMinimumSelectedDate = minimumSelectedDate;
    }
}
