/*
 * Base for business PoI items: it derives the id from the header and the location from geo data or
 * the address. It also turns today's weekly opening hours into a colored text label.
 * getOpeningHourLabel passes the stored maxOpeningHours and currentOpeningInformation to
 * getOpeningHoursLabel. It then maps the PoiOpeningState it gets back into an AdditionalInfoText
 * with that state's text and color. Subclasses supply the category label and a copy with a changed
 * favorite flag.
 */
package at.talvenex.smr.data.poi.item

import android.content.Context

import at.talvenex.smr.R
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.poi.PoiOpeningState
import at.talvenex.smr.net.api.Address
import at.talvenex.smr.net.api.ComputedOpeningInformation
import at.talvenex.smr.net.api.GeoData
import at.talvenex.smr.net.api.Opening
import at.talvenex.smr.net.api.OpeningHour
import at.talvenex.smr.net.api.PoiHeader
import at.talvenex.smr.net.api.PoiItemCategory
import at.talvenex.smr.net.api.Rating
import at.talvenex.smr.net.api.WeekOpeningHours
import at.talvenex.smr.ui.poi.AdditionalInfoText

import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalTime
import org.threeten.bp.ZonedDateTime

abstract class BusinessPoiItem(
    open val header: PoiHeader<out PoiItemCategory>,
    open val address: Address?,
    open val rating: Rating?,
    open val geoData: GeoData?,
    open val openingHours: List<Opening>?,
    open val maxOpeningHours: WeekOpeningHours?,
    open val currentOpeningInformation: ComputedOpeningInformation? = null,
    open val favorite: Boolean
) : PoiItem {

    override val id: String?
        get() = header.id


    abstract fun asFavorite(isFavorite: Boolean): PoiItem

    /**
     * The first geoData coordinate wins. The address is used only when it has both latitude and
     * longitude, otherwise the result is null.
     */
    override val location: LocationWrapper?
        get() {
            val coordinates = geoData?.coordinates?.firstOrNull()
            if (coordinates != null) {
                return coordinates
            }

            val latitude = address?.latitude
            val longitude = address?.longitude
            if (latitude != null && longitude != null) {
                return LocationWrapper(latitude, longitude)
            }
            return null
        }

    abstract fun getCategoryLabel(context: Context): String?

    /**
     * Returns a text with the opening state of this PoI.
     */
    fun getOpeningHourLabel(context: Context): AdditionalInfoText? {
        val openingHoursLabel = getOpeningHoursLabel(maxOpeningHours, currentOpeningInformation)
        // An all-day Opened state uses the fixed open-24h string instead of the state's own text.
        // A null result from getOpeningHoursLabel, or any other state, gives null.
        return when (openingHoursLabel) {
            is PoiOpeningState.Opened -> if (openingHoursLabel.is24HoursOpen) {
                AdditionalInfoText(
                    context.getString(R.string.poi_openingHours_open24h),
                    openingHoursLabel.getTextColor()
                )
            } else {
                AdditionalInfoText(
                    openingHoursLabel.getText(context),
                    openingHoursLabel.getTextColor()
                )
            }
            is PoiOpeningState.OpensSoon -> AdditionalInfoText(
                openingHoursLabel.getText(context),
                openingHoursLabel.getTextColor()
            )
            is PoiOpeningState.ClosesSoon -> AdditionalInfoText(
                openingHoursLabel.getText(context),
                openingHoursLabel.getTextColor()
            )
            PoiOpeningState.Closed -> AdditionalInfoText(
                PoiOpeningState.Closed.getText(context),
                PoiOpeningState.Closed.getTextColor()
            )
            else -> null
        }
    }

    /**
     * Returns null when openings is null or today's list, picked by the current ZonedDateTime
     * weekday, is null or empty. Otherwise it classifies one slot of today against the current
     * local time.
     */
    open fun getOpeningHoursLabel(
        openings: WeekOpeningHours?,
        currentOpeningInformation: ComputedOpeningInformation? = null
    ): PoiOpeningState? {
        return openings?.let {
            val day = ZonedDateTime.now().dayOfWeek

            val openingHoursList: List<OpeningHour>? = when (day) {
                DayOfWeek.MONDAY -> it.monday
                DayOfWeek.TUESDAY -> it.tuesday
                DayOfWeek.WEDNESDAY -> it.wednesday
                DayOfWeek.THURSDAY -> it.thursday
                DayOfWeek.FRIDAY -> it.friday
                DayOfWeek.SATURDAY -> it.saturday
                DayOfWeek.SUNDAY -> it.sunday
            }

            if (openingHoursList != null && openingHoursList.isNotEmpty()) {
                val now = LocalTime.now()

                // Takes the first slot that has not yet ended, else the first slot of the day.
                // With slots 08:00–12:00 and 14:00–18:00 at 13:30, the 14:00 slot is chosen. It
                // opens within the hour, so the result is OpensSoon with (1800 s / 60) + 1 = 31
                // minutes.
                val openingHour =
                    openingHoursList.firstOrNull { hour -> hour.getEndTime().isAfter(now) } ?: openingHoursList[0]

                val beginTime = openingHour.getStartTime()
                val endTime = openingHour.getEndTime()

                // open for at least 23:59 h counts as open all day
                val isOpenAllDay =
                    currentOpeningInformation?.openAllDay ?: (endTime.toSecondOfDay() - beginTime.toSecondOfDay()
                            >= 86340)

                // ClosesSoon is tested before the plain open case, so a slot ending within the
                // next hour never reports Opened(false). All comparisons are strict: at exactly
                // the begin time, neither isBefore nor isAfter holds, and the result is Closed.
                // With end 18:00 and now 17:20:30, the ClosesSoon minutes are 2370 / 60 + 1 = 40.
                // Integer division truncates before the 1 is added.
                when {
                    isOpenAllDay -> PoiOpeningState.Opened(true)
                    endTime.isAfter(now) && beginTime.isBefore(now) && now.plusHours(1)
                        .isAfter(endTime) -> {
                        val minutesUntilClosing =
                            (endTime.toSecondOfDay() - now.toSecondOfDay()) / 60 + 1
                        PoiOpeningState.ClosesSoon(minutesUntilClosing)
                    }

                    beginTime.isAfter(now) && now.plusHours(1)
                        .isAfter(beginTime) -> {
                        val minutesUntilOpening =
                            (beginTime.toSecondOfDay() - now.toSecondOfDay()) / 60 + 1
                        PoiOpeningState.OpensSoon(minutesUntilOpening)
                    }

                    endTime.isAfter(now) && beginTime.isBefore(now) -> PoiOpeningState.Opened(
                        false
                    )
                    else -> PoiOpeningState.Closed
                }
            } else {
                null
            }
        }
    }
}
