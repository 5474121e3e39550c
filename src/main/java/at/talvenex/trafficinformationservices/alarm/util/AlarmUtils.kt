/*
 * Collects stateless helpers for the traffic alarm feature, all reached through the companion
 * object and sharing no state. The time helpers turn "HH:mm" strings and second counts into each
 * other, derive a notification time ahead of a trip start and measure the minutes between two such
 * times. Other helpers resolve drawables by name, turn connection legs into coloured map polylines
 * or one merged polyline, and build a short text summary of a MonitoringConfig. The rest show
 * dialogs and bottom sheets through a SharedNavigationController, and express a trip's real-time
 * delay as text and as a colour.
 */
package at.talvenex.trafficinformationservices.alarm.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle

import androidx.appcompat.content.res.AppCompatResources

import at.talvenex.baseshared.dialog.SimpleDialogFragment
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.models.msgcore.Polyline
import at.talvenex.shared.bottomsheet.BottomSheetChooserDialogFragment
import at.talvenex.trafficinformationservices.R
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngineImpl
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoringConfig
import at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.ConnectionDetail
import at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.ConnectionDetailTripRealTimeInformation
import at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.ConnectionLeg
import at.talvenex.trafficinformationservices.alarm.bottomsheet.TransportationTypeChooserController
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.SmartRoutingProvider
import at.talvenex.trafficinformationservices.alarm.view.TrafficPolyline

import com.google.android.gms.maps.model.LatLng
import com.zalroto.common.log.Log
import com.zalroto.common.utils.DateTimeHelper

import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.math.abs

class AlarmUtils {

