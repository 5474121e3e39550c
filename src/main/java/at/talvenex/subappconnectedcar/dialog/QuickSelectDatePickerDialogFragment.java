/*
 * Dialog fragment that shows a QuickSelectDatePickerDialog preset to a date passed in its
 * arguments, capped at the current moment and optionally bounded below. newInstance puts the date
 * into the arguments Bundle, but the date-set listener and the minimum date live only in fields.
 * Their setters must therefore run on the same instance before onCreateDialog builds the dialog.
 */
package at.talvenex.subappconnectedcar.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.QuickSelectDatePickerDialog;

import java.util.Calendar;
import java.util.Date;

public class QuickSelectDatePickerDialogFragment extends DialogFragment {
    /**
     * Bundle key that newInstance and onCreateDialog share for the preselected date.
     */
    private static String ARG_DATE = "ARG_DATE";

    private DatePickerDialog.OnDateSetListener mOnDateSetListener;

    private Date mMinimumSelectedDate;

    public static QuickSelectDatePickerDialogFragment newInstance(Date dateToPreselect) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_DATE, dateToPreselect);

        QuickSelectDatePickerDialogFragment fragment = new QuickSelectDatePickerDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar calendar = Calendar.getInstance();

        // A missing arguments Bundle and a null date, as from newInstance(null), both fall back to
        // today.
        if (getArguments() != null) {
            final Date dateToSet = (Date) getArguments().getSerializable(ARG_DATE);
            if (dateToSet != null) {
                calendar.setTime(dateToSet);
            } else {
                calendar.setTime(new Date());
            }
        } else {
            calendar.setTime(new Date());
        }

        final int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, which is what DatePickerDialog expects, so the value is
        // passed on unchanged.
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);

        final DatePickerDialog datePickerDialog = new QuickSelectDatePickerDialog(getActivity(), R.style.DialogTheme, mOnDateSetListener, year, month, day);

        // only past dates are valid
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());

        if (mMinimumSelectedDate != null) {
            // only dates after minimum date are valid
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
