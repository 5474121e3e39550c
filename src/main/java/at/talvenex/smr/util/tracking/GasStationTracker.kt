/*
 * Sends gas_station events, with the favorite fuel type under options as fuel_<type>.
 */
package at.talvenex.smr.util.tracking

import at.talvenex.smr.data.options.FuelType

object GasStationTracker : BaseTracker("gas_station"), SortTrackerInterface {

    fun trackFavoriteFuelTypeChange(fuelType: FuelType) =
        fuelType.getTrackingType()?.let {
            track("options" to "fuel_$it")
        }

}
