/*
 * Presents the alarm-configuration screen: it holds the chosen alarm time, the monitoring options
 * and the configured date, and pushes them into an AlarmConfigurationsView as button text, spinner
 * contents and an explanation line. Behaviour splits on monitoringOptions.transportationType.
 * "PUBLIC" uses a minutes-only time chosen in a number picker. "PRIVATE" or null uses an hour and
 * minute from a time picker plus a duration spinner. onViewCreated must come first, since every
 * view update is skipped while the view is null. setMonitoringOptions and setTime then drive the
 * shared mHours, mMinutes and configDate state that the validity and summary methods read back.
 */
package at.talvenex.trafficinformationservices.alarm

import android.app.DatePickerDialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.shared.dialog.DatePickerDialogFragment
import at.talvenex.trafficinformationservices.R
import at.talvenex.trafficinformationservices.TrafficInformationServicesInterface
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.ChannelMonitoringOption
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.DayMonitoringOption
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.MonitoringOption
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.MonitoringOptions
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.NotificationMonitoringOption
import at.talvenex.trafficinformationservices.alarm.datetimepicker.CustomTimePickerDialogFragment
import at.talvenex.trafficinformationservices.alarm.datetimepicker.NumberPickerDialogFragment
import at.talvenex.trafficinformationservices.alarm.datetimepicker.TimeSelectedListener
import at.talvenex.trafficinformationservices.alarm.view.AlarmConfigurationsView
import com.zalroto.common.utils.DateTimeHelper
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import javax.inject.Inject

class AlarmConfigurationsViewPresenterImpl : AlarmConfigurationsViewPresenter {

    companion object {
        private const val MINUTES_MAX_VALUE = 60
        private const val MINUTES_MIN_VALUE = 10
        private const val MINUTES_STEP = 5
        private const val TIME_PICKER_INTERVAL = 5
        /**
         * Dialog tags are also used in onViewCreated to find dialogs that are already showing, so
         * each picker must keep its tag.
         */
        private const val ADD_ALARMS_VIEW_PRESENTER_DAY_PICKER_DIALOG_FRAGMENT_TAG =
            "ADD_ALARMS_VIEW_PRESENTER_DAY_PICKER_DIALOG_FRAGMENT_TAG"
        private const val ALARM_CONFIGURATIONS_VIEW_NUMBER_PICKER_DIALOG_TAG =
            "ALARM_CONFIGURATIONS_VIEW_NUMBER_PICKER_DIALOG_TAG"
    }

    /**
     * Filled by the injection in init, before any dialog is shown.
     */
    @Inject
    lateinit var navigationController: SharedNavigationController

    var delegate: AlarmConfigurationsViewPresenterDelegate? = null
    private var alarmConfigurationsView: AlarmConfigurationsView? = null
    private var monitoringOptions: MonitoringOptions? = null
    private var tripStartDate: Date? = null
    private var configDate: Date? = null
    private val dayMonitoringOptionsController = DayMonitoringOptionsController()
    /**
     * -1 in mHours or mMinutes means not chosen. In PUBLIC mode mHours stays -1 and only mMinutes
     * is checked.
     */
    private var mHours = -1
    private var mMinutes = -1

    /**
     * Injection runs in the constructor, so navigationController is ready before onViewCreated or
     * any click handler uses it.
     */
    init {
        TrafficInformationServicesInterface.component.inject(this)
    }

    override fun onViewCreated(alarmConfigurationsView: AlarmConfigurationsView, savedInstanceState: Bundle?) {
        this.alarmConfigurationsView = alarmConfigurationsView

        // This sets a default time: 10 minutes for PUBLIC, otherwise the rounded current clock
        // time.
        updateViewAccordingToTransportType()

        (navigationController.getDialogFragment("sCustomTimePickerDialogFragmentTag") as? CustomTimePickerDialogFragment)?.setRegisteredListener(
            object : TimeSelectedListener {
                override fun onTimeSet(hour: Int, minute: Int) {
                    setTime(hour, minute)
                }
            }
        )

        (navigationController.getDialogFragment(ALARM_CONFIGURATIONS_VIEW_NUMBER_PICKER_DIALOG_TAG) as? NumberPickerDialogFragment)?.setOnNumberSelectedListener(
            object : NumberPickerDialogFragment.OnNumberSelectedListener {
                override fun onSelectNumber(number: Int) {
                    // Hours are passed as -1 because the number picker only yields minutes.
                    setTime(-1, number)
                }
            }
        )
    }

