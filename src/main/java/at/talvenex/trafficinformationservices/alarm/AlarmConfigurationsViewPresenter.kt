/*
 * Declares the contract for the presenter behind the alarm configuration screen: setters for trip
 * and config dates, time, monitoring options and the selected day, duration and channel, plus
 * handlers that receive the source View and an untyped selected item. Validation queries return a
 * Boolean and a list of strings. The delegate parameter type is nested in
 * AlarmConfigurationsViewPresenterImpl, so this interface depends on that concrete class.
 */
package at.talvenex.trafficinformationservices.alarm

import android.os.Bundle
import android.view.View

import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.MonitoringOption
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.MonitoringOptions
import at.talvenex.trafficinformationservices.alarm.view.AlarmConfigurationsView

import java.util.Date

interface AlarmConfigurationsViewPresenter {

    /**
     * Both the list and each of its elements may be null.
     */
    val configurations: List<MonitoringOption?>?

    fun setDayOptionsDelegate(delegate: AlarmConfigurationsViewPresenterImpl.AlarmConfigurationsViewPresenterDelegate)
    fun setTripStartDate(tripStartDate: Date?)
    fun setConfigDate(configDate: Date?)
    fun configuredTripStartDate(): Date?
    fun setTime(hours: Int, minutes: Int)
    fun timeString(): String?
    fun setMonitoringOptions(monitoringOptions: MonitoringOptions)
    fun onViewCreated(
        alarmConfigurationsView: AlarmConfigurationsView,
        savedInstanceState: Bundle?
    )

    fun onDaySpinnerItemSelected(selectedItem: Any?, position: Int)
    fun onSelectNotificationDuration(
        durationView: View,
        selectedNotificationDurationOption: Any?
    )

    fun onTimeButtonClick(view: View)
    fun onSelectNotificationChannel(
        channelView: View,
        selectedChannelOption: Any?,
        selectedNotificationDurationOption: Any?
    )

    fun setSelectedDay(selectedDay: Int)
    /**
     * Same as the one-argument overload, with a flag that says whether item-selected listeners
     * should fire for this change.
     */
    fun setSelectedDay(selectedDay: Int, triggerOnItemSelectedListeners: Boolean)
    fun setSelectedNotificationDuration(selectedNotificationDuration: Int)
    fun setSelectedChannel(selectedChannel: Int)
    fun updateDayMonitoringOption()
    fun isValidSelection(): Boolean
    /**
     * Its companion to isValidSelection returns strings rather than a Boolean, so callers can
     * report which items are missing.
     */
    fun missingConfigurations(): List<String>
}
