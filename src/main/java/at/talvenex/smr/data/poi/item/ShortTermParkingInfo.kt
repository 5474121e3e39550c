/*
 * Turns short-term parking data into display texts for a point of interest. getOpeningInfo reports
 * nonchargeable when no price is nonzero, available for priced APZ parking, and otherwise asks
 * getPricingState, which compares today's opening slots with the current clock time. The chosen
 * state supplies its text and color via the context. getMaxDuration wraps a localized
 * maximum-duration text.
 */
package at.talvenex.smr.data.poi.item

import android.content.Context

import at.talvenex.smr.net.api.ComputedOpeningInformation
import at.talvenex.smr.net.api.OpeningHour
import at.talvenex.smr.net.api.SeasonPrices
import at.talvenex.smr.net.api.WeekOpeningHours
import at.talvenex.smr.ui.logic.PoiPricingState
import at.talvenex.smr.ui.poi.AdditionalInfoText
import at.talvenex.smr.util.helper.LocalizationHelper

import org.threeten.bp.DayOfWeek
import org.threeten.bp.Duration
import org.threeten.bp.LocalTime
import org.threeten.bp.ZonedDateTime

open class ShortTermParkingInfo {
	companion object {
		// builds the pricing state info text for the given short term parking data
		fun getOpeningInfo(
			context: Context,
			type: ShortTermParkingType?,
			maxOpeningHours: WeekOpeningHours?,
			currentOpeningInformation: ComputedOpeningInformation?,
			allPrices: List<SeasonPrices>?
		): AdditionalInfoText? {
			// A null or empty price list, or one whose prices are all exactly 0.0, makes the check
			// fail through the != true comparison, so such parking is Nonchargeable regardless of
			// type.
			val pricingState = if (allPrices?.any {
					it.prices?.any { it.price != 0.0 } == true
				} != true) {
				PoiPricingState.Nonchargeable
			} else if (type == ShortTermParkingType.APZ) {
				PoiPricingState.Available
			} else {
				getPricingState(maxOpeningHours, currentOpeningInformation)
			}

			// A null state, which comes from missing or empty opening hours for today, yields no
			// info text.
			return pricingState?.let { AdditionalInfoText(it.getText(context), it.getTextColor()) }
		}

		private fun getPricingState(
			openings: WeekOpeningHours?,
			currentOpeningInformation: ComputedOpeningInformation? = null
		): PoiPricingState? {
			// The weekday and the later LocalTime.now() both follow the device's default time
			// zone.
			val today: List<OpeningHour>? = when (ZonedDateTime.now().dayOfWeek) {
				DayOfWeek.MONDAY -> openings?.monday
				DayOfWeek.TUESDAY -> openings?.tuesday
				DayOfWeek.WEDNESDAY -> openings?.wednesday
				DayOfWeek.THURSDAY -> openings?.thursday
				DayOfWeek.FRIDAY -> openings?.friday
				DayOfWeek.SATURDAY -> openings?.saturday
				DayOfWeek.SUNDAY -> openings?.sunday
				else -> null
			}

			return today?.let {
				val time: LocalTime = LocalTime.now()
				// Picks the first slot still running or ahead; if all ended, the day's first slot
				// is used, and an empty list for today yields null.
				val todayOpening: OpeningHour = it.firstOrNull { nextOpening ->
					nextOpening.getEndTime().isAfter(time)
				} ?: it.firstOrNull() ?: return null

				val timeTodayStart: LocalTime = todayOpening.getStartTime()
				val timeTodayEnd: LocalTime = todayOpening.getEndTime()

				// without explicit information, spans of at least 23:59 count as open all day
				val isOpen24Hour = currentOpeningInformation?.openAllDay
					?: (timeTodayEnd.toSecondOfDay() - timeTodayStart.toSecondOfDay() >= 24 * 60 * 60 - 60)

				// Order matters: the under-two-hours cases must precede the general open case. For
				// a 08:00–18:00 slot, 17:10 gives StillChargeable(50), 07:00 gives
				// StillNonchargeable(60), 12:00 gives Chargeable, and 05:00 gives Nonchargeable.
				return when {
					isOpen24Hour -> PoiPricingState.Chargeable
					timeTodayEnd.isAfter(time) && timeTodayStart.isBefore(time) && Duration.between(
						time, timeTodayEnd
					) < Duration.ofHours(2) ->
						PoiPricingState.StillChargeable(Duration.between(time, timeTodayEnd).toMinutes())
					timeTodayStart.isAfter(time) && Duration.between(time, timeTodayStart) < Duration.ofHours(2) ->
						PoiPricingState.StillNonchargeable(Duration.between(time, timeTodayStart).toMinutes())
					timeTodayEnd.isAfter(time) && timeTodayStart.isBefore(time) ->
						PoiPricingState.Chargeable
					else ->
						PoiPricingState.Nonchargeable
				}
			}
		}

		/**
		 * Returns null when no maximum duration is known, so no text is shown.
		 */
		fun getMaxDuration(context: Context, maxDuration: Long?): AdditionalInfoText? {
			return maxDuration?.let {
				AdditionalInfoText(
					LocalizationHelper.getLongLocalizedMaxParkingDuration(
						context,
						it
					)
				)
			}
		}
	}
}