    override fun onTimeButtonClick(view: View) {
        // PUBLIC builds a minutes picker; every other type, including null, opens the hour and
        // minute picker.
        if (monitoringOptions?.transportationType == "PUBLIC") {
            // keys are the picker indices, values the minute labels
            val minutes = linkedMapOf<Int, String>()
            // (60 - 10) / 5 = 10, so indices 0..10 give the 11 labels 10, 15, ... 60.
            for (index in 0..(MINUTES_MAX_VALUE - MINUTES_MIN_VALUE) / MINUTES_STEP) {
                minutes[index] = (index * MINUTES_STEP + MINUTES_MIN_VALUE).toString()
            }
            val newFragment = NumberPickerDialogFragment.createInstance(minutes)
            newFragment.setOnNumberSelectedListener(
                object : NumberPickerDialogFragment.OnNumberSelectedListener {
                    override fun onSelectNumber(selectedValue: Int) {
                        setTime(-1, selectedValue)
                    }
                }
            )
            navigationController.showDialogFragment(
                newFragment,
                ALARM_CONFIGURATIONS_VIEW_NUMBER_PICKER_DIALOG_TAG
            )
        }
        else {
            val newFragment: CustomTimePickerDialogFragment
            // With no valid time yet, the picker opens without a preset; otherwise it starts at
            // the current mHours and mMinutes.
            if (!isTimeValid()) {
                newFragment = CustomTimePickerDialogFragment.newInstance()
                navigationController.showDialogFragment(
                    newFragment,
                    "sCustomTimePickerDialogFragmentTag"
                )
            } else {
                newFragment = CustomTimePickerDialogFragment.newInstance(mHours, mMinutes)
                navigationController.showDialogFragment(
                    newFragment,
                    "sCustomTimePickerDialogFragmentTag"
                )
            }
            // The listener is attached after the dialog is handed to the navigation controller,
            // and it replaces whatever listener newInstance left.
            newFragment.setRegisteredListener(object : TimeSelectedListener {
                override fun onTimeSet(hour: Int, minute: Int) {
                    setTime(hour, minute)
                }
            })
        }
    }

    override fun onSelectNotificationChannel(
        channelView: View,
        selectedChannelOption: Any?,
        selectedNotificationDurationOption: Any?
    ) {
        // Any selection that is not a ChannelMonitoringOption leaves the explanation unchanged.
        if (selectedChannelOption !is ChannelMonitoringOption) return

        // Only PRIVATE or null types show a channel-specific explanation. PUBLIC recomputes the
        // minutes-based text instead.
        if (monitoringOptions?.transportationType == null || monitoringOptions?.transportationType == "PRIVATE") {
            // The channel title is passed as a format argument of the explanation string, e.g.
            // title "SMS" gives " per SMS".
            val channelText = " per ${selectedChannelOption.title}"
            alarmConfigurationsView?.setDurationExplanationViewVisibility(View.VISIBLE)
            val durationTitle = (selectedNotificationDurationOption as? NotificationMonitoringOption)?.title
            when {
                // String?.equals on a null title is false here, so a missing or non-Notification
                // duration falls to the else branch and hides the explanation.
                durationTitle.equals("vorab", ignoreCase = true) -> {
                    alarmConfigurationsView?.setDurationExplanationText(
                        channelView.context.getString(
                            R.string.traffic_alert__newroute_addalarms_durationvalue_explanation_vorab,
                            channelText
                        )
                    )
                }
                durationTitle.equals("laufend", ignoreCase = true) -> {
                    alarmConfigurationsView?.setDurationExplanationText(
                        channelView.context.getString(
                            R.string.traffic_alert__newroute_addalarms_durationvalue_explanation_laufend,
                            channelText
                        )
                    )
                }
                else -> {
                    alarmConfigurationsView?.setDurationExplanationViewVisibility(View.GONE)
                    alarmConfigurationsView?.setDurationExplanationText("")
                }
            }
        } else {
            updateDurationExplanationAccordingToPublicTransportType()
        }
    }

