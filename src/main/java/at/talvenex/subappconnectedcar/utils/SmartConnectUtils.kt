/*
 * Turns raw trip and vehicle values into display text and small classifications: eco scores into
 * bands, meter counts into kilometer strings, millisecond durations into clock-style text, dates
 * into day labels and time ranges, and display metrics into a small-screen check. All functions
 * live in the companion and keep no per-call state. The only shared state is a set of date
 * formatters that are created once and reused by the date functions. Words such as today,
 * yesterday, since, to and the unit names come from LanguageHelper string resources, and today and
 * yesterday detection comes from DateTimeHelper.
 */
package at.talvenex.subappconnectedcar.utils

import android.content.Context
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.locales.LanguageHelper
import com.zalroto.common.utils.DateTimeHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.pow
import kotlin.math.sqrt

class SmartConnectUtils {

    /** Bands of an eco score (0 to 100). */
    enum class EcoScoreValueType { GREAT, GOOD, BAD, UNKNOWN }

    companion object {
        /** 90 and above is great (as IsGreatScore), 70 and above good, below bad; null unknown. */
        fun getEcoScoreValueType(score: Float?): EcoScoreValueType = when {
            score == null -> EcoScoreValueType.UNKNOWN
            score >= 90f -> EcoScoreValueType.GREAT
            score >= 70f -> EcoScoreValueType.GOOD
            else -> EcoScoreValueType.BAD
        }

        /**
         * These formatters are built once when the companion is initialized, so they keep the
         * default locale of that moment, and every date function below reuses the same instances.
         */
        private val hourMinuteFormatter = SimpleDateFormat("HH:mm", Locale.getDefault())
        private val dayMonthFormatter = SimpleDateFormat("dd.MM", Locale.getDefault())
        private val dayFormatter = SimpleDateFormat("dd", Locale.getDefault())
        private val dayNameFormatter = SimpleDateFormat("E", Locale.getDefault())
        private val monthNameFormatter = SimpleDateFormat("MMMM", Locale.getDefault())
        private val dayMonthYearFormatter = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())

        @JvmStatic
        fun isSmallScreenDevice(context: Context): Boolean {
            val res = context.resources
            val dm = res.displayMetrics
            val widthPixels = dm.widthPixels.toDouble()
            val heightPixels = dm.heightPixels.toDouble()
            val density = dm.densityDpi.toDouble()

            // Gets the physical diagonal in inches by dividing each pixel dimension by densityDpi.
            // For example, 480x800 at 240 dpi gives sqrt(2² + 3.33²) ≈ 3.89, which counts as
            // small, while 1080x1920 at 480 dpi gives about 4.59, which does not.
            val displayInches = sqrt((widthPixels / density).pow(2) + (heightPixels / density).pow(2))

            return displayInches <= 4.5
        }

        /**
         * Maps the given color to its gradient counterpart
         *
         * @param color the color to map
         * @return the corresponding mapped gradient color, or null if not known
         */
        @JvmStatic
        fun mapGradientColor(color: String) = when (color) {
            "#ffc022" -> "#ffe406"
            "#ffdc00" -> "#fff000"
            "#c33940" -> "#f35a0c"
            "#e73c3f" -> "#fa5e0c"
            "#ea3796" -> "#f47a89"
            "#ca52a0" -> "#d474b3"
            "#5ec5c8" -> "#a9e69c"
            "#65f596" -> "#b5fa42"
            "#a44fbf" -> "#b672cb"
            "#5d4e89" -> "#7d71a0"
            "#00bb3f" -> "#00e20c"
            "#29bb9c" -> "#49e24c"
            "#0b6dc4" -> "#13ac94"
            "#1eaaf1" -> "#36dbe5"
            "#ef825b" -> "#f2a40e"
            "#f1a73b" -> "#fcda0b"
            else -> null
        }

