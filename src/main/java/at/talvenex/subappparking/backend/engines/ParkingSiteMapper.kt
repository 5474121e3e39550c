/*
 * Converts one expanded favorite entry into a ParkingSite response object. It returns null when
 * the opening information, the favorite reference id, the name, the street, the postal code or the
 * city is missing. Missing prices become 0.0, missing opening minutes become -1, and coordinates
 * are copied only when present.
 */
package at.talvenex.subappparking.backend.engines

import at.talvenex.core.favorites.models.multi.MultiFavoriteExpanded

class ParkingSiteMapper {

    fun mapParkingSites(parkingData: MultiFavoriteExpanded): ParkingSitesGsonResponse.ParkingSite? {
        // This early return yields null even when every address field is present, so entries
        // without opening information never reach the null checks below.
        val openingInfo = parkingData.openingInformation ?: return null

        val favoriteId = parkingData.typeSpecificAttributes?.favorite?.referenceId

            if (favoriteId != null && parkingData.name != null && parkingData.street != null &&
                parkingData.postalCode != null && parkingData.city != null) {

                val parkingSite = ParkingSitesGsonResponse.ParkingSite()

                parkingSite.id = favoriteId
                parkingSite.title = parkingData.name

                // A missing hourly or monthly price becomes 0.0, so downstream code cannot tell an
                // absent price from one that is actually zero.
                val pricePerHour = parkingData.typeSpecificAttributes?.parking?.pricePerHour?.toDouble() ?: 0.0
                val pricePerMonth = parkingData.typeSpecificAttributes?.parking?.pricePerMonth?.toDouble() ?: 0.0
                val categories = parkingData.typeSpecificAttributes?.parking?.categories ?: emptyList()

                val prices = ParkingSitesGsonResponse.Prices()
                prices.price_hour = pricePerHour
                prices.price_month = pricePerMonth
                parkingSite.prices = prices

                val address = ParkingSitesGsonResponse.Address()
                address.street = parkingData.street
                address.plz = parkingData.postalCode
                address.city = parkingData.city
                parkingSite.address = address

                // -1 marks unknown opening times
                parkingSite.minutesLeftOpen = openingInfo.minutesLeftOpen ?: -1
                parkingSite.minutesLeftClosed = openingInfo.minutesLeftClosed ?: -1

                val location = ParkingSitesGsonResponse.Location()
                // Each coordinate is converted and set only when present; a missing latitude or
                // longitude leaves that Location field at whatever the Location constructor set.
                parkingData.latitude?.let { location.latitude = it.toDouble()}
                parkingData.longitude?.let { location.longitude = it.toDouble()}
                parkingSite.location = location

                return parkingSite
            }

        // Reached when the favorite reference id or any of the name and address fields checked
        // above is null.
        return null
    }
}