    override fun onSelectNotificationDuration(durationView: View, selectedNotificationDurationOption: Any?) {
        if (selectedNotificationDurationOption !is NotificationMonitoringOption) return

        // Unlike the channel handler, a null title in PRIVATE mode also goes to the else below.
        // That branch only acts for PUBLIC, so the old explanation stays.
        val durationTitle = selectedNotificationDurationOption.title
        if (durationTitle != null &&
            (monitoringOptions?.transportationType == null ||
            monitoringOptions?.transportationType == "PRIVATE")) {
            when {
                durationTitle.equals("vorab", ignoreCase = true) -> {
                    alarmConfigurationsView?.setDurationExplanationViewVisibility(View.VISIBLE)
                    // The empty argument fills the channel slot, so this text names no channel
                    // until a channel is selected.
                    alarmConfigurationsView?.setDurationExplanationText(
                        durationView.context.getString(
                            R.string.traffic_alert__newroute_addalarms_durationvalue_explanation_vorab,
                            ""
                        )
                    )
                }
                durationTitle.equals("laufend", ignoreCase = true) -> {
                    alarmConfigurationsView?.setDurationExplanationViewVisibility(View.VISIBLE)
                    alarmConfigurationsView?.setDurationExplanationText(
                        durationView.context.getString(
                            R.string.traffic_alert__newroute_addalarms_durationvalue_explanation_laufend,
                            ""
                        )
                    )
                }
                else -> {
                    alarmConfigurationsView?.setDurationExplanationViewVisibility(View.GONE)
                    alarmConfigurationsView?.setDurationExplanationText("")
                }
            }
        } else {
            updateDurationExplanationAccordingToPublicTransportType()
        }
    }

    override fun setConfigDate(date: Date?) {
        configDate = date
    }

    /**
     * This also resets the time through updateViewAccordingToTransportType, so any time chosen
     * before it is overwritten.
     */
    override fun setMonitoringOptions(monitoringOptions: MonitoringOptions) {
        this.monitoringOptions = monitoringOptions

        // The controller must get the day options before the view is rebuilt from it.
        dayMonitoringOptionsController.dayMonitoringOptions = monitoringOptions.dayOptions
        this.alarmConfigurationsView?.updateMonitoringOptionsView(
            dayMonitoringOptionsController,
            monitoringOptions.channelOptions,
            monitoringOptions.typeOptions
        )

        updateViewAccordingToTransportType()
    }

    override fun setSelectedDay(index: Int) {
        alarmConfigurationsView?.setSelectedDaySpinner(index)
    }

    override fun setSelectedDay(index: Int, triggerOnItemSelectedListeners: Boolean) {
        alarmConfigurationsView?.setSelectedDaySpinner(index, triggerOnItemSelectedListeners)
    }

    override fun setSelectedChannel(index: Int) {
        alarmConfigurationsView?.setSelectedChannelSpinner(index)
    }

    override fun setSelectedNotificationDuration(index: Int) {
        alarmConfigurationsView?.setSelectedDurationSpinner(index)
    }

    /**
     * The controller's configDate is set to the trip start, while this presenter's own configDate
     * is left untouched.
     */
    override fun setTripStartDate(date: Date?) {
        tripStartDate = date

        dayMonitoringOptionsController.configDate = date
    }

    /**
     * This returns configDate, which is the picked or trip date for a ONCE day option and null
     * otherwise, not tripStartDate.
     */
    override fun configuredTripStartDate(): Date? = configDate

    override fun onDaySpinnerItemSelected(selectedItem: Any?, position: Int) {
        (selectedItem as? DayMonitoringOption)?.let { dayMonitoringOption ->
            updateDayMonitoringOption()
            // For a ONCE option, configDate becomes tripStartDate at once. For non-PUBLIC types
            // the date picker opened just before can later overwrite it with the picked day.
            configDate = if (dayMonitoringOption.identifier == "ONCE") {
                if (monitoringOptions?.transportationType != "PUBLIC")
                    showDayOptionDatePicker(position)
                tripStartDate
            } else {
                null
            }
        } ?: run {
            // Any other kind of selected item clears the configured date.
            configDate = null
        }

        dayMonitoringOptionsController.configDate = configDate
        // The view is rebuilt with the new date so the day spinner can reflect it at the same
        // position.
        updateDayMonitoringOptions(position)
    }

    override fun isValidSelection(): Boolean {
        // Each selected spinner key must be a MonitoringOption, since any other key counts as an
        // unfilled spinner. With no view, only the time is checked.
        alarmConfigurationsView?.getSelectedSpinnerItems()?.keys?.let {
            for (key in it) {
                if (key !is MonitoringOption) return false
            }
        }

        return isTimeValid()
    }