        /**
         * returns the model, or make and model merged if the model has only one or two characters
         */
        @JvmStatic
        fun getFormattedVehicleTitle(make: String?, model: String?): String {
            // Starts from the model, then falls back to the make, then to an empty string. A
            // non-null empty model is kept, so a make with model "" still yields "".
            var formattedVehicleTitle = model ?: make ?: ""
            // Only a model of one or two characters gets the make prefixed, so make "Make" with
            // model "Z" becomes "Make Z", while a longer model stands alone.
            if (make != null && model != null && model.length in 1..2) formattedVehicleTitle = String.format("%s %s", make, model)
            return formattedVehicleTitle
        }

        @JvmStatic
        fun getFormattedTripDistanceInKm(distanceInMeters: Long, shortUnit: Boolean): String {
            // Divides as a double so that leftover meters survive as decimals. The pattern groups
            // thousands, always shows the decimal separator and keeps two decimals in the default
            // locale, so 1234567 m becomes "1,234.57" followed by the unit in an English locale.
            val distance = distanceInMeters / 1000.0
            // shortUnit picks the abbreviated unit resource; otherwise the full word is used.
            val unit = if (shortUnit) LanguageHelper.getInstance().getString(R.string.smartconnect__metric_km) else LanguageHelper.getInstance().getString(R.string.smartconnect__metric_switch_option_kilometer)
            return "%,#.02f %s".format(distance, unit)
        }

        @JvmStatic
        fun getFormattedOdoDistanceInKm(distanceInMeters: Long, shortUnit: Boolean): String {
            // Integer division truncates, so 1999 m shows as 1 and 999 m as 0, with thousands
            // grouped by the default locale.
            val distance = distanceInMeters / 1000
            val unit = if (shortUnit) LanguageHelper.getInstance().getString(R.string.smartconnect__metric_km) else LanguageHelper.getInstance().getString(R.string.smartconnect__metric_switch_option_kilometer)
            return "%,d %s".format(distance, unit)
        }

        @JvmStatic
        fun getTripFormattedDistanceInKm(distanceInMeters: Long): String {
            val distance = distanceInMeters / 1000.0
            // Below 10 km one decimal is kept, so 9400 m gives "9.4 km". From 10 km up the value
            // is truncated, so 15900 m gives "15 km". The unit here is a fixed literal, not a
            // resource.
            return if (distance < 10) String.format("%.1f km", distance) else String.format("%d km", distance.toInt())
        }

        @JvmStatic
        fun getFormattedMinutesHoursOrHourMinutesDuration(durationMilliseconds: Long): String {
            // Minutes are the remainder after whole hours, and hours are not capped, so 5400000 ms
            // gives 1 hour and 30 minutes. Seconds are dropped.
            val minutes = durationMilliseconds / (1000 * 60) % 60
            val hours = durationMilliseconds / (1000 * 60 * 60)
            // Produces three shapes: under an hour "25 min", whole hours "1 h", otherwise hours
            // with zero-padded minutes such as "2:05 h".
            return if (hours < 1L) {
                "$minutes min"
            } else if (hours >= 1L && minutes == 0L) {
                "$hours h"
            } else {
                val minutesFormatted = String.format("%02d", minutes)
                "${hours.toInt()}:$minutesFormatted h"
            }
        }

        @JvmStatic
        fun getFormattedHourMinuteDuration(durationMilliseconds: Long): String {
            val minutes = durationMilliseconds / (1000 * 60) % 60
            val hours = durationMilliseconds / (1000 * 60 * 60)

            // Always uses the hour form, even under an hour, so 1500000 ms gives "0:25 h". Hours
            // are not padded.
            val minutesFormatted = String.format("%02d", minutes)
            return "$hours:$minutesFormatted h"
        }

        /**
         * Whole numbers have equal ceiling and floor, so 3.0 gives true and 3.5 gives false. NaN
         * never equals itself and gives false, while infinities give true.
         */
        @JvmStatic
        fun checkIfDoubleNumberIsInteger(number: Double) = ceil(number) == floor(number)

