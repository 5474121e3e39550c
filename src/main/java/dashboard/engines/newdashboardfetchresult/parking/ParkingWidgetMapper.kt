/*
 * Converts a fetched parking list DTO into dashboard widget entries. mapParkingsList walks each
 * result and pulls the header, the first address, the first price group, the first coordinate and
 * the computed opening information out of their nullable nesting, filling in defaults. It then
 * passes these to mapPartnerWidgetData, which throws IllegalArgumentException when the id, name or
 * location is missing. The loop catches that exception and drops only that entry.
 */
package dashboard.engines.newdashboardfetchresult.parking

import at.talvenex.subappparking.backend.engines.parkingsite.WidgetParking

import com.google.android.gms.maps.model.LatLng

class ParkingWidgetMapper {

    fun mapParkingsList(results: DashboardParkingWidgetFetchResultDTO): NewDashboardParkingWidgetFetchResult {
        val parkingWidgetData = mutableListOf<NewDashboardParkingWidgetFetchResult.NewDashboardParkingWidgetData>()
        // A DTO without a results list gives an empty widget list, not null.
        val resultList = results.results ?: return NewDashboardParkingWidgetFetchResult(parkingWidgetData, false)

        for (parking in resultList) {
            val data = parking?.data
            val dataHeader = data?.header
            val addressList = data?.addresses
            val geoData = data?.geoData
            val computed = parking?.computed
            // Only the first price group is read, and any later groups are ignored.
            val availability = data?.prices?.firstOrNull()

            val prices = availability?.prices
            val identifier = dataHeader?.id
            val name = dataHeader?.names?.firstOrNull()?.value
            // Address parts default to empty strings, so a missing address never drops an entry.
            val street = addressList?.firstOrNull()?.street ?: ""
            val postalCode = addressList?.firstOrNull()?.postalCode ?: ""
            val city = addressList?.firstOrNull()?.city ?: ""
            val price = prices?.firstOrNull()?.price
            // The first match of each unit wins. For example, prices [PER_MONTH 80, PER_HOUR 2.5,
            // PER_HOUR 3] give pricePerHour 2.5 and pricePerMonth 80, while price on the line
            // above is 80.
            val hourlyPrices = prices?.filter { it.unit == "PER_HOUR" }
            val monthlyPrices = prices?.filter { it.unit == "PER_MONTH" }
            val hasHourlyPrice = (hourlyPrices?.isNotEmpty() ?: false)
            val hasMonthlyPrice = (monthlyPrices?.isNotEmpty() ?: false)
            // A value of 0.0 can mean there is no hourly price or that the first hourly amount is
            // null. hasHourlyPrice separates the first case.
            val pricePerHour = if (hasHourlyPrice) hourlyPrices?.first()?.price ?: 0.0 else 0.0
            val pricePerMonth = if (hasMonthlyPrice) monthlyPrices?.first()?.price ?: 0.0 else 0.0
            val parkingSiteCategory = data?.header?.categories ?: emptyList<String>()
            // When opening information is missing, both counters become 0.
            val minutesLeftOpen = computed?.openingInformation?.minutesLeftOpen ?: 0
            val minutesLeftClosed = computed?.openingInformation?.minutesLeftClosed ?: 0
            val lat = geoData?.coordinates?.firstOrNull()?.latitude
            val lng = geoData?.coordinates?.firstOrNull()?.longitude
            // latLng stays null unless the first coordinate has both latitude and longitude, and a
            // null location makes mapPartnerWidgetData reject the entry.
            var latLng: LatLng? = null
            if (lat != null && lng != null) {
                latLng = LatLng(lat, lng)
            }
            try {
                // on error occurring, skip this data item
                val data = mapPartnerWidgetData(
                    identifier,
                    name,
                    street,
                    postalCode,
                    city,
                    price?.toString() ?: 0.0.toString(),
                    pricePerHour,
                    pricePerMonth,
                    latLng,
                    parkingSiteCategory,
                    "",
                    hasHourlyPrice,
                    hasMonthlyPrice,
                    minutesLeftOpen,
                    minutesLeftClosed
                )
                parkingWidgetData.add(data)
            } catch (ex: IllegalArgumentException) {
                // The message goes to standard output, and the loop continues with the next
                // result.
                print("Could not map partner: " + ex.localizedMessage)
            }
        }
        // failedLocationPosition is false on both return paths.
        return NewDashboardParkingWidgetFetchResult(parkingWidgetData, failedLocationPosition = false)
    }

    /**
     * The checks run in the order identifier, name, location, so the exception names the first
     * missing one. WidgetParking takes utilisationStatus before location, which differs from this
     * method's parameter order.
     */
    @Suppress("LongParameterList")
    private fun mapPartnerWidgetData(
        identifier: String?,
        name: String?,
        street: String,
        postalCode: String,
        city: String,
        price: String,
        pricePerHour: Double,
        pricePerMonth: Double,
        location: LatLng?,
        parkingSiteCategory: List<String>,
        utilisationStatus: String,
        hasHourlyPrice: Boolean,
        hasMonthlyPrice: Boolean,
        minutesLeftOpen: Int,
        minutesLeftClosed: Int,
    ): NewDashboardParkingWidgetFetchResult.NewDashboardParkingWidgetData {
        if (identifier == null) {
            throw IllegalArgumentException("identifier is null")
        }
        if (name == null) {
            throw IllegalArgumentException("name is null")
        }
        if (location == null) {
            throw IllegalArgumentException("location is null")
        }

        val data = WidgetParking(
            identifier,
            name,
            street,
            postalCode,
            city,
            price,
            pricePerHour,
            pricePerMonth,
            utilisationStatus,
            location,
            parkingSiteCategory,
            hasHourlyPrice,
            hasMonthlyPrice,
            minutesLeftOpen,
            minutesLeftClosed
        )

        return NewDashboardParkingWidgetFetchResult.NewDashboardParkingWidgetData(data)
    }
}
