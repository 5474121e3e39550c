/*
 * Shows a platform date picker inside a DialogFragment, starting at a date passed through the
 * arguments bundle or at today, and optionally bounded by a minimum and a maximum date. The
 * factories store the dates under their keys, and onCreateDialog reads them back each time the
 * dialog is built. setOnDateSetListener supplies the callback that receives the chosen year, month
 * and day. The listener lives only in a field, so it has to be set before the dialog is created.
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

public class DatePickerDialogFragment extends DialogFragment {
    /**
     * Keys under which the factories store the dates as Serializable values; onCreateDialog reads
     * each one back with the same key.
     */
    private static String ARG_DATE = "ARG_DATE";
    private static String ARGUMENT_MAXIMUM_DATE = "ARGUMENT_MAX_DATE";
    private static String ARGUMENT_MINIMUM_DATE = "ARGUMENT_MINIMUM_DATE";

    private DatePickerDialog.OnDateSetListener mOnDateSetListener;

    /**
     * Creates a picker with no bounds; passing a null date makes the picker open on today.
     */
    public static DatePickerDialogFragment newInstance(Date selectedDate) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_DATE, selectedDate);

        DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Either bound may be null: the null is stored in the bundle, read back as null in
     * onCreateDialog, and that bound is then skipped.
     */
    public static DatePickerDialogFragment newInstance(Date selectedDate, @Nullable Date minimumDate, @Nullable Date maximumDate) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_DATE, selectedDate);
        args.putSerializable(ARGUMENT_MINIMUM_DATE, minimumDate);
        args.putSerializable(ARGUMENT_MAXIMUM_DATE, maximumDate);

        DatePickerDialogFragment fragment = new DatePickerDialogFragment();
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
        // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so a date in
        // January is passed on as 0 without adjustment.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // The listener is taken from the field at build time, so setting it after the dialog
        // exists has no effect on this dialog.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
            R.style.AlertDialogTheme, mOnDateSetListener, year, month, day);

        if (getArguments() != null) {
            Date minimumDate = (Date) getArguments().getSerializable(ARGUMENT_MINIMUM_DATE);
            if (minimumDate != null) {
                // setMinDate and setMaxDate take milliseconds since the epoch, so each Date is
                // converted with getTime.
                datePickerDialog.getDatePicker().setMinDate(minimumDate.getTime());
            }

            Date maximumDate = (Date) getArguments().getSerializable(ARGUMENT_MAXIMUM_DATE);
            if (maximumDate != null) {
                datePickerDialog.getDatePicker().setMaxDate(maximumDate.getTime());
            }
        }

        return datePickerDialog;
    }

    public void setOnDateSetListener(DatePickerDialog.OnDateSetListener onDateSetListener) {
        this.mOnDateSetListener = onDateSetListener;
    }
}