    companion object {

        /**
         * Gets seconds from DateTimeHelper and hands getAsTime a value 600 seconds earlier. A
         * negative result from getInSeconds gives null. For example, 30600 seconds becomes
         * getAsTime(30000).
         */
        fun getNotificationTime(startTime: String?): String? {
            val startTimeInSeconds = DateTimeHelper.getInSeconds(startTime)

            if (startTimeInSeconds > -1) {
                // calculate for notification 10min before trip start
                return getAsTime(startTimeInSeconds - (10 * 60))
            }

            return null
        }

        /**
         * Both strings are parsed as "HH:mm" onto the same epoch day, so only gaps within one day
         * are measured. "08:30" and "08:20" give 10, and a notification time after the start gives
         * a negative count. ParseException from dateTime is not caught, and toMinutes truncates
         * toward zero.
         */
        fun getNotificationDifferenceInMinutes(startTime: String, notificationTime: String): Long {
            val startTimeDate = dateTime(startTime)
            val notificationTimeDate = dateTime(notificationTime)

            val diff = startTimeDate.time - notificationTimeDate.time

            return TimeUnit.MILLISECONDS.toMinutes(diff)
        }

        /**
         * Subtracts an offset in minutes from the trip start and prints the resulting local hour
         * and minute. A null or non-numeric offset is logged and treated as 0. Going back past
         * midnight wraps around, so "00:10" with "20" gives "23:50", and "08:30" with "15" gives
         * "08:15".
         */
        fun notificationTimeString(tripStartTime: String, time: String?): String {
            var minutes = 0

            if (time != null) {
                try {
                    minutes = Integer.parseInt(time)
                } catch (ne: NumberFormatException) {
                    Log.e(this, ne)
                }

            }

            var startTimeMillis: Long = 0

            try {
                // If the start time cannot be parsed, the error is logged and the millis stay 0.
                // The result is then the epoch instant minus the offset, shown in the default time
                // zone.
                startTimeMillis = AlarmUtils.dateTime(tripStartTime).time
            } catch (e: ParseException) {
                Log.e(this, e)
            }

            val calendar = Calendar.getInstance()
            // The 1000L literal makes the last multiplication run in Long.
            calendar.timeInMillis = startTimeMillis - minutes * 60 * 1000L

            // The "00" pattern pads single digits, so 7 prints as "07".
            val df = DecimalFormat("00")

            return df.format(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + df.format(calendar.get(Calendar.MINUTE))
        }

        /**
         * Uses the same pattern as parseYearMonthDay, so the two convert back and forth.
         */
        fun yearMonthDayFormatted(date: Date): String {
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

            return sdf.format(date)
        }

        @Throws(ParseException::class)
        fun parseYearMonthDay(date: String): Date? {
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

            return sdf.parse(date)
        }

        /**
         * Adds the duration in Long and then narrows to Int for getAsTime, which handles any wrap
         * past 24 hours. For example, 30600 seconds plus 5400 gives 36000.
         */
        fun getEndTime(startTime: String?, drivingDurationInSec: Int): String {
            val startTimeInSeconds = DateTimeHelper.getInSeconds(startTime).toLong() + drivingDurationInSec
            return getAsTime(startTimeInSeconds.toInt())
        }

        /**
         * Hours above 24 are reduced by 24 once, so 25 becomes 1. The deprecated Date constructor
         * normalizes out-of-range fields, and only the HH:mm part of the fixed date is printed.
         */
        fun getAsTime(seconds: Int): String {
            val minutes = DateTimeHelper.convertSecondsToMinutes(seconds).toInt()
            val hours = DateTimeHelper.convertSecondsToHours(seconds).toInt()

            val hoursInt = if (hours > 24) hours - 24 else hours

            val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())

            return sdf.format(Date(2017, 9, 14, hoursInt, minutes, 0))
        }

        @Throws(ParseException::class)
        fun dateTime(time: String): Date {
            val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
            return sdf.parse(time)
        }

        /**
         * Looks the name up as a drawable in the app's own package, and getIdentifier yields 0 for
         * unknown names. Any exception during the lookup also falls back to id 0. A
         * NotFoundException while loading is logged, and null is returned.
         */
        fun getIcon(context: Context, iconName: String): Drawable? {
            var drawable: Drawable? = null
            var resourceId = 0

            try {
                try {
                    resourceId = getIconResourceId(context, iconName)
                } catch (e: Exception) {
                    resourceId = 0
                }

                drawable = AppCompatResources.getDrawable(context, resourceId)
            } catch (rnfe: Resources.NotFoundException) {
                Log.e(this, rnfe)
            }

            return drawable
        }

        private fun getIconResourceId(context: Context, iconName: String): Int {
            return context.resources.getIdentifier(iconName, "drawable", context.packageName)
        }

        /**
         * Makes one TrafficPolyline per leg, in leg order, and skips legs whose polyline is
         * missing or fails to convert. The colour is the leg's background colour if set, otherwise
         * the talvenex_blue resource.
         */
        fun mergeConnectionPolylines(resources: Resources, connectionDetail: ConnectionDetail): List<TrafficPolyline> {
            val trafficPolylines = mutableListOf<TrafficPolyline>()
            for (connectionLeg in connectionDetail.legs) {
                val polyline = connectionLeg.polyline

                if (polyline != null) {
                    val legPolyline = at.talvenex.core.models.msgcore.Polyline.convert(polyline)
                    if (legPolyline != null) {
                        val polylineColor: Int
                        val legColor = connectionLeg.backgroundColor

                        if (legColor != null) {
                            polylineColor = legColor
                        } else {
                            polylineColor = resources.getColor(R.color.talvenex_blue)
                        }

                        trafficPolylines.add(TrafficPolyline(legPolyline, polylineColor))
                    }
                }
            }

            return trafficPolylines
        }

        /**
         * Joins the raw points of all legs, in order, into one Polyline. Legs without a polyline
         * or raw points are skipped, as are points with fewer than two values. Points shared by
         * consecutive legs appear twice, and an empty list gives an empty Polyline.
         */
        fun mergeConnectionPolylines(legs: List<ConnectionLeg>): Polyline {
            val mergedGeometry = ArrayList<LatLng>()

            for (connectionLeg in legs) {
                connectionLeg.polyline?.rawPoints?.forEach { rawPoint ->
                    if (rawPoint.size >= 2) {
                        // Format: [latitude, longitude]
                        mergedGeometry.add(LatLng(rawPoint[0], rawPoint[1]))
                    }
                }
            }

            return Polyline(mergedGeometry)
        }

        /**
         * Builds a summary from up to four parts: the day, the start time, the channel option and
         * the notification-mode option. ", " is added only when text already precedes a part, so
         * missing parts leave no stray separators. For PRIVATE transport or the ONCE option, a set
         * onceDay is reformatted from year-month-day to day.month.year. In every other case the
         * day option's string form is appended.
         */
        fun getMonitoringConfigShortDescription(monitoringConfig: MonitoringConfig): String {
            val shortDescription = StringBuilder()

            val dayMonitoringOption = AlarmEngineImpl.getMonitoringConfigDay(monitoringConfig.monitoringConfigDay)

            if (dayMonitoringOption != null) {
                var dayText: String? = null

                if (monitoringConfig.transportation == "PRIVATE" ||
                    dayMonitoringOption.identifier.equals("ONCE")) {

                    val onceDayFormatted = monitoringConfig.onceDay

                    if (onceDayFormatted != null) {
                        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        // A malformed onceDay makes parse throw ParseException, which is not
                        // caught here and reaches the caller.
                        val onceDate = sdf.parse(onceDayFormatted)

                        val onceDateString = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(onceDate)
                        // dayText only marks that a date was written, which decides whether the
                        // fallback below runs.
                        dayText = shortDescription.append(onceDateString).toString()
                    }
                }

                // otherwise use dayMonitoringOption short description
                if (dayText == null) {
                    shortDescription.append(dayMonitoringOption)
                }
            }

            val startTimeText = monitoringConfig.startTime

            if (startTimeText != null) {
                if (shortDescription.isNotEmpty()) {
                    shortDescription.append(", ")
                }
                shortDescription.append(startTimeText)
            }

            val channelMonitoringOption = AlarmEngineImpl.getMonitoringConfigChannel(monitoringConfig.monitoringConfigChannel)

            if (channelMonitoringOption != null) {
                if (shortDescription.isNotEmpty()) {
                    shortDescription.append(", ")
                }
                shortDescription.append(channelMonitoringOption)
            }

            val notificationModeMonitoringOption = AlarmEngineImpl.getMonitoringConfigChannel(monitoringConfig.monitoringConfigNotificationMode)

            if (notificationModeMonitoringOption != null) {
                if (shortDescription.isNotEmpty()) {
                    shortDescription.append(", ")
                }
                shortDescription.append(notificationModeMonitoringOption)
            }

            return shortDescription.toString()
        }

        fun showMissingConfigurationsDialog(
            context: Context,
            missingConfigurationTitles: List<String>,
            navigationController: SharedNavigationController) {

            // The message begins with a string resource, and each title is added behind " - ".
            val dialogMessage = StringBuilder(context.getString(R.string.traffic_alert__missing_configurations_dialog_message_start))

            for (configurationTitle in missingConfigurationTitles) {
                dialogMessage.append(" - ").append(configurationTitle)

                // The newline goes only between entries, so the message does not end with a line
                // break.
                if (missingConfigurationTitles.indexOf(configurationTitle) < missingConfigurationTitles.size - 1) {
                    dialogMessage.append("\n")
                }
            }

            // The dialog is created with a null title and only the built message.
            val missingConfigurationDialog = SimpleDialogFragment.newInstance(
                null,
                dialogMessage.toString()
            )

            navigationController.showDialogFragment(missingConfigurationDialog, "missing_configuration_dialg_tag")
        }

        fun showAddAlarmBottomSheet(
            context: Context,
            navigationController: SharedNavigationController,
            bottomSheetListener: BottomSheetChooserDialogFragment.ItemListener,
            dialogTag: String) : BottomSheetChooserDialogFragment {

            // Both Bundle keys and the two item strings go to the fragment through its arguments.
            // The items are added in a fixed order, private before public.
            val dialogData = Bundle()
            dialogData.putString(
                "TRANSPORTATION_TYPE_CHOOSER_TITLE_ARGUMENT",
                context.resources.getString(R.string.traffic_alert__transportation_type_bottom_sheet_title)
            )

            val itemsList = mutableListOf<String>()

            itemsList.add(context.resources.getString(R.string.traffic_alert__transportation_type_private_bottom_sheet_title))
            itemsList.add(context.resources.getString(R.string.traffic_alert__transportation_type_public_bottom_sheet_title))

            dialogData.putStringArrayList(
                "TRANSPORTATION_TYPE_CHOOSER_ITEMS_LIST_ARGUMENT", ArrayList(itemsList)
            )

            // The fragment receives the controller's class name. It gets the listener before it is
            // shown under the caller's tag, and is returned so the caller can keep a reference.
            val bottomSheetDialog = BottomSheetChooserDialogFragment.newInstance(
                TransportationTypeChooserController::class.java.name, dialogData)
            bottomSheetDialog.setItemListener(bottomSheetListener)

            navigationController.showDialogFragment(bottomSheetDialog, dialogTag)

            return bottomSheetDialog
        }

        fun createPublicTransportAlarm(smartRoutingProvider: SmartRoutingProvider,
                                       source: LatLng, sourceName: String,
                                       destination: LatLng, destinationName: String) {
            // Show route planner screen
            smartRoutingProvider.showRoutePlanner()
        }

        /**
         * hasRealtime must be non-null, because !! throws otherwise. Without real-time data this
         * returns null, and with real-time data but no delay it returns "". A delay of -3 gives "-
         * 3", 0 gives "+ 0" and 5 gives "+ 5".
         */
        fun getFormattedDelayInformation(realTimeInformation: ConnectionDetailTripRealTimeInformation): String? {
            if (!realTimeInformation.hasRealtime!!) {
                return null
            }

            val delayInMinutes = realTimeInformation.delayInMinutes

            if (delayInMinutes != null) {
                if (delayInMinutes < 0) {
                    return "- " + abs(delayInMinutes)
                } else {
                    return "+ $delayInMinutes"
                }
            }

            return ""
        }

        /**
         * Uses the same null rule as getFormattedDelayInformation. A delay of zero or less gets
         * the first colour, while a positive or unknown delay gets the second, so early and
         * on-time trips share one colour.
         */
        fun getDelayTextColor(realTimeInformation: ConnectionDetailTripRealTimeInformation): Int? {
            if (!realTimeInformation.hasRealtime!!) {
                return null
            }

            val delayInMinutes = realTimeInformation.delayInMinutes

            if (delayInMinutes != null) {
                if (delayInMinutes <= 0) {
                    return Color.parseColor("#027a3b")
                } else {
                    return Color.parseColor("#e4262a")
                }
            }

            return Color.parseColor("#e4262a")
        }
    }
}
