/*
 * Shows a non-cancelable, fully expanded bottom sheet for picking a route date and time, and
 * reports the result through a callback. The companion show() sets the start time, mode and
 * callback before the sheet is shown, and onViewCreated reads them. From then on, `selectedDate`
 * is the single state that every control rewrites: the day arrows, the date dialog, the
 * departure/arrival toggle and both wheel pickers. updateDate() rebuilds the hour and minute lists
 * from that state, and a day equal to today limits both lists to times not yet passed. The finish
 * button and the three shortcuts invoke the callback and then dismiss the sheet.
 */
package at.talvenex.smr.ui.route.timeSelection

import androidx.fragment.app.Fragment
import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager

import at.talvenex.smr.R
import at.talvenex.smr.data.route.time.RouteTimeMode
import at.talvenex.smr.data.route.time.TimeSelectionData
import at.talvenex.smr.data.route.time.TimeSelectionMode
import at.talvenex.smr.databinding.BottomSheetRouteTimeBinding
import at.talvenex.smr.ui.route.DatePickerAdapter
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.locale.LocaleHelper
import at.talvenex.smr.util.recyclerview.SnapHelper
import at.talvenex.smr.util.recyclerview.SnapRecyclerCenterDetector

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import java.util.Calendar
import java.util.Locale

import kotlin.math.max

import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Implements OnDateSetListener so that it can be passed directly as the listener of the calendar
 * dialog built in buildDialog().
 */
class TimeSelectionBottomSheet : BottomSheetDialogFragment(), DatePickerDialog.OnDateSetListener {
    private val viewBinding by (this as Fragment).viewBinding { BottomSheetRouteTimeBinding.bind(it) }
    /**
     * Created on the first tap of the day name and reused after that, so its minimum date is fixed
     * at the moment of that first tap.
     */
    private var dateDialog: DatePickerDialog? = null
    /**
     * Invoked with a safe call, so while it is null, finishing or choosing a shortcut only closes
     * the sheet.
     */
    var onTimeSelected: ((TimeSelectionData) -> Unit)? = null
    /**
     * selectedDate and timeSelectionMode are set by show() and are read first in onViewCreated; a
     * recreated instance has neither and is dismissed before reading them.
     */
    lateinit var selectedDate: TimeSelectionData
    lateinit var timeSelectionMode: TimeSelectionMode

    /**
     * Each adapter holds label/value pairs such as ("05", 5), and its centerPos is the index of
     * the snapped row that the pickers read back.
     */
    private val hourPickerAdapter = DatePickerAdapter()
    private val minutePickerAdapter = DatePickerAdapter()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Together with the isCancelable override, back presses and outside taps do not close the
        // sheet.
        isCancelable = false
        val dialog = super.onCreateDialog(savedInstanceState)