        @JvmStatic
        fun getHourMinuteSecondFormattedDuration(durationMilliseconds: Long): String {
            val minutes = durationMilliseconds / (1000 * 60) % 60
            val seconds = (durationMilliseconds / 1000) % 60
            val hours = durationMilliseconds / (1000 * 60 * 60)
            val minutesFormatted = String.format("%02d", minutes)
            val secondsFormatted = String.format("%02d", seconds)
            // Each part is padded to at least two digits, so 3725000 ms gives "01:02:05". Hours
            // widen rather than wrap, so 100 hours prints as "100".
            val hoursFormatted = String.format("%02d", hours)
            return "$hoursFormatted:$minutesFormatted:$secondsFormatted"
        }

        @JvmStatic
        fun getDayMonthYear(date: Date): Triple<Int, Int, Int> {
            // Fields are read in the default time zone used by Calendar.getInstance.
            val calendar = Calendar.getInstance()
            calendar.time = date
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            // Calendar.MONTH is zero-based, so January comes out as 0, unlike the one-based number
            // getMonthName takes.
            val month = calendar.get(Calendar.MONTH)
            val year = calendar.get(Calendar.YEAR)

            return Triple(day, month, year)
        }

        @JvmStatic
        fun getDayMonthYear(dayMonthYear: Triple<Int, Int, Int>): Date {
            val calendar = Calendar.getInstance()
            // Starts from the current moment, so the returned date keeps the present time of day,
            // and only day, month and year come from the triple. The month is zero-based, as
            // produced by the other overload.
            calendar.time = Date()
            calendar[Calendar.DAY_OF_MONTH] = dayMonthYear.first
            calendar[Calendar.MONTH] = dayMonthYear.second
            calendar[Calendar.YEAR] = dayMonthYear.third
            return calendar.time
        }

        @JvmStatic
        fun getFormattedTimestamp(date: Date): String {
            val calendar = Calendar.getInstance()
            calendar.time = date
            // The long weekday name is the default label, and the today and yesterday checks below
            // replace it.
            var timestampString = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())

            if (DateTimeHelper.isToday(calendar.time)) {
                timestampString = LanguageHelper.getInstance().getString(R.string.cc_today_title)
            }

            if (DateTimeHelper.isYesterday(calendar.time)) {
                timestampString = LanguageHelper.getInstance().getString(R.string.cc_yesterday_title)
            }

            val dayString = dayFormatter.format(calendar.time)
            val monthString = monthNameFormatter.format(calendar.time)