    /**
     * Returns null while no view is attached.
     */
    override val configurations: List<MonitoringOption?>?
        get() = alarmConfigurationsView?.getConfigurations()

    override fun timeString(): String? =
        if (!isTimeValid()) null else
            if (monitoringOptions?.transportationType == "PUBLIC") {
                // The unit label with its leading space is stripped from the button text, so "15"
                // + " " + label yields "15". The label is used as a regex pattern, so any regex
                // characters in it take effect.
                val minutesLabel = " " + alarmConfigurationsView?.context?.resources?.getString(R.string.traffic_alert__newroute_addalarms_minutes)
                alarmConfigurationsView?.timeButtonText()?.replace(Regex(minutesLabel), "")
            }
            else {
                alarmConfigurationsView?.timeButtonText()
            }


    /**
     * This collects the display texts of unfilled fields. An invalid time adds the button text,
     * which updateTimeButton has set to the hint.
     */
    override fun missingConfigurations(): List<String> {
        val missingOptions = mutableListOf<String>()
        if (!isTimeValid()) {
            alarmConfigurationsView?.timeButtonText()?.let {
                missingOptions.add(it)
            }
        }
        alarmConfigurationsView?.getSelectedSpinnerItems()?.let {
            for (key in it.keys) {
                // The value for a non-MonitoringOption key is cast to TextView, so the view must
                // supply TextViews there or this call throws.
                if (key !is MonitoringOption) {
                    (it[key] as TextView).text.toString()?.let { s ->
                        missingOptions.add(s)
                    }
                }
            }
        }
        return missingOptions
    }

    override fun setDayOptionsDelegate(delegate: AlarmConfigurationsViewPresenterDelegate) {
        this.delegate = delegate
    }

    private fun updateDayMonitoringOptions(selectedPosition: Int) {
        this.alarmConfigurationsView?.updateDayMonitoringOptionsView(
            dayMonitoringOptionsController,
            selectedPosition
        )
    }

    /**
     * && binds tighter than ||, so this reads (PUBLIC and mMinutes >= 0) or (mHours >= 0 and
     * mMinutes >= 0). PUBLIC therefore ignores the hour.
     */
    private fun isTimeValid(): Boolean =
        monitoringOptions?.transportationType == "PUBLIC"
                && mMinutes >= 0 || mHours >= 0 && mMinutes >= 0

    private fun updateViewAccordingToTransportType() {
        updateTimeButtonAccordingToTransportType()

        // The duration spinner is shown for PRIVATE and null types and hidden for every other
        // type.
        if (monitoringOptions?.transportationType == null || monitoringOptions?.transportationType == "PRIVATE") {
            alarmConfigurationsView?.showDurationSpinner()
        } else {
            alarmConfigurationsView?.hideDurationSpinner()
        }

        updateDurationExplanationAccordingToPublicTransportType()
    }

    private fun updateTimeButtonAccordingToTransportType() {
        if (monitoringOptions?.transportationType == "PUBLIC") {
            // PUBLIC starts at the first picker value of 10 minutes, with no hour.
            setTime(-1, 10)
        } else {
            val currentHour = GregorianCalendar().get(Calendar.HOUR_OF_DAY)
            val currentMinute = GregorianCalendar().get(Calendar.MINUTE)

            // round the current time to the nearest TIME_PICKER_INTERVAL minutes
            var roundedMinute = 0
            // multiple is the count of whole 5-minute steps, and closest is the remainder, from 0
            // to 4.
            val multiple = currentMinute.div(TIME_PICKER_INTERVAL)
            val closest = currentMinute - (multiple * TIME_PICKER_INTERVAL)

            var hour = currentHour
            // TIME_PICKER_INTERVAL / 2 is integer 2, so minutes 58 and 59 roll to the next hour
            // with minute 0. For example, 23:59 gives 0:00.
            if (currentMinute >= 60 - TIME_PICKER_INTERVAL / 2) hour = (currentHour + 1) % 24
            // Below 58, a remainder of 3 or 4 rounds up and 0 to 2 rounds down. For example, 14:38
            // gives 14:40, 14:37 gives 14:35 and 14:57 gives 14:55.
            if (currentMinute < 60 - TIME_PICKER_INTERVAL / 2) roundedMinute =
                if (closest > TIME_PICKER_INTERVAL / 2) (multiple + 1) * TIME_PICKER_INTERVAL else multiple * TIME_PICKER_INTERVAL

            setTime(hour, roundedMinute)
        }
    }

