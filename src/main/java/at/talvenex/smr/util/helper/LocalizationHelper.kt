/*
 * Turns durations, distances, money amounts, times and dates into display strings, and parses a
 * few date formats back. Most methods split a value into units, pick an Android string resource by
 * which units are non-zero and by the requested format, and fill in its placeholders. Route
 * section headlines are built from the duration and distance formatters, and currency text is
 * built from the number formatter, which uses the locale from getLocale. The object holds no
 * mutable state: each call builds its own formatter, so calls need no particular order. Relative
 * wording such as today, tomorrow or elapsed time is decided against the current clock.
 */
package at.talvenex.smr.util.helper

import android.content.Context
import at.talvenex.smr.R
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.net.api.Language
import at.talvenex.smr.net.model.RouteSectionType
import at.talvenex.smr.util.extensions.toLocalDateTime
import at.talvenex.smr.util.locale.LocaleHelper
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import kotlin.math.roundToInt
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit

object LocalizationHelper {

    /**
     * Used when no currency code is given or Currency.getInstance rejects the code.
     */
    private val DEFAULT_CURRENCY = Currency.getInstance("EUR")

    /**
     * Chooses between the plain resource variants and the spaced uppercase ones in
     * getLocalizedDuration; null behaves like SHORT.
     */
    enum class DurationFormat {
        SHORT,
        MEDIUM
    }

    fun getLanguage(context: Context): Language {
        return Language.GERMAN
    }

    fun getLocale(context: Context): Locale {
        // Always German, independent of the device configuration
        return Locale.GERMANY
    }

    fun getLocalizedDuration(
        context: Context,
        duration: Duration,
        format: DurationFormat? = DurationFormat.SHORT,
    ): String {
        // toMinutes truncates leftover seconds, so 90 seconds is shown as 1 minute.
        return getLocalizedDuration(context, duration.toMinutes(), format)
    }

    /**
     * Converts a duration in minutes into a localized string.
     *
     * Examples:
     *   - 1 h
     *   - 1 min
     *   - 1 h 25 min
     *   - 2 h 30 min
     */
    fun getLocalizedDuration(
        context: Context,
        durationInM: Long,
        format: DurationFormat? = DurationFormat.SHORT,
    ): String {
        // The duration is split into whole days, then the remaining hours, then the remaining
        // minutes, e.g. 1585 min gives 1 day, 2 h and 25 min.
        val duration = Duration.ofMinutes(durationInM)

        val days = duration.toDays()
        val hours = duration.minusDays(days).toHours()
        val minutes = duration.minusDays(days).minusHours(hours).toMinutes()

        // Any non-zero day count picks the three-part string, even when hours or minutes are zero.
        if (days > 0) {
            return if (format == DurationFormat.MEDIUM) {
                context.getString(
                    R.string.duration_days_hours_minutes_spaced_medium_uppercase,
                    days,
                    hours,
                    minutes
                )
            } else context.getString(R.string.duration_days_hours_minutes_x, days, hours, minutes)
        }

        // When minutes is 0, the hours-only strings are used, e.g. 120 min gives the 2 h string.
        if (hours > 0) {
            return if (minutes > 0) {
                if (format == DurationFormat.MEDIUM) {
                    context.getString(
                        R.string.duration_hours_minutes_spaced_uppercase,
                        hours,
                        minutes
                    )
                } else context.getString(R.string.duration_hours_minutes_x, hours, minutes)
            } else {
                if (format == DurationFormat.MEDIUM) {
                    context.getString(R.string.duration_hours_spaced_uppercase, hours)
                } else context.getString(R.string.duration_hours_x, hours)
            }
        }

        // Anything under one hour ends here, and so do zero and negative input, which are shown as
        // the raw minute count.
        return if (format == DurationFormat.MEDIUM) {
            context.getString(R.string.duration_minutes_spaced_x_uppercase, minutes)
        } else context.getString(R.string.duration_minutes_x, minutes)
    }

