/*
 * Shows a bottom sheet where the user picks a date range with a single date picker that switches
 * between editing the start and the end. newInstance packs titles, initial dates and optional
 * bounds into the fragment arguments, and onCreateDialog reads them back, with saved state taking
 * precedence. It then builds a TimeFramePickerView and wires its listeners. Switching tabs stores
 * the picker's current day into the field being left, then loads the other field into the picker.
 * Confirming stores the active field, orders the pair, reports it to the listener and dismisses
 * the sheet.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.actionsheet

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalroto.common.utils.DateTimeHelper
import java.util.Calendar
import java.util.Date

class TimeFramePeriodActionSheet : BottomSheetDialogFragment() {
    @Retention(AnnotationRetention.RUNTIME)
    @Target(AnnotationTarget.TYPE)
    annotation class DatePickerViewMode

    /**
     * Receives the confirmed range once per confirm tap, just before the sheet dismisses itself.
     */
    interface TimeFrameSelectionListener {
        fun onSelectTimeFrame(dateFrom: Date, dateTo: Date)
    }

    /**
     * Set by the host after creation and not written to the saved-state bundle, so after the
     * fragment is recreated it stays null until the host assigns it again.
     */
    var timeFrameSelectionListener: TimeFrameSelectionListener? = null
    private lateinit var bottomSheetDialog: BottomSheetDialog

    /**
     * This holds VIEW_MODE_DATE_FROM or VIEW_MODE_DATE_TO. It starts at VIEW_MODE_DATE_FROM, so
     * editing begins with the start date.
     */
    private var viewMode = VIEW_MODE_DATE_FROM
    /**
     * Created only inside the arguments branch of onCreateDialog; every listener and helper below
     * reads and writes the picker through this field.
     */
    private lateinit var timeFramePickerView: TimeFramePickerView

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val arguments = arguments

        if (arguments != null) {
            val title = arguments.getString(ARG_KEY__TITLE)
            val subTitle = arguments.getString(ARG_KEY__SUBTITLE)
            val minDate: Date? = arguments.getSerializable(ARG_KEY__MIN_DATE) as? Date
            val maxDate: Date? = arguments.getSerializable(ARG_KEY__MAX_DATE) as? Date
            // A missing or non-Date entry falls back to the current moment.
            dateFrom = arguments.getSerializable(ARG_KEY__DATE_FROM) as? Date ?: Date()
            dateTo = arguments.getSerializable(ARG_KEY__DATE_TO) as? Date ?: Date()

            // Saved state overrides the arguments, so recreation keeps the active tab and the
            // dates already captured by tab switches.
            if (savedInstanceState != null) {
                viewMode = savedInstanceState.getInt(TIME_FRAME_PERIOD_ACTION_SHEET__SAVED_STATE__VIEW_MODE)
                dateFrom = savedInstanceState.getSerializable(TIME_FRAME_PERIOD_ACTION_SHEET__SAVED_STATE__DATE_FROM) as? Date ?: Date()
                dateTo = savedInstanceState.getSerializable(TIME_FRAME_PERIOD_ACTION_SHEET__SAVED_STATE__DATE_TO) as? Date ?: Date()
            }

            timeFramePickerView = TimeFramePickerView(context)
            title?.let { timeFramePickerView.setTitle(it) }
            subTitle?.let { timeFramePickerView.setSubTitle(it) }
            // Only the text label of the active tab follows the picker; dateFrom and dateTo change
            // only on a tab switch or on confirm. The label is day.month.year without zero
            // padding, so monthOfYear 11 and dayOfMonth 31 give "31.12." followed by the year.
            timeFramePickerView.setOnDateChangeListener { _, year, monthOfYear, dayOfMonth ->
                // DatePicker months are zero-based
                val correctedMonth = monthOfYear + 1
                when (viewMode) {
                    VIEW_MODE_DATE_FROM -> timeFramePickerView.setDateFrom("$dayOfMonth.$correctedMonth.$year")
                    VIEW_MODE_DATE_TO -> timeFramePickerView.setDateTo("$dayOfMonth.$correctedMonth.$year")
                }
            }

            // Both tab labels start from the stored dates, whichever tab is active.
            timeFramePickerView.setDateFrom(DateTimeHelper.getDayMonthYear(dateFrom))
            timeFramePickerView.setDateTo(DateTimeHelper.getDayMonthYear(dateTo))
            // Bounds are applied only when the caller passed them; a null bound leaves the
            // picker's default range.
            minDate?.let { timeFramePickerView.setMinDate(it) }
            maxDate?.let { timeFramePickerView.setMaxDate(it) }

            timeFramePickerView.setOnDateFromButtonClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Without this early return, tapping the already active start tab would store
                    // the picker's start day into dateTo.
                    if (viewMode == VIEW_MODE_DATE_FROM) return
                    viewMode = VIEW_MODE_DATE_FROM
                    // The picker still shows the end being left, so it is captured as end of day
                    // before the picker is reloaded with dateFrom.
                    dateTo = getSelectedDate(true)
                    updateAccordingToViewMode()
                }
            })
            timeFramePickerView.setOnDateToButtonClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (viewMode == VIEW_MODE_DATE_TO) return
                    viewMode = VIEW_MODE_DATE_TO
                    dateFrom = getSelectedDate(false)
                    updateAccordingToViewMode()
                }
            })
            // Brings tab highlight and picker in line with viewMode, which may be the end tab
            // after restoring state.
            updateAccordingToViewMode()
            timeFramePickerView.setOnButtonClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    when (viewMode) {
                        // Only the active field is read from the picker here; the other field was
                        // already captured on the last tab switch or still holds its argument or
                        // saved value.
                        VIEW_MODE_DATE_FROM -> dateFrom = getSelectedDate(false)
                        VIEW_MODE_DATE_TO -> dateTo = getSelectedDate(true)
                    }

                    // A start after the end is swapped rather than rejected, so the listener
                    // always receives dateFrom <= dateTo. The swapped days take the start's
                    // 00:00:00 and the end's 23:59:59, so both end days stay in the period.
                    val fromDateAfterToDate = dateFrom.compareTo(dateTo) > 0
                    if (fromDateAfterToDate) {
                        val previousDateFrom = dateFrom
                        // Trace: a start of day 10 at 00:00:00 and an end of day 4 at 23:59:59
                        // become a start of day 4 at 00:00:00 and an end of day 10 at 23:59:59.
                        dateFrom = Calendar.getInstance().apply { time = dateTo; this[Calendar.HOUR_OF_DAY] = 0; this[Calendar.MINUTE] = 0; this[Calendar.SECOND] = 0 }.time
                        dateTo = Calendar.getInstance().apply { time = previousDateFrom; this[Calendar.HOUR_OF_DAY] = 23; this[Calendar.MINUTE] = 59; this[Calendar.SECOND] = 59 }.time
                    }
                    timeFrameSelectionListener?.onSelectTimeFrame(dateFrom, dateTo)

                    this@TimeFramePeriodActionSheet.dismiss()
                }
            })
        }

        // Built outside the arguments branch, so the dialog is created even when no arguments were
        // supplied.
        bottomSheetDialog = BottomSheetDialog(requireContext())
        bottomSheetDialog.setContentView(timeFramePickerView)

        // The parent of the content view is the container that carries the bottom sheet behavior,
        // and expanding it on show displays the whole picker without dragging.
        bottomSheetDialog.setOnShowListener(DialogInterface.OnShowListener { _ ->
            val bottDialogView = timeFramePickerView.parent as View
            val bottomSheetBehavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottDialogView)

            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        })

        return bottomSheetDialog
    }

    /**
     * Writes the three values that onCreateDialog reads back under the same keys when
     * savedInstanceState is not null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(TIME_FRAME_PERIOD_ACTION_SHEET__SAVED_STATE__VIEW_MODE, viewMode)
        outState.putSerializable(TIME_FRAME_PERIOD_ACTION_SHEET__SAVED_STATE__DATE_FROM, dateFrom)
        outState.putSerializable(TIME_FRAME_PERIOD_ACTION_SHEET__SAVED_STATE__DATE_TO, dateTo)
    }

    /**
     * Both dates start at construction time and are overwritten in onCreateDialog before any
     * listener uses them.
     */
    private var dateFrom = Date()
    private var dateTo: Date = Date()

    /**
     * Loads the active field into the picker and highlights the matching tab. Calendar.MONTH is
     * zero-based like the picker's months, so it is passed through unchanged.
     */
    private fun updateAccordingToViewMode() {
        when (viewMode) {
            VIEW_MODE_DATE_FROM -> {
                timeFramePickerView.setDateFromButtonSelected(true)
                timeFramePickerView.setDateToButtonSelected(false)
                val cal = Calendar.getInstance()
                cal.time = dateFrom
                val year = cal[Calendar.YEAR]
                val month = cal[Calendar.MONTH]
                val day = cal[Calendar.DAY_OF_MONTH]
                timeFramePickerView.updateDatePicker(year, month, day)
            }
            VIEW_MODE_DATE_TO -> {
                timeFramePickerView.setDateToButtonSelected(true)
                timeFramePickerView.setDateFromButtonSelected(false)
                val calendar = Calendar.getInstance()
                calendar.time = dateTo
                val year = calendar[Calendar.YEAR]
                val month = calendar[Calendar.MONTH]
                val day = calendar[Calendar.DAY_OF_MONTH]
                timeFramePickerView.updateDatePicker(year, month, day)
            }
        }
    }

    /**
     * Builds a Date in the default time zone from the picker's day. It starts from now, replaces
     * year, month and day, then sets every time field to its minimum. For end of day it raises the
     * time to 23:59:59 with milliseconds left at 0, so a picked day D yields D 00:00:00.000 or D
     * 23:59:59.000.
     */
    private fun getSelectedDate(shouldBeEndOfDay: Boolean): Date {
        val year = timeFramePickerView.getSelectedYear()
        val month = timeFramePickerView.getSelectedMonth()
        val day = timeFramePickerView.getSelectedDay()

        val calendar = Calendar.getInstance()
        calendar.time = Date()

        // All three date fields are set before any getActualMinimum call, so the Calendar
        // recomputes from the picked day rather than from a mix with today's fields.
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = month
        calendar[Calendar.DATE] = day

        val minMillisecond = calendar.getActualMinimum(Calendar.MILLISECOND)
        calendar[Calendar.MILLISECOND] = minMillisecond
        val minSecond = calendar.getActualMinimum(Calendar.SECOND)
        calendar[Calendar.SECOND] = minSecond
        val minMinute = calendar.getActualMinimum(Calendar.MINUTE)
        calendar[Calendar.MINUTE] = minMinute
        val minHour = calendar.getActualMinimum(Calendar.HOUR_OF_DAY)
        calendar[Calendar.HOUR_OF_DAY] = minHour
        if (shouldBeEndOfDay) {
            calendar[Calendar.SECOND] = 59
            calendar[Calendar.MINUTE] = 59
            calendar[Calendar.HOUR_OF_DAY] = 23
        }

        return calendar.time
    }

    companion object {
        private const val ARG_KEY__TITLE = "ARG_KEY__TITLE"
        private const val ARG_KEY__SUBTITLE = "ARG_KEY__SUBTITLE"
        private const val ARG_KEY__DATE_FROM = "ARG_KEY__DATE_FROM"
        private const val ARG_KEY__DATE_TO = "ARG_KEY__DATE_TO"
        private const val ARG_KEY__MIN_DATE = "ARG_KEY__MIN_DATE"
        private const val ARG_KEY__MAX_DATE = "ARG_KEY__MAX_DATE"

        /**
         * Saved-state keys, kept separate from the argument keys so restored values never mix with
         * the initial arguments.
         */
        private const val TIME_FRAME_PERIOD_ACTION_SHEET__SAVED_STATE__VIEW_MODE = "TIME_FRAME_PERIOD_ACTION_SHEET__SAVED_STATE__VIEW_MODE"
        private const val TIME_FRAME_PERIOD_ACTION_SHEET__SAVED_STATE__DATE_FROM = "TIME_FRAME_PERIOD_ACTION_SHEET__SAVED_STATE__DATE_FROM"
        private const val TIME_FRAME_PERIOD_ACTION_SHEET__SAVED_STATE__DATE_TO = "TIME_FRAME_PERIOD_ACTION_SHEET__SAVED_STATE__DATE_TO"

        /**
         * These values are stored in viewMode and written to the bundle as a plain Int.
         */
        private const val VIEW_MODE_DATE_FROM = 0
        private const val VIEW_MODE_DATE_TO = 1

        /**
         * Dates travel as Serializable arguments. A null minDate or maxDate is stored as null,
         * read back as null by the safe cast, and then skipped when the bounds are applied.
         */
        fun newInstance(
            title: String,
            subtitle: String,
            dateFrom: Date,
            dateTo: Date,
            minDate: Date?,
            maxDate: Date?
        ): TimeFramePeriodActionSheet {
            val fragment = TimeFramePeriodActionSheet()

            val args = Bundle()
            args.putString(ARG_KEY__TITLE, title)
            args.putString(ARG_KEY__SUBTITLE, subtitle)
            args.putSerializable(ARG_KEY__DATE_FROM, dateFrom)
            args.putSerializable(ARG_KEY__DATE_TO, dateTo)
            args.putSerializable(ARG_KEY__MIN_DATE, minDate)
            args.putSerializable(ARG_KEY__MAX_DATE, maxDate)

            fragment.arguments = args

            return fragment
        }
    }
}