    /**
     * This only acts for PUBLIC, where the explanation shows the chosen minutes. For other types
     * it leaves the text as the selection handlers set it.
     */
    private fun updateDurationExplanationAccordingToPublicTransportType() {
        val view = alarmConfigurationsView ?: return

        if (monitoringOptions?.transportationType == "PUBLIC") {
            if (isTimeValid()) {
                view.setDurationExplanationViewVisibility(View.VISIBLE)
                val durationExplanationText =
                    view.context.resources.getString(
                        R.string.traffic_alert__add_public_transport_alarm_duration_explanation,
                        mMinutes.toString()
                    )
                view.setDurationExplanationText(durationExplanationText)
            } else {
                view.setDurationExplanationViewVisibility(View.GONE)
                view.setDurationExplanationText("")
            }
        }
    }

    /**
     * Called by both picker listeners and by the default-time logic. It updates the button and the
     * PUBLIC explanation from the new values.
     */
    override fun setTime(hours: Int, minutes: Int) {
        mHours = hours
        mMinutes = minutes

        updateTimeButton()
        updateDurationExplanationAccordingToPublicTransportType()
    }

    private fun updateTimeButton() {
        // Nothing is updated until a view with a context is attached.
        alarmConfigurationsView?.let { v ->
            v.context?.let { c ->
                if (isTimeValid()) {
                    if (monitoringOptions?.transportationType == "PUBLIC") {
                        // PUBLIC shows minutes plus the unit label, e.g. "15 " + label. timeString
                        // strips that label off again.
                        v.setTimeButtonText("$mMinutes ${c.resources.getString(R.string.traffic_alert__newroute_addalarms_minutes)}")
                    } else {
                        v.setTimeButtonText(DateTimeHelper.getAsString(mHours, mMinutes))
                    }
                    // The color is only set when the time is valid, so the hint branch keeps
                    // whatever color the button had.
                    v.setTimeButtonTextColor(Color.BLACK)
                } else {
                    v.setTimeButtonText(c.resources.getString(R.string.traffic_alert__newroute_addalarms_timevalue_hint))
                }
            }
        }
    }

    /**
     * The selected spinner position indexes the controller's day options. The delegate then gets
     * that option's regular flag, or null when no view or options are set.
     */
    override fun updateDayMonitoringOption() {
        val dayMonitoringOption = alarmConfigurationsView?.getSelectedDayPossition()?.let {
            dayMonitoringOptionsController.dayMonitoringOptions?.get(it)
        }

        delegate?.onDayOptionsSelection(dayMonitoringOption?.regular, monitoringOptions)
    }

    private fun showDayOptionDatePicker(selectedPosition: Int) {
        // The earliest pickable date is the previously configured date, then the trip start, then
        // today.
        val minDate = configDate ?: tripStartDate ?: Date()

        val maxDate = Date()
        // The threshold comes from the end of the first period in the date option, when that
        // option is present.
        val thresholdDate = monitoringOptions?.dateOption?.periods?.first()?.dateTo
        val dialogFragment = DatePickerDialogFragment.newInstance(minDate, maxDate, thresholdDate).apply {
            setOnDateSetListener(DatePickerDialog.OnDateSetListener { _, year, month, day ->
                val cal = Calendar.getInstance()
                cal.set(Calendar.YEAR, year)
                cal.set(Calendar.MONTH, month)
                cal.set(Calendar.DAY_OF_MONTH, day)
                configDate = cal.time
                dayMonitoringOptionsController.configDate = configDate
                // The position captured when the picker opened is reused to refresh the day
                // spinner.
                updateDayMonitoringOptions(selectedPosition)
            })
        }

        navigationController.showDialogFragment(dialogFragment, ADD_ALARMS_VIEW_PRESENTER_DAY_PICKER_DIALOG_FRAGMENT_TAG)
    }

    /**
     * This lets the owner react to a day choice. isRegularConnection is null when the selected day
     * option cannot be resolved.
     */
    interface AlarmConfigurationsViewPresenterDelegate {
        fun onDayOptionsSelection(isRegularConnection: Boolean?, monitoringOptions: MonitoringOptions?)
    }
}
