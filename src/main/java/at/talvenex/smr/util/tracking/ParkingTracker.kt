/*
 * Sends parking events: selected options hyphen-joined under options, and the chosen app's
 * tracking type under book_parking.
 */
package at.talvenex.smr.util.tracking

import at.talvenex.smr.net.model.MobileParkingType

object ParkingTracker : BaseTracker("parking"), SortTrackerInterface {

    fun trackPreferenceChange(selectedOptions: List<String>) {
        track("options" to selectedOptions.joinToString("-"))
    }

    fun trackBookParking(selectedApp: MobileParkingType) {
        track("book_parking" to selectedApp.trackingType)
    }

}
