/*
 * Maps the four statistics time-frame options to localized titles and back, works out the date
 * range each preset option covers, and picks the eco-score trend icon and color. The options are
 * plain Int constants guarded by an IntDef annotation, so lint can flag other values. Titles come
 * from LanguageHelper, and getTimeFrameOption reverses getTimeFrameOptionTitle by comparing
 * against the same strings, so both must read the same resources. The period helpers build fresh
 * Calendar instances from the current time on each call and share no state.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.IntDef
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.backend.statistics.models.VehicleStatisticsEcoScore
import at.talvenex.subappconnectedcar.locales.LanguageHelper
import at.talvenex.subappconnectedcar.utils.SmartConnectUtils
import com.zalroto.common.utils.DateTimeHelper
import java.util.Calendar
import java.util.Date
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

class StatisticsTimeFrame {

    /**
     * Applied to Int types (Target TYPE) so lint checks that only the four constants below are
     * passed where an option is expected.
     */
    @IntDef(LAST_DAY, LAST_WEEK, LAST_MONTH, PERIOD)
    @Retention(AnnotationRetention.RUNTIME)
    @Target(AnnotationTarget.TYPE)
    annotation class TimeFrameOption

    companion object {

        /**
         * Values run consecutively from 0, so each one also equals its index in
         * getTimeFrameOptions.
         */
        const val LAST_DAY = 0
        const val LAST_WEEK = 1
        const val LAST_MONTH = 2
        const val PERIOD = 3

        /**
         * Returns a new list on each call in display order; since the constants are 0 to 3,
         * position i holds option i.
         */
        fun getTimeFrameOptions(): List<Int> = arrayListOf(
            LAST_DAY,
            LAST_WEEK,
            LAST_MONTH,
            PERIOD
        )


        /**
         * Returns the localized label for an option, or null for any value outside the four
         * constants. timeFramePeriod and showFullTimeFramePeriod only matter for PERIOD; the
         * preset options ignore them.
         */
        fun getTimeFrameOptionTitle(
            timeOption: @TimeFrameOption Int,
            timeFramePeriod: Pair<Date, Date>?,
            showFullTimeFramePeriod: Boolean
        ): String? = when (timeOption) {
            LAST_DAY -> {
                LanguageHelper.getInstance().getString(R.string.smartconnect__time_frame_option_last_day)
            }
            LAST_WEEK -> {
                LanguageHelper.getInstance().getString(R.string.smartconnect__time_frame_option_last_week)
            }
            LAST_MONTH -> {
                LanguageHelper.getInstance().getString(R.string.smartconnect__time_frame_option_last_month)
            }
            PERIOD -> {
                if (timeFramePeriod != null) {
                    val timeFrameFromTitle = LanguageHelper.getInstance().getString(R.string.smartconnect__time_frame_picker_period_from)
                    val timeFrameToTitle = LanguageHelper.getInstance().getString(R.string.smartconnect__time_frame_picker_period_to)
                    val dateFrom = if (showFullTimeFramePeriod) {
                        DateTimeHelper.getDayMonthYear(timeFramePeriod.first)
                    } else {
                        SmartConnectUtils.getDayMonthFormatted(timeFramePeriod.first)
                    }
                    val dateTo = if (showFullTimeFramePeriod) {
                        DateTimeHelper.getDayMonthYear(timeFramePeriod.second)
                    } else {
                        SmartConnectUtils.getDayMonthFormatted(timeFramePeriod.second)
                    }
                    // The full form reads "<from label> <start date> <to label> <end date>" with
                    // day, month and year, while the short form is just "<start> - <end>" with day
                    // and month.
                    if (showFullTimeFramePeriod) {
                        "$timeFrameFromTitle $dateFrom $timeFrameToTitle $dateTo"
                    } else {
                        "$dateFrom - $dateTo"
                    }
                } else {
                   // A built string is never null, so the fallback to the generic period title
                   // applies only when no timeFramePeriod was given.
                   null
                } ?: LanguageHelper.getInstance().getString(R.string.smartconnect__time_frame_option_period)
            }
            else -> null
        }


        /**
         * Reverse lookup by exact match against the plain option titles. A PERIOD title with dates
         * from getTimeFrameOptionTitle does not match and yields null, as does any text other than
         * the current LanguageHelper strings.
         */
        fun getTimeFrameOption(name: String): @TimeFrameOption Int? = when (name) {
            LanguageHelper.getInstance().getString(R.string.smartconnect__time_frame_option_last_day) -> LAST_DAY
            LanguageHelper.getInstance().getString(R.string.smartconnect__time_frame_option_last_week) -> LAST_WEEK
            LanguageHelper.getInstance().getString(R.string.smartconnect__time_frame_option_last_month) -> LAST_MONTH
            LanguageHelper.getInstance().getString(R.string.smartconnect__time_frame_option_period) -> PERIOD
            else -> null
        }

        /**
         * Both ends fall on today: at 14:30 the pair is today 00:00:00.000 to today 23:59:59.999,
         * in the default time zone of Calendar.getInstance().
         */
        fun lastDayTimeFramePeriod(): Pair<Date, Date> {

            val startCalendar = Calendar.getInstance()
            startCalendar.time = Date()
            startCalendar[Calendar.MILLISECOND] = startCalendar.getActualMinimum(Calendar.MILLISECOND)
            startCalendar[Calendar.SECOND] = startCalendar.getActualMinimum(Calendar.SECOND)
            startCalendar[Calendar.MINUTE] = startCalendar.getActualMinimum(Calendar.MINUTE)
            startCalendar[Calendar.HOUR_OF_DAY] = startCalendar.getActualMinimum(Calendar.HOUR_OF_DAY)

            val endCalendar  = Calendar.getInstance()
            endCalendar.time = Date()
            endCalendar[Calendar.MILLISECOND] = 999
            endCalendar[Calendar.SECOND] = 59
            endCalendar[Calendar.MINUTE] = 59
            endCalendar[Calendar.HOUR_OF_DAY] = 23

            return Pair(startCalendar.time, endCalendar.time)

        }

        /**
         * Start is midnight on the first day of the current week per the locale's firstDayOfWeek,
         * and end is the last millisecond of today. With Monday as first day and today a Thursday,
         * the range is Monday 00:00 to Thursday 23:59:59.999.
         */
        fun lastWeekTimeFramePeriod(): Pair<Date, Date> {

            val startCalendar = Calendar.getInstance()
            startCalendar.time = Date()
            startCalendar[Calendar.MILLISECOND] = startCalendar.getActualMinimum(Calendar.MILLISECOND)
            startCalendar[Calendar.SECOND] = startCalendar.getActualMinimum(Calendar.SECOND)
            startCalendar[Calendar.MINUTE] = startCalendar.getActualMinimum(Calendar.MINUTE)
            startCalendar[Calendar.HOUR_OF_DAY] = startCalendar.getActualMinimum(Calendar.HOUR_OF_DAY)
            // Setting DAY_OF_WEEK resolves within the current week as the locale defines it, so
            // only the day changes.
            startCalendar[Calendar.DAY_OF_WEEK] = startCalendar.firstDayOfWeek

            val endCalendar  = Calendar.getInstance()
            endCalendar.time = Date()
            endCalendar[Calendar.MILLISECOND] = 999
            endCalendar[Calendar.SECOND] = 59
            endCalendar[Calendar.MINUTE] = 59
            endCalendar[Calendar.HOUR_OF_DAY] = 23

            return Pair(startCalendar.time, endCalendar.time)

        }

        /**
         * Start is midnight on the first day of the current month, and end is the last millisecond
         * of today; on the 1st both ends fall on the same day.
         */
        fun lastMonthTimeFramePeriod(): Pair<Date, Date> {

            val startCalendar = Calendar.getInstance()
            startCalendar.time = Date()
            startCalendar[Calendar.MILLISECOND] = startCalendar.getActualMinimum(Calendar.MILLISECOND)
            startCalendar[Calendar.SECOND] = startCalendar.getActualMinimum(Calendar.SECOND)
            startCalendar[Calendar.MINUTE] = startCalendar.getActualMinimum(Calendar.MINUTE)
            startCalendar[Calendar.HOUR_OF_DAY] = startCalendar.getActualMinimum(Calendar.HOUR_OF_DAY)
            startCalendar[Calendar.DAY_OF_MONTH] = startCalendar.getActualMinimum(Calendar.DAY_OF_MONTH)

            val endCalendar  = Calendar.getInstance()
            endCalendar.time = Date()
            endCalendar[Calendar.MILLISECOND] = 999
            endCalendar[Calendar.SECOND] = 59
            endCalendar[Calendar.MINUTE] = 59
            endCalendar[Calendar.HOUR_OF_DAY] = 23

            return Pair(startCalendar.time, endCalendar.time)

        }

        /**
         * Returns 0 for a trend outside the three known values, so callers must treat 0 as no icon
         * rather than pass it to a drawable lookup.
         */
        @DrawableRes
        fun getEcoScoreTrendingIcon(trend: Int) = when (trend) {
            VehicleStatisticsEcoScore.TREND_DOWN -> { R.drawable.smartconnect__eco_score_value_icon_trend_down }
            VehicleStatisticsEcoScore.TREND_NORMAL -> { R.drawable.smartconnect__eco_score_value_icon_trend_normal }
            VehicleStatisticsEcoScore.TREND_UP -> { R.drawable.smartconnect__eco_score_value_icon_trend_up }
            else -> {0}
        }


        /**
         * Unknown trend values fall back to the normal-trend color, unlike the icon lookup, which
         * returns 0.
         */
        @ColorInt
        fun getEcoScoreTrendingColor(context: Context, trend: Int) = when (trend) {
            VehicleStatisticsEcoScore.TREND_DOWN -> { context.resources.getColor(R.color.smartconnect__eco_score_trend_down) }
            VehicleStatisticsEcoScore.TREND_NORMAL -> { context.resources.getColor(R.color.smartconnect__eco_score_trend_normal) }
            VehicleStatisticsEcoScore.TREND_UP -> { context.resources.getColor(R.color.smartconnect__eco_score_trend_up) }
            else -> { context.resources.getColor(R.color.smartconnect__eco_score_trend_normal)
            }
        }
    }

}