    /**
     * Returns null for section types other than WALK and DRIVE, whatever the duration and distance
     * are.
     */
    fun getLocalizedRouteSectionHeadline(
        context: Context,
        transportationMode: TransportationMode,
        sectionType: RouteSectionType,
        duration: Long?,
        distance: Long?,
    ): String? {
        // Skip for null or zero duration
        val durationString = if (duration != null && duration != 0L) {
            getLocalizedDuration(context, duration)
        } else {
            null
        }

        // Skip for null or zero distance
        val distanceString =
            if (distance != null && distance > 0) getLocalizedDistance(context, distance) else null

        val subtext = when (sectionType) {
            RouteSectionType.WALK -> R.string.public_route_detail_walk_section
            // A DRIVE section is labelled as a bike section for the two bike-related
            // transportation modes.
            RouteSectionType.DRIVE -> when (transportationMode) {
                TransportationMode.CARRIAGE_OF_BIKE, TransportationMode.BIKE_N_RIDE -> R.string.public_route_detail_bike_section
                else -> R.string.public_route_detail_drive_section
            }
            else -> null
        } ?: return null

        val subtextString = context.getString(subtext)
        if (durationString != null && distanceString != null) {
            // Placeholder order is duration, section label, distance.
            return context.getString(
                R.string.route_section_duration_distance_format,
                durationString,
                subtextString,
                distanceString
            )
        }

        if (durationString != null) {
            return context.getString(R.string.route_section_duration_format, durationString, subtextString)
        }

        if (distanceString != null) {
            return context.getString(R.string.route_section_distance_format, subtextString, distanceString)
        }

        // With neither a duration nor a distance, only the section label is returned.
        return subtextString
    }

    /**
     * Formats local time difference between local datetime and current datetime.
     * Prefers to chose the largest time unit difference.
     * Examples: Vor 10 min, Vor 15 h, Vor 2 Tagen, Vor 1 Monat
     *
     * @param context context for vars
     * @param time local date time to get difference from actual date
     * @return string of difference with unit of time
     */
    fun getLocalizedTimeDifference(context: Context, time: LocalDateTime): String {
        // Each ChronoUnit.between call counts whole units only, so 59 minutes gives 0 hours; a
        // time in the future yields negative counts.
        val now = Instant.now().toLocalDateTime()

        val minutesBetween = ChronoUnit.MINUTES.between(time, now)
        val hoursBetween = ChronoUnit.HOURS.between(time, now)
        val daysBetween = ChronoUnit.DAYS.between(time, now)
        val monthsBetween = ChronoUnit.MONTHS.between(time, now)

        // The largest unit with at least one whole unit wins, with singular and plural resources
        // split at 1; e.g. 26 hours ago gives 1 day, so the singular day string is used.
        return if (monthsBetween > 0) {
            if (monthsBetween > 1) {
                context.getString(R.string.duration_months_format, monthsBetween)
            } else {
                context.getString(R.string.duration_month_format, monthsBetween)
            }
        } else if (daysBetween > 0) {
            if (daysBetween > 1) {
                context.getString(R.string.duration_days_format, daysBetween)
            } else {
                context.getString(R.string.duration_day_format, daysBetween)
            }
        } else if (hoursBetween > 0) {
            if (hoursBetween > 1) {
                context.getString(R.string.duration_long_hours_x, hoursBetween)
            } else {
                context.getString(R.string.duration_long_hour_x, hoursBetween)
            }
        } else {
            // Differences below one hour, including zero and negative (future) ones, are shown as
            // minutes.
            context.getString(R.string.duration_minutes_spaced_x, minutesBetween)
        }
    }

