/*
 * Shows a scrollable bottom-sheet panel with a title and subtitle, two date buttons, a DatePicker
 * and a confirm button, all inflated from one layout into the view itself. The child views are
 * looked up once, after inflation. The date buttons are styled and the picker starts on today's
 * date. Callers then fill in texts, mark which date button is active, set date bounds, read the
 * chosen year, month and day, and attach click and date-change listeners.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.actionsheet

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Button
import android.widget.DatePicker
import android.widget.ScrollView

import at.talvenex.shared.bottomsheet.header.BottomSheetDialogTitleView
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.views.ColoredActionButton

import java.util.Calendar
import java.util.Date

/**
 * A 'time frame picker' to select a certain years, months, days.
 * Under the hood a scrollview containing an android `DatePicker`
 */
class TimeFramePickerView : ScrollView {

    /**
     * {@inheritDoc}
     */
    constructor(context: Context?) : super(context)

    /**
     * {@inheritDoc}
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * {@inheritDoc}
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Kotlin runs init blocks and property initializers in the order they are declared, so this
     * inflation must stay above the findViewById fields. If it moved below them, those non-null
     * lookups would find no children and fail during construction.
     */
    init {
        LayoutInflater.from(context)
                .inflate(R.layout.smartconnect__statistics_time_frame_picker_layout, this, true)
    }

    private val titleSubtitleView: BottomSheetDialogTitleView = findViewById(R.id.statistics__time_frame_picker_title_subtitle)
    private val dateFromButton: ColoredActionButton = findViewById(R.id.statistics__time_frame_date_from_button)
    private val dateToButton: ColoredActionButton = findViewById(R.id.statistics__time_frame_date_to_button)
    private val datePicker: DatePicker = findViewById(R.id.statistics__time_frame_date_picker)
    private val button: Button = findViewById(R.id.statistics__time_frame_date_button)

    /**
     * Holds at most one listener, and each call to setOnDateChangeListener replaces it. Picker
     * changes that happen while it is null are dropped.
     */
    private var onDateChangeListener: DatePicker.OnDateChangedListener? = null

    init {
        setupView()
    }

    private fun setupView() {
        // getDimension returns pixels as a float, and toInt truncates it; for example, 12.75
        // becomes 12.
        val margin =
                resources
                        .getDimension(R.dimen.smartconnect__quick_feature_switch_title_topbottom_margin)
                        .toInt()

        // row title text
        dateFromButton.setTitleGravity(Gravity.CENTER)
        // The same vertical margin goes above and below the title of both date buttons.
        dateFromButton.setTitleMargins(0, margin, 0, margin)
        dateFromButton.setRightIconVisibility(false)
        dateToButton.setTitleGravity(Gravity.CENTER)
        dateToButton.setTitleMargins(0, margin, 0, margin)
        dateToButton.setRightIconVisibility(false)

        // Calendar.getInstance uses the default time zone, so "today" depends on the device's
        // settings.
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        // The lambda reads the field each time the date changes, so a listener set after
        // construction still receives events. Months are zero-based, as in Calendar: March is
        // passed as 2.
        datePicker.init(year, month, day) { view, year, monthOfYear, dayOfMonth ->
            onDateChangeListener?.onDateChanged(view, year, monthOfYear, dayOfMonth)
        }
    }

    fun setTitle(title: String) { titleSubtitleView.setTitle(title) }

    fun setSubTitle(subtitle: String) { titleSubtitleView.setSubTitle(subtitle) }

    fun setDateFrom(date: String) { dateFromButton.setTitle(date) }

    /**
     * Only the background color changes; the click listener stays active in both states.
     */
    fun setDateFromButtonSelected(selected: Boolean) {
        if (selected) {
            dateFromButton.setButtonBackgroundColor(
                    context.resources.getColor(R.color.talvenex_yellow)
            )
        } else {
            dateFromButton.setButtonBackgroundColor(
                    context.resources.getColor(R.color.smartconnect__statistics_time_frame_picker_button_disabled)
            )
        }
    }

    fun setOnDateFromButtonClickListener(listener: OnClickListener) {
        dateFromButton.setOnClickListener(listener)
    }

    fun setDateTo(date: String) { dateToButton.setTitle(date) }

    fun setDateToButtonSelected(selected: Boolean) {
        if (selected) {
            dateToButton.setButtonBackgroundColor(
                    context.resources.getColor(R.color.talvenex_yellow)
            )
        } else {
            dateToButton.setButtonBackgroundColor(
                    context.resources.getColor(R.color.smartconnect__statistics_time_frame_picker_button_disabled)
            )
        }
    }

    fun setOnDateToButtonClickListener(listener: OnClickListener) {
        dateToButton.setOnClickListener(listener)
    }

    /**
     * The month argument is zero-based, so December is 11.
     */
    fun updateDatePicker(year: Int, month: Int, day: Int) { datePicker.updateDate(year, month, day) }

    /**
     * Passes the Date's milliseconds since the epoch as the picker's lower bound.
     */
    fun setMinDate(date: Date) { datePicker.minDate = date.time }

    fun setMaxDate(date: Date) { datePicker.maxDate = date.time }

    fun getSelectedYear() = datePicker.year

    /**
     * Returns a zero-based month, matching updateDatePicker.
     */
    fun getSelectedMonth() = datePicker.month

    fun getSelectedDay() = datePicker.dayOfMonth

    fun setOnButtonClickListener(listener: OnClickListener) {
        button.setOnClickListener(listener)
    }

    /**
     * Replaces any earlier listener rather than adding a second one.
     */
    fun setOnDateChangeListener(listener: DatePicker.OnDateChangedListener) {
        onDateChangeListener = listener
    }
}
