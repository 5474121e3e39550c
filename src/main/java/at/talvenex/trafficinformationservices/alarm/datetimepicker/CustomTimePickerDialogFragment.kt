/*
 * Lets the user pick a time of day from two wheels: hours 0..23 and minutes in 5-minute steps. The
 * starting time comes from saved state if there is any, otherwise from the arguments set by
 * newInstance, otherwise from the current clock. onCreateDialog builds the wheels from mHour and
 * mMinute. Between the two, the minute wheel holds an index rather than minutes. On OK, the hour
 * and the index times 5 go to the listener set through setRegisteredListener.
 */
package at.talvenex.trafficinformationservices.alarm.datetimepicker

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import at.talvenex.trafficinformationservices.R
import java.util.ArrayList
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

class CustomTimePickerDialogFragment: DialogFragment() {

    companion object {

        const val sCustomTimePickerDialogFragmentTag = "sCustomTimePickerDialogFragmentTag"
        /**
         * Minute step: the minute wheel holds indices 0..11, which stand for 0, 5, ..., 55
         * minutes.
         */
        private const val TIME_PICKER_INTERVAL = 5

        /**
         * These keys are used both for the arguments bundle and for the saved-state bundle.
         */
        private const val ARG_KEY_HOUR_OF_DAY_INT = "ARG_KEY_HOUR_OF_DAY_INT"
        private const val ARG_KEY_MINUTE_OF_DAY_INT = "ARG_KEY_MINUTE_OF_DAY_INT"

        /**
         * With no time in the arguments, onCreate starts from the current clock time.
         */
        fun newInstance(): CustomTimePickerDialogFragment {
            val args = Bundle()
            val customTimePickerDialogFragment = CustomTimePickerDialogFragment()
            customTimePickerDialogFragment.arguments = args
            return customTimePickerDialogFragment
        }

        fun newInstance(hourOfDay: Int, minuteOfDay: Int): CustomTimePickerDialogFragment {
            val args = Bundle()
            args.putInt(ARG_KEY_HOUR_OF_DAY_INT, hourOfDay)
            args.putInt(ARG_KEY_MINUTE_OF_DAY_INT, minuteOfDay)
            val customTimePickerDialogFragment = CustomTimePickerDialogFragment()
            customTimePickerDialogFragment.arguments = args
            return customTimePickerDialogFragment
        }
    }

    private var mRegisteredListener: TimeSelectedListener? = null

    private var mHourPicker: NumberPicker? = null
    private var mMinutePicker: NumberPicker? = null

    /**
     * These hold real minutes, not wheel indices; e.g. mMinute 37 is shown as index 7, which reads
     * 35.
     */
    private var mHour = 0
    private var mMinute = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            // Bundle.getInt gives 0 for a missing key, so the calendar fallback applies when
            // arguments is null or lacks the key.
            mHour = arguments?.takeIf { it.containsKey(ARG_KEY_HOUR_OF_DAY_INT) }?.getInt(ARG_KEY_HOUR_OF_DAY_INT) ?: GregorianCalendar().get(Calendar.HOUR_OF_DAY)
            mMinute = arguments?.takeIf { it.containsKey(ARG_KEY_MINUTE_OF_DAY_INT) }?.getInt(ARG_KEY_MINUTE_OF_DAY_INT) ?: GregorianCalendar().get(Calendar.MINUTE)
        } else {
            // Restored values are already in minutes, because onSaveInstanceState converts the
            // wheel index back before saving.
            mHour = savedInstanceState.getInt(ARG_KEY_HOUR_OF_DAY_INT)
            mMinute = savedInstanceState.getInt(ARG_KEY_MINUTE_OF_DAY_INT)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // While the dialog exists, the wheels' current values take precedence over the fields. The
        // minute index is multiplied back (index 7 -> 35) so that onCreate and onCreateDialog can
        // divide it again.
        outState.putInt(ARG_KEY_HOUR_OF_DAY_INT, mHourPicker?.value ?: mHour)
        outState.putInt(ARG_KEY_MINUTE_OF_DAY_INT, mMinutePicker?.value?.times(TIME_PICKER_INTERVAL) ?: mMinute)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)

        val customContainer = RelativeLayout(requireContext())
        customContainer.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val view = LayoutInflater.from(context).inflate(R.layout.traffic_alert__custom_timepicker_dialog_view, customContainer, false)
        view.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        mHourPicker = view.findViewById(R.id.hour_spinner)
        val hours = ArrayList<String>()
        // Hour values equal their position, so the wheel value is the hour itself and the labels
        // line up one to one.
        for (hour in 0 until 24) {
            val hourText = String.format(Locale.getDefault(), "%02d", hour)
            hours += hourText
        }
        mHourPicker?.displayedValues = hours.toTypedArray()
        mHourPicker?.minValue = 0
        mHourPicker?.maxValue = hours.size - 1
        mHourPicker?.value = mHour

        mMinutePicker = view.findViewById(R.id.minute_spinner)
        val minutes = ArrayList<String>()
        for (minute in 0 until 60 step TIME_PICKER_INTERVAL) {
            val minuteText = String.format(Locale.getDefault(), "%02d", minute)
            minutes += minuteText
        }
        mMinutePicker?.displayedValues = minutes.toTypedArray()
        mMinutePicker?.minValue = 0
        mMinutePicker?.maxValue = minutes.size - 1
        // Integer division rounds down to the step, e.g. 37 / 5 = 7, which is shown as 35.
        mMinutePicker?.value = mMinute / TIME_PICKER_INTERVAL

        customContainer.addView(view)
        builder.setView(customContainer)

        builder.setPositiveButton("OK") { _, _ ->
            val hour = mHourPicker?.value
            val minute = mMinutePicker?.value

            // The listener receives an hour in 0..23 and a minute that is a multiple of 5 in
            // 0..55.
            if (hour != null && minute != null) {
                mRegisteredListener?.onTimeSet(hour, minute * TIME_PICKER_INTERVAL)
            }
        }

        // A null listener only lets the button dismiss the dialog without a callback.
        builder.setNegativeButton("Abbrechen", null)

        return builder.create()
    }

    /**
     * The listener is held only in a field and is not written to the saved bundle. If the fragment
     * is recreated, it has to be set again, or OK reports nothing.
     */
    fun setRegisteredListener(registeredListener: TimeSelectedListener?) {
        mRegisteredListener = registeredListener
    }
}