    /**
     * Uses the same day, hour and minute split as getLocalizedDuration. Any value of a day or more
     * shows the unlimited-duration text, and everything else is wrapped in the maximum-duration
     * format with singular or plural hour wording; e.g. 90 min uses the one-hour-and-minutes
     * string with 1 and 30.
     */
    fun getLongLocalizedMaxParkingDuration(context: Context, durationInM: Long): String {
        val duration = Duration.ofMinutes(durationInM)

        val days = duration.toDays()
        val hours = duration.minusDays(days).toHours()
        val minutes = duration.minusDays(days).minusHours(hours).toMinutes()

        return if (days > 0) {
            context.getString(R.string.poi_detail_parking_unlimitedDuration)
        } else if (hours > 0) {
            if (minutes > 0) {
                if (hours > 1) {
                    context.getString(
                        R.string.poi_detail_maximumDuration_format,
                        context.getString(R.string.duration_long_hours_minutes_x, hours, minutes)
                    )
                } else {
                    context.getString(
                        R.string.poi_detail_maximumDuration_format,
                        context.getString(R.string.duration_long_hour_minutes_x, hours, minutes)
                    )
                }
            } else {
                if (hours > 1) {
                    context.getString(
                        R.string.poi_detail_maximumDuration_format,
                        context.getString(R.string.duration_long_hours_x, hours)
                    )
                } else {
                    context.getString(
                        R.string.poi_detail_maximumDuration_format,
                        context.getString(R.string.duration_long_hour_x, hours)
                    )
                }
            }
        } else {
            context.getString(
                R.string.poi_detail_maximumDuration_format,
                context.getString(R.string.duration_long_minutes_x, minutes)
            )
        }
    }

    /**
     * Converts a distance into a localized string.
     *
     * Examples:
     *   - 200 m
     *   - 1.1 km
     *   - 6.9 km
     *   - 15 km
     */
    fun getLocalizedDistance(context: Context, distanceInM: Long): String {
        // Number formatting here follows the device default locale, not getLocale.
        val formatter = DecimalFormat.getNumberInstance(Locale.getDefault()) as DecimalFormat

        return if (distanceInM < 1000) {
            context.getString(R.string.x_m, formatter.format(distanceInM))
        } else if (distanceInM < 10000) {
            // Rounds to tenths of a kilometre, e.g. 6949 m gives 69.49, which rounds to 69 and
            // then becomes 6.9 km.
            val tenthsOfKm: Float = distanceInM / 100f
            val kmDistanceRounded: Float = tenthsOfKm.roundToInt() / 10f

            // Whole results are printed without a fraction, e.g. 1960 m rounds to 2.0, which is
            // shown as 2 km.
            if (kmDistanceRounded - kmDistanceRounded.toInt() == 0f) {
               formatter.maximumFractionDigits = 0
               context.getString(R.string.x_km, formatter.format(kmDistanceRounded.roundToInt()))
            } else {
               context.getString(R.string.x_km, formatter.format(kmDistanceRounded))
            }
        } else {
            // From 10 km up, values are rounded to whole kilometres, e.g. 14500 m gives 14.5, and
            // roundToInt rounds that up to 15.
            context.getString(
                R.string.x_km,
                  formatter.format((distanceInM / 1000f).roundToInt())
            )
        }
    }

    // TODO: Check localization
    fun getLocalizedCurrency(context: Context, amount: Double, currency: String? = null, digits: Int = 2): String {
        // An unknown or malformed code falls back to EUR instead of throwing.
        val currencyObj = if (currency != null) {
            try {
                Currency.getInstance(currency)
            } catch (e: Exception) {
                DEFAULT_CURRENCY
            }
        } else {
            DEFAULT_CURRENCY
        }
        // Currency.symbol is resolved for the default locale, so the same currency may show as a
        // sign or as a code.
        return context.getString(R.string.currency_format, currencyObj.symbol, getLocalizedNumber(context, amount, digits))
    }

