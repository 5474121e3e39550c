/*
 * Turns a fetched traffic DTO into the dashboard traffic widget result. mapTrafficEvents reads the
 * nullable fields and coordinates of every entry and passes them to mapTrafficEventWidgetData,
 * which throws when a required value is missing. Entries that throw are caught and dropped, so the
 * result holds only the entries that mapped.
 */
package dashboard.engines.newdashboardfetchresult.traffic

import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.WidgetTrafficEvent
import com.google.android.gms.maps.model.LatLng

class TrafficWidgetMapper() {

    fun mapTrafficEvents(results: DashboardTrafficWidgetFetchResultDTO): NewDashboardTrafficWidgetFetchResult {

        // A missing data list gives an empty result rather than an error.
        if (results.data == null) {
            return NewDashboardTrafficWidgetFetchResult(listOf(), false)
        }

        val widgetDatumArray = results.data!!.map {
            var resultValue: NewDashboardTrafficWidgetFetchResult.NewDashboardTrafficWidgetData? = null

            val identifier = it?.header?.id
            val name = it?.categorization?.type
            val street = it?.road?.routeID
            // Description and start time fall back to an empty string, so neither can cause an
            // entry to be dropped.
            val description = it?.datumDescription?.shortDescription ?: ""
            val startTime = it?.validity?.startTime ?: ""
            val type = it?.categorization?.type

            val locationPoints = it?.location?.points
            val locations = ArrayList<LatLng>()

            locationPoints?.let {
                for (point in locationPoints) {
                    val lat = point.latitude
                    val lng = point.longitude

                    // A point missing either coordinate is skipped, while the rest of the entry is
                    // kept.
                    if (lat != null && lng  != null) {
                        locations.add(LatLng(lat, lng))
                    }
                }
            }

            // A thrown IllegalArgumentException leaves resultValue null, and filterNotNull then
            // removes that entry; for example, three entries with one lacking a header id give a
            // list of two.
            try {
                resultValue = mapTrafficEventWidgetData(identifier, locations, name, street, description, startTime, type)
            } catch (e: IllegalArgumentException) {
                print("Could not map traffic event: ${e.localizedMessage}")
            }

            resultValue
        }.filterNotNull()

        return NewDashboardTrafficWidgetFetchResult(widgetDatumArray, false)
    }

    private fun mapTrafficEventWidgetData(identifier: String?, locations: List<LatLng>, name: String?, street: String?, segment: String, startTime: String, type: String?): NewDashboardTrafficWidgetFetchResult.NewDashboardTrafficWidgetData? {

        // The identifier, name, type and street are required, and the first missing one is
        // reported in the exception message.
        if (identifier == null) {
            throw IllegalArgumentException("identifier is null")
        }

        if (name == null) {
            throw IllegalArgumentException("name is null")
        }

        if (type == null) {
            throw IllegalArgumentException("type is null")
        }

        if (street == null) {
            throw IllegalArgumentException("street is null")
        }

        val widgetData = WidgetTrafficEvent(
            identifier,
            locations,
            name,
            street,
            segment,
            startTime,
            type)

        return NewDashboardTrafficWidgetFetchResult.NewDashboardTrafficWidgetData(widgetData)
    }
}