            // Only the day label is uppercased, giving text like "MONDAY, 03. March" in an English
            // locale, with the month from the shared full-month formatter.
            return "${timestampString.uppercase(Locale.getDefault())}, $dayString. $monthString"
        }

        @JvmStatic
        fun getFormattedTripTimestamp(date: Date): String {
            val calendar = Calendar.getInstance()
            calendar.time = date
            var timestampString = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())

            if (DateTimeHelper.isToday(calendar.time)) {
                timestampString = LanguageHelper.getInstance().getString(R.string.cc_today_title)
            }

            if (DateTimeHelper.isYesterday(calendar.time)) {
                timestampString = LanguageHelper.getInstance().getString(R.string.cc_yesterday_title)
            }

            // Uses the same label logic as getFormattedTimestamp, followed by a dd.MM.yyyy date
            // instead of day and month name.
            val dayString = dayMonthYearFormatter.format(calendar.time)

            return "${timestampString.uppercase(Locale.getDefault())}, $dayString"
        }

        /**
         * returns day and time range -> Today, 17:26 - 17:56
         */
        fun getTripFromToTimestampFormatted(from: Date?, to: Date?): String {
            // A null start gives "-" as the day label. Today and yesterday use resource labels,
            // and other days use the short weekday name with periods stripped, followed by the
            // text DateTimeHelper.getDayMonthYear returns for that date.
            val dayString = if (from != null) if (DateTimeHelper.isToday(from)) {
                LanguageHelper.getInstance().getString(R.string.cc_today_title)
            } else {
                if (DateTimeHelper.isYesterday(from)) {
                    LanguageHelper.getInstance().getString(R.string.cc_yesterday_title)
                } else {
                    "${dayNameFormatter.format(from).replace(".", "")}${" ${DateTimeHelper.getDayMonthYear(from)}"}"
                }
            } else {
                "-"
            }

            // Each missing time becomes "-" on its own, so a trip without an end reads like
            // "Today, 17:26 - -".
            val fromString = from?.let { hourMinuteFormatter.format(it) } ?: "-"
            val toString = to?.let { hourMinuteFormatter.format(it) } ?: "-"

            return "$dayString, $fromString - $toString"
        }

        /**
         * returns time and day -> 17:26 Uhr, Today
         */
        fun getDTCTimestampFormatted(date: Date): String {
            val calendar = Calendar.getInstance()
            calendar.time = date

            val dayString = dayMonthYearFormatter.format(calendar.time)
            // The yesterday check runs after the today check and replaces the plain date. The time
            // always carries the literal suffix "Uhr" rather than a resource string.
            val dayTodayString = if (DateTimeHelper.isToday(calendar.time)) LanguageHelper.getInstance().getString(R.string.cc_today_title) else dayString
            val dayTodayYesterdayString = if (DateTimeHelper.isYesterday(calendar.time)) LanguageHelper.getInstance().getString(R.string.cc_yesterday_title) else dayTodayString

            return "${hourMinuteFormatter.format(calendar.time)} Uhr, $dayTodayYesterdayString"
        }

        /**
         * returns from to time range -> 17:26 to 17:56
         */
        @JvmStatic
        fun getFromToFormatted(from: Date?, to: Date?): String {
            val fromString = from?.let { hourMinuteFormatter.format(it) } ?: "-"
            val toString = to?.let { hourMinuteFormatter.format(it) } ?: "-"
            // Null ends show as "-", and the word between them comes from the cc_to_title
            // resource.
            return "$fromString ${LanguageHelper.getInstance().getString(R.string.cc_to_title)} $toString"
        }

        /**
         * returns from time -> Since 17:26
         */
        @JvmStatic
        fun getFromToFormattedTime(from: Date?): String {
            val fromString = from?.let { hourMinuteFormatter.format(it) } ?: "-"
            // Only a start time is used: the since label followed by HH:mm, or "-" when the date
            // is null.
            return "${LanguageHelper.getInstance().getString(R.string.cc_since_title)} $fromString"
        }

        @JvmStatic
        fun getTimeFormatted(date: Date?): String {
            // Unlike the range helpers, a null date gives an empty string rather than "-".
            return date?.let { hourMinuteFormatter.format(it) } ?: ""
        }

        @JvmStatic
        fun getDayMonthFormatted(date: Date): String {
            return dayMonthFormatter.format(date)
        }

        @JvmStatic
        fun getDayMonthYearFormatted(date: Date): String {
            return dayMonthYearFormatter.format(date)
        }

        fun isSameDay(date1: Date, date2: Date): Boolean {
            val cal1 = Calendar.getInstance()
            cal1.time = date1
            val cal2 = Calendar.getInstance()
            cal2.time = date2
            // Compares era, year and day of year in the default time zone, so two instants on one
            // calendar date match even hours apart, while the same day number in different years
            // does not.
            return cal1[Calendar.ERA] == cal2[Calendar.ERA] &&
                    cal1[Calendar.YEAR] == cal2[Calendar.YEAR] &&
                    cal1[Calendar.DAY_OF_YEAR] == cal2[Calendar.DAY_OF_YEAR]
        }

        fun getMonthName(monthNumber: Int): String {
            // Takes a one-based month, so 1 gives the first label and 12 the last. Anything
            // outside 1..12, including a zero-based Calendar.MONTH of 0, yields an empty string.
            // The labels are fixed literals that do not follow the locale.
            return when (monthNumber) {
                1 -> "Jan."
                2 -> "Feb."
                3 -> "März"
                4 -> "Apr."
                5 -> "Mai"
                6 -> "Juni"
                7 -> "Juli"
                8 -> "Aug."
                9 -> "Sept."
                10 -> "Okt."
                11 -> "Nov."
                12 -> "Dez."
                else -> ""
            }
        }
    }
}