        // Runs once the dialog is shown, when the Material sheet container exists. Expanding the
        // sheet and turning off dragging keeps it from being swiped away.
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as FrameLayout
            bottomSheet.setBackgroundResource(R.drawable.drawable_sheet_background)
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.isDraggable = false
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.bottom_sheet_route_time, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A recreated instance has lost its time, mode and callback, so it is closed.
        if (savedInstanceState != null) {
            dismiss()
            return
        }
        // A start time already in the past is moved to now, so 08:00 opened at 09:12 becomes 09:12
        // before the pickers are filled.
        if (ZonedDateTime.now().isAfter(selectedDate.time)) selectedDate = selectedDate.copy(time = ZonedDateTime.now())
        setupView()
        setupListeners()
    }

    private fun setupView() {
        setUpDatePicker()
        // The mode must supply at least three buttons, because indexes 0 to 2 are read here and
        // again by the shortcut listeners.
        if (!timeSelectionMode.showDepartureArrival) viewBinding.uiDateTypeRoot.makeGone()
        viewBinding.uiRouteTimeTitle.setText(getString(timeSelectionMode.headerRes))
        viewBinding.uiFirstShortcut.text = getString(timeSelectionMode.buttons[0].textRes)
        viewBinding.uiSecondShortcut.text = getString(timeSelectionMode.buttons[1].textRes)
        viewBinding.uiThirdShortcut.text = getString(timeSelectionMode.buttons[2].textRes)
    }

    private fun setupListeners() {
        viewBinding.uiCloseButton.onClick = { dismiss() }

        // Only the mode is changed here; the date and time already chosen stay as they are.
        viewBinding.uiDepartureButton.setOnClickListener {
            it.backgroundTintList = ContextCompat.getColorStateList(requireContext(), R.color.brand)
            viewBinding.uiArrivalButton.backgroundTintList = ContextCompat.getColorStateList(requireContext(), R.color.component_grey_light)
            selectedDate = selectedDate.copy(mode = RouteTimeMode.DEPARTURE)
        }

        viewBinding.uiArrivalButton.setOnClickListener {
            it.backgroundTintList = ContextCompat.getColorStateList(requireContext(), R.color.brand)
            viewBinding.uiDepartureButton.backgroundTintList = ContextCompat.getColorStateList(requireContext(), R.color.component_grey_light)
            selectedDate = selectedDate.copy(mode = RouteTimeMode.ARRIVAL)
        }

        viewBinding.uiDayName.setOnClickListener {
            buildDialog()
        }

        // updateDate() disables this arrow when the date is today, so stepping back stops there.
        // The next-day arrow has no upper limit.
        viewBinding.uiPreviousDayImg.setOnClickListener {
            selectedDate = selectedDate.copy(time = selectedDate.time.minusDays(1))
            updateDate()
        }

        viewBinding.uiNextDayImg.setOnClickListener {
            selectedDate = selectedDate.copy(time = selectedDate.time.plusDays(1))
            updateDate()
        }

        // Reports the state gathered so far, including the hour and minute written back by the
        // picker scroll listeners.
        viewBinding.uiFinishButton.setOnClickListener {
            onTimeSelected?.invoke(selectedDate)
            dismiss()
        }

        viewBinding.uiFirstShortcut.onCheckedChange = { isChanging: Boolean, isChecked: Boolean ->
            if (isChanging && isChecked) {
                // A shortcut reports its own time instead of the picker values, keeping the
                // selected mode.
                onTimeSelected?.invoke(
                    TimeSelectionData(
                        selectedDate.mode,
                        timeSelectionMode.buttons[0].func()
                    )
                )
                dismiss()
            }
        }

        // Same as the first shortcut, using the second button's time.
        viewBinding.uiSecondShortcut.onCheckedChange = { isChanging: Boolean, isChecked: Boolean ->
            if (isChanging && isChecked) {
                onTimeSelected?.invoke(
                    TimeSelectionData(
                        selectedDate.mode,
                        timeSelectionMode.buttons[1].func()
                    )
                )
                dismiss()
            }
        }

        // Same as the first shortcut, using the third button's time.
        viewBinding.uiThirdShortcut.onCheckedChange = { isChanging: Boolean, isChecked: Boolean ->
            if (isChanging && isChecked) {
                onTimeSelected?.invoke(
                    TimeSelectionData(
                        selectedDate.mode,
                        timeSelectionMode.buttons[2].func()
                    )
                )
                dismiss()
            }
        }
    }

    /**
     * Labels are zero-padded, so 7 becomes "07". When a value is requested, the first row with
     * exactly that value is scrolled to. With no value, the position returned by updateAdapter is
     * used.
     */
    private fun applyHourPickerAdapterValues(values: List<Int>, selectedPos: Int? = null) {
        val updatePos = hourPickerAdapter.updateAdapter(values.map { Pair(String.format(Locale.getDefault(), "%02d", it), it) })

        val pos = selectedPos?.let { sel ->
            hourPickerAdapter.items.indexOfFirst { it.second == sel }
        } ?: updatePos

        viewBinding.uiHourRecycler.scrollToPosition(pos)
    }

    /**
     * Unlike the hour picker, this matches the first row at or above the requested minute, so a
     * time of 14:37 centers the "40" row on the 5-minute grid.
     */
    private fun applyMinutesPickerAdapterValues(values: List<Int>, selectedPos: Int? = null) {
        val updatePos = minutePickerAdapter.updateAdapter(values.map { Pair(String.format(Locale.getDefault(), "%02d", it), it) })

        val pos = selectedPos?.let { sel ->
            minutePickerAdapter.items.indexOfFirst { it.second >= sel }
        } ?: updatePos

        viewBinding.uiMinRecycler.scrollToPosition(pos)
    }

    /**
     * Picks the label and list limits by comparing only the day of year with the current calendar
     * day: today, tomorrow, or any other date.
     */
    private fun updateDate() {
        val time = selectedDate.time
        val currentDateTime = Calendar.getInstance()
        when (time.dayOfYear) {
            currentDateTime[Calendar.DAY_OF_YEAR] -> {
                viewBinding.uiDayName.text = getString(R.string.adjustTime_route_today_android)
                viewBinding.uiPreviousDayImg.isClickable = false
                viewBinding.uiPreviousDayImg.isEnabled = false
                viewBinding.uiPreviousDayImg.imageTintList = ContextCompat.getColorStateList(requireContext(), R.color.icon_on_bg_tertiary)

                // From minute 56 on, the earliest offered time moves to the next full hour. At
                // 14:57, for example, hours start at 15 and minutes at 00.
                var hoursTmp = ZonedDateTime.now().hour
                var minTmp = ZonedDateTime.now().minute
                if (minTmp > 55) {
                    hoursTmp++
                    minTmp = 0
                }

                applyHourPickerAdapterValues(getHours(true, hoursTmp), max(time.hour, hoursTmp))
                // Minutes are limited only while the chosen hour has not passed the current hour.
                // At 14:22 with 14:10 chosen, the minutes become 25 to 55 and, because max(10, 22)
                // is 22, the row "25" is centered.
                if (time.hour <= ZonedDateTime.now().hour) {
                    applyMinutesPickerAdapterValues(getMinutes(true, minTmp), max(time.minute, minTmp))
                } else {
                    applyMinutesPickerAdapterValues(getMinutes(false, time.minute), time.minute)
                }
            }
            // Tomorrow and any later day show the full 0–23 and 0–55 lists centered on the chosen
            // time, and they enable the previous-day arrow again.
            currentDateTime[Calendar.DAY_OF_YEAR] + 1 -> {
                viewBinding.uiPreviousDayImg.isEnabled = true
                viewBinding.uiPreviousDayImg.isClickable = true
                viewBinding.uiPreviousDayImg.imageTintList = null
                viewBinding.uiDayName.text = getString(R.string.adjustTime_route_tomorrow_android)
                applyHourPickerAdapterValues(getHours(false, time.hour), time.hour)
                applyMinutesPickerAdapterValues(getMinutes(false, time.minute), time.minute)
            }
            else -> {
                viewBinding.uiPreviousDayImg.isEnabled = true
                viewBinding.uiPreviousDayImg.isClickable = true
                viewBinding.uiPreviousDayImg.imageTintList = null
                // Any other day is shown with the localized date pattern from resources, in the
                // app's current locale.
                viewBinding.uiDayName.text = time.format(DateTimeFormatter.ofPattern(getString(R.string.adjustTime_route_date_format), LocaleHelper.getCurrentLocale(requireContext())))
                applyHourPickerAdapterValues(getHours(false, time.hour), time.hour)
                applyMinutesPickerAdapterValues(getMinutes(false, time.minute), time.minute)
            }
        }
    }

    /**
     * The adapters and layout managers must be attached before updateDate() fills them and scrolls
     * to a position.
     */
    private fun setUpDatePicker() {
        setUpHourAdapter()
        setUpMinAdapter()
        updateDate()

        // Restrict the minutes whenever the centered hour changes
        handleAdapterConstraints()

        when (selectedDate.mode) {
            RouteTimeMode.DEPARTURE -> {
                viewBinding.uiDepartureButton.backgroundTintList = ContextCompat.getColorStateList(requireContext(), R.color.brand)
                viewBinding.uiArrivalButton.backgroundTintList = ContextCompat.getColorStateList(requireContext(), R.color.component_grey_light)
            }

            RouteTimeMode.ARRIVAL -> {
                viewBinding.uiArrivalButton.backgroundTintList = ContextCompat.getColorStateList(requireContext(), R.color.brand)
                viewBinding.uiDepartureButton.backgroundTintList = ContextCompat.getColorStateList(requireContext(), R.color.component_grey_light)
            }
            else -> {}
        }
    }

    /**
     * The dialog starts on the date that was selected when it was first built. DatePicker months
     * are 0-based, hence the minus one.
     */
    private fun buildDialog() {
        if (dateDialog == null) {
            dateDialog = DatePickerDialog(
                requireContext(),
                this,
                selectedDate.time.year,
                selectedDate.time.monthValue - 1,
                selectedDate.time.dayOfMonth
            )
            // DatePicker expects epoch milliseconds, so days before today cannot be picked.
            dateDialog?.datePicker?.minDate = ZonedDateTime.now().toEpochSecond() * 1000
        }

        // The buttons are fetched after show(), because the dialog creates its buttons when it is
        // shown.
        dateDialog?.show()
        val cancelButton = dateDialog?.getButton(DatePickerDialog.BUTTON_NEGATIVE)
        val confirmButton = dateDialog?.getButton(DatePickerDialog.BUTTON_POSITIVE)
        val buttonColor = ContextCompat.getColor(requireContext(), R.color.dark_on_brand)
        cancelButton?.setTextColor(buttonColor)
        confirmButton?.setTextColor(buttonColor)
    }

    /**
     * Rebuilds the minute list without a requested value, so the minute position then comes from
     * updateAdapter's return value.
     */
    private fun handleAdapterConstraints() {
        hourPickerAdapter.onCenterPositionChanged = {
            // The minute limit applies only when the date is today and the centered hour is the
            // first listed one, the earliest allowed hour, while that is the current hour; after
            // minute 55 the first listed hour is the next one (see updateDate), and it and any
            // other centered hour list all minutes.
            val currentHour = selectedDate.time.dayOfYear == ZonedDateTime.now().dayOfYear
                    && hourPickerAdapter.centerPos == 0 && ZonedDateTime.now().minute <= 55
            applyMinutesPickerAdapterValues(getMinutes(currentHour, ZonedDateTime.now().minute))
        }
    }

    private fun setUpHourAdapter() {
        val snapHelper = SnapHelper()
        // The same layout manager is passed to the center detector, which finds the snapped row
        // through it.
        val centerScrollListener = LinearLayoutManager(context)
        viewBinding.uiHourRecycler.layoutManager = centerScrollListener
        viewBinding.uiHourRecycler.adapter = hourPickerAdapter
        viewBinding.uiHourRecycler.onFlingListener = null

        snapHelper.attachToRecyclerView(viewBinding.uiHourRecycler)
        viewBinding.uiHourRecycler.addOnScrollListener(
            SnapRecyclerCenterDetector(centerScrollListener, snapHelper) {
                hourPickerAdapter.updateCenterPosition(it)
                // Only the hour is replaced; the date, minute and zone of the selection are kept.
                selectedDate = selectedDate.copy(time = selectedDate.time.withHour(hourPickerAdapter.items[hourPickerAdapter.centerPos].second))
            }
        )
    }

    private fun setUpMinAdapter() {
        val snapHelper = SnapHelper()
        val centerScrollListener = LinearLayoutManager(viewBinding.uiMinRecycler.context)
        viewBinding.uiMinRecycler.layoutManager = centerScrollListener
        viewBinding.uiMinRecycler.adapter = minutePickerAdapter
        viewBinding.uiMinRecycler.onFlingListener = null

        snapHelper.attachToRecyclerView(viewBinding.uiMinRecycler)
        viewBinding.uiMinRecycler.addOnScrollListener(
            SnapRecyclerCenterDetector(centerScrollListener, snapHelper) {
                minutePickerAdapter.updateCenterPosition(it)
                // Only the minute is replaced, taken from the centered row's value, so it is
                // always a multiple of 5.
                selectedDate = selectedDate.copy(time = selectedDate.time.withMinute(minutePickerAdapter.items[minutePickerAdapter.centerPos].second))
            }
        )
    }

    /**
     * Gives all 24 hours, or, when constrained, those from startHour on. For example, (true, 15)
     * gives 15 to 23.
     */
    private fun getHours(hasConstraint: Boolean, startHour: Int): List<Int> {
        val hours = (0..23).toMutableList()
        return if (hasConstraint) {
            hours.filter { it >= startHour }
        } else hours
    }

    /**
     * Twelve values from 0 to 55 in steps of 5. When constrained with 22, it gives 25 to 55.
     */
    private fun getMinutes(hasConstraint: Boolean, startMinutes: Int): List<Int> {
        val min = (0..55).step(5).toMutableList()
        return if (hasConstraint)
            min.filter { it >= startMinutes }
        else min
    }

    /**
     * The month from DatePicker is 0-based, so one is added. The time of day and the zone from the
     * current selection are carried over to the new date.
     */
    override fun onDateSet(datePicker: DatePicker?, year: Int, month: Int, day: Int) {
        selectedDate = selectedDate.copy(
            time = ZonedDateTime.of(
                year,
                month + 1,
                day,
                selectedDate.time.hour,
                selectedDate.time.minute,
                selectedDate.time.second,
                selectedDate.time.nano,
                selectedDate.time.zone
            )
        )
        updateDate()
    }

    /**
     * Returns false whatever value the isCancelable setter was given.
     */
    override fun isCancelable() = false

    companion object {
        /**
         * The fields are assigned before show(), so they are set by the time onViewCreated reads
         * them. The fixed tag names the fragment in the FragmentManager.
         */
        fun show(
            fragmentManager: FragmentManager,
            initialTime: TimeSelectionData,
            timeSelectionButtonsMode: TimeSelectionMode,
            callback: (TimeSelectionData) -> Unit
        ) {
            TimeSelectionBottomSheet().apply {
                selectedDate = initialTime
                onTimeSelected = callback
                timeSelectionMode = timeSelectionButtonsMode
            }.show(fragmentManager, "TimeSelectionBottomSheet")
        }
    }
}
