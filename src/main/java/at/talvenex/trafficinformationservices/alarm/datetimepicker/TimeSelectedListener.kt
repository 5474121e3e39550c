/*
 * Callback receiving an hour and minute chosen in a time dialog.
 */
package at.talvenex.trafficinformationservices.alarm.datetimepicker

interface TimeSelectedListener {
    fun onTimeSet(hour: Int, minute: Int)
}