    fun getLocalizedNumber(
        context: Context,
        amount: Double,
        digits: Int = 2,
    ): String {
        // Setting both fraction limits to digits fixes the length, e.g. 3.5 with 2 digits gives
        // "3,50" in the German locale.
        val formatter = NumberFormat.getNumberInstance(getLocale(context)) as DecimalFormat
        formatter.minimumFractionDigits = digits
        formatter.maximumFractionDigits = digits
        return formatter.format(amount)
    }

    fun getLocalizedTime(time: LocalTime): String {
        // 24-hour clock with leading zeros.
        return time.format(DateTimeFormatter.ofPattern("HH:mm"))
    }

    fun getLocalizedDateTime(context: Context, time: ZonedDateTime): String {
        // now uses the system zone, while each argument's local date is taken in its own zone.
        val now = ZonedDateTime.now()

        return if (time.toLocalDate() == now.toLocalDate()) {
            context.getString(R.string.adjustTime_route_today_android) + " " + time.format(DateTimeFormatter.ofPattern("HH:mm"))
        } else if (time.toLocalDate() == now.toLocalDate().plusDays(1)) {
            context.getString(R.string.adjustTime_route_tomorrow_android) + " " + time.format(
                DateTimeFormatter.ofPattern("HH:mm")
            )
        } else {
            // Every other date, past days included, uses the resource pattern with the locale from
            // LocaleHelper.
            val formatter = DateTimeFormatter.ofPattern(
                context.getString(R.string.transportation_bar_date_format),
                LocaleHelper.getCurrentLocale(context)
            )
            time.format(formatter)
        }
    }

    fun getLocalizedDateTime(context: Context, instant: Instant): String {
        val formatter = DateTimeFormatter.ofPattern(
            context.getString(R.string.traffic_validity_date_format),
            LocaleHelper.getCurrentLocale(context)
        )
        // The instant is shown in the device's current time zone.
        return instant.atZone(ZoneId.systemDefault()).format(formatter)
    }

    fun getLocalizedISODateTime(instant: Instant): String {
        // Colons in the time part are written as underscores, and no offset is included.
        return instant.atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH_mm_ss"))
    }

    fun getLocalizedDate(time: LocalDate): String {
        // Two-digit year.
        return time.format(DateTimeFormatter.ofPattern("dd.MM.yy"))
    }

    fun getLongLocalizedDate(time: LocalDate): String {
        return time.format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))
    }

    fun getLocalizedDayMonth(time: LocalDate): String {
        return time.format(DateTimeFormatter.ofPattern("dd.MM."))
    }

    fun getLocalizedDateWithDayOfWeek(time: ZonedDateTime): String {
        // The day name uses the default locale, because no locale is passed to the formatter.
        return time.format(DateTimeFormatter.ofPattern("EEEE, dd.MM.yyyy"))
    }

    fun getLocalizedDateTime(time: ZonedDateTime): String {
        // Output can be read back by parseLocalizedDateTime.
        return time.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
    }

    fun parseLocalizedDate(stringDate: String): LocalDate {
        // Throws DateTimeParseException on input that does not match the pattern, unlike
        // parseLocalizedDateTime.
        return LocalDate.parse(stringDate, DateTimeFormatter.ofPattern("dd.MM.yyyy"))
    }

    fun parseLocalizedDateTime(time: String): ZonedDateTime? {
        return try {
            // Any parse failure is turned into null.
            ZonedDateTime.parse(time, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        } catch (e: Exception) {
            null
        }
    }

    fun secondsToMin(seconds: Long): Long {
        // Integer division truncates, e.g. 119 seconds gives 1.
        return seconds / 60
    }


    fun getLocalizedCountryName(context: Context, countryCode: String): String {
        // Builds a locale from the region code alone so that its country name can be shown in the
        // current app locale.
        return Locale("", countryCode)
            .getDisplayCountry(LocaleHelper.getCurrentLocale(context))
    }

    fun getLocalizedSpeed(context: Context, speedInKmh: Int): String {
        return LocaleHelper.getString(context, R.string.speed_km_format, speedInKmh)
    }
}
