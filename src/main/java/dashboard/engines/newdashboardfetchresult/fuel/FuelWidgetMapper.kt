/*
 * Turns a deserialised fuel response into dashboard widget entries. For each result it pulls
 * nullable fields from the nested Gson objects, fills in defaults and builds a WidgetFuelStation.
 * A station missing its id, name or coordinates is dropped rather than failing the whole list. The
 * preferred fuel setting is translated into an uppercase fuel code, which picks the displayed
 * price.
 */
package dashboard.engines.newdashboardfetchresult.fuel

import at.talvenex.subappfuel.backend.engines.WidgetFuelPrice
import at.talvenex.subappfuel.backend.engines.WidgetFuelStation

import com.google.android.gms.maps.model.LatLng

import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardPOIWidgetData
import dashboard.engines.newdashboardfetchresult.fuel.NewDashboardFuelWidgetFetchResult.NewDashboardFuelStationWidgetData

class FuelWidgetMapper {

    fun mapFuelStations (results:DashboardWidgetFetchResult, preferredFuelType: String): NewDashboardFuelWidgetFetchResult {

        // A null results list yields an empty widget list; failedPosition is false either way.
        val resultList = results.results ?: return NewDashboardFuelWidgetFetchResult(
            listOf<DashboardPOIWidgetData>(), false
            )

        val widgetResult : MutableList<NewDashboardFuelStationWidgetData> = arrayListOf()

        for (result in resultList){

            // Each result and every nested level may be null, so every read here goes through ?.
            // and yields null rather than throwing.
            val header = result?.data?.header
            val addresses = result?.data?.addresses
            val geoData = result?.data?.geoData
            val computed = result?.computed

            val identifier = header?.id
            val name = header?.names?.firstOrNull()?.value
            val logoUrl = header?.logos?.firstOrNull()?.url
            // Missing parts become empty strings, so street "Main" with no house number gives
            // "Main ", and a record with neither gives a single space.
            val addressLine = "${addresses?.firstOrNull()?.street ?: ""} ${addresses?.firstOrNull()?.houseNumber ?: ""}"
            val postalCode = addresses?.firstOrNull()?.postalCode ?: ""
            val city = addresses?.firstOrNull()?.city ?: ""
            val operatorLogoId = computed?.operatorLogoId ?: "default"

            // Only the first price group is searched; if no entry matches the fuel code, the price
            // becomes 0.0 and still reaches the widget as "0.0".
            val prices = result?.data?.prices?.firstOrNull()?.prices
            val selectedFuelType = selectedFuelType(preferredFuelType)
            val price = prices?.firstOrNull { it.fuel == selectedFuelType }?.price ?: 0.0

            val latitude = geoData?.coordinates?.firstOrNull()?.latitude
            val longitude = geoData?.coordinates?.firstOrNull()?.longitude

            var location: LatLng? = null
            // LatLng is built only when both values exist; otherwise location stays null and the
            // station is dropped below.
            if(latitude != null && longitude != null) { location = LatLng(latitude, longitude) }

            val minutesLeftOpen = computed?.openingInformation?.minutesLeftOpen ?: 0
            val minutesLeftClosed = computed?.openingInformation?.minutesLeftClosed ?: 0

            // mapFuelWidgetData throws IllegalArgumentException for a missing id, name or
            // location; the catch prints the message and yields null, and ?: continue then skips
            // that station.
            try {
                mapFuelWidgetData(
                    identifier,
                    name,
                    logoUrl,
                    addressLine,
                    postalCode,
                    city,
                    price,
                    location,
                    operatorLogoId,
                    minutesLeftOpen,
                    minutesLeftClosed,
                    prices ?: listOf()
                )
            } catch (failure: IllegalArgumentException) {
                print("Could not map fuel station: ${failure.localizedMessage}")
                null
            }?.let {
                widgetResult.add(it)
            } ?: continue
        }

        return NewDashboardFuelWidgetFetchResult(widgetResult, false)
    }

    /**
     * Id, name and location are required and throw when null. Price is stringified by
     * concatenation, so 2.5 becomes "2.5", and referenceId is always empty.
     */
    @Throws(IllegalArgumentException::class)
    private fun mapFuelWidgetData(
        id: String?,
        name: String?,
        logoUrl: String?,
        addressLine: String,
        postalCode: String,
        city: String,
        price: Double,
        location: LatLng?,
        operatorLogoId: String,
        minutesLeftOpen: Int,
        minutesLeftClosed: Int,
        prices: List<WidgetFuelPrice>
    ): NewDashboardFuelStationWidgetData {
        return NewDashboardFuelStationWidgetData(
            WidgetFuelStation(
                identifier = id ?: throw IllegalArgumentException("identifier is null"),
                name = name ?: throw IllegalArgumentException("name is null"),
                logoUrl = logoUrl,
                street = addressLine,
                postalCode = postalCode,
                city = city,
                price = "" + price,
                location = location ?: throw IllegalArgumentException("location is null"),
                referenceId = "",
                operatorLogoId = operatorLogoId,
                minutesLeftOpen = minutesLeftOpen,
                minutesLeftClose = minutesLeftClosed,
                priceList = prices
            )
        )
    }

    /**
     * Matching is case-sensitive: "AdBlue" maps to "ADBLUE", but "adblue", like any unknown value,
     * falls back to "GASOLINE", the same code as "normal".
     */
    private fun selectedFuelType(preferredFuelType: String): String {
        return when(preferredFuelType) {
            "diesel" -> "DIESEL"
            "erdgas" -> "NATURAL_GAS"
            "wasserstoff" -> "HYDROGEN"
            "hvo100" -> "HVO100"

            "normal" -> "GASOLINE"
            "autogas" -> "AUTOGAS"
            "superplus" -> "GASOLINE_SUPER_PLUS"
            "biodiesel" -> "BIODIESEL"
            "premiumbenzin" -> "GASOLINE_PREMIUM"
            "super" -> "GASOLINE_SUPER"
            "premiumdiesel" -> "DIESEL_PREMIUM"

            "AdBlue" -> "ADBLUE"
            else -> "GASOLINE"
        }
    }
}
