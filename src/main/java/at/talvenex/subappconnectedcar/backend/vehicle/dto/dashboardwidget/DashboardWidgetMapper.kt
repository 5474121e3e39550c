/*
 * Turns parsed dashboard widget responses into ConnectedCarWidget models, handing the trip, state
 * and DTC parts to the three injected mappers. A widget is kept only when its trip maps to a
 * non-null value. The list form calls the single form for each entry and keeps the results in
 * input order.
 */
package at.talvenex.subappconnectedcar.backend.vehicle.dto.dashboardwidget

import at.talvenex.subappconnectedcar.backend.trip.TripMapper
import at.talvenex.subappconnectedcar.backend.vehicle.dto.dashboardwidget.dto.ConnectedCarWidgetGsonResponse
import at.talvenex.subappconnectedcar.backend.vehicle.dto.dashboardwidget.model.ConnectedCarWidget
import at.talvenex.subappconnectedcar.backend.vehiclehealth.DtcMapper
import at.talvenex.subappconnectedcar.backend.vehiclestate.DeviceInformationMapper

class DashboardWidgetMapper(
        val tripMapper: TripMapper,
        val deviceInformationMapper: DeviceInformationMapper,
        val dtcMapper: DtcMapper) {

    /**
     * A null input gives null and an empty one gives an empty list; three entries where one has no
     * mappable trip give a two-element list.
     */
    fun mapVehicleWidgets(widgetsGsonResponse: List<ConnectedCarWidgetGsonResponse>?): List<ConnectedCarWidget>? {
        if (widgetsGsonResponse == null) {
            return null
        }

        val connectedCarWidgets = mutableListOf<ConnectedCarWidget>()
        widgetsGsonResponse.forEach {
            mapVehicleWidget(it)?.let { dashboardWidget ->
                connectedCarWidgets.add(dashboardWidget)
            }
        }

        return connectedCarWidgets
    }

    fun mapVehicleWidget(widgetGsonResponse: ConnectedCarWidgetGsonResponse?): ConnectedCarWidget? {
        if (widgetGsonResponse == null) {
            return null
        }

        val vehicle = widgetGsonResponse.vehicle
        val vehicleState = deviceInformationMapper.mapVehicleState(widgetGsonResponse.state)
        val trip = tripMapper.mapTrip(widgetGsonResponse.trip)
        val dtc = dtcMapper.mapDtc(widgetGsonResponse.latestDtc)
        val distanceDrivenLast7Days = widgetGsonResponse.distanceDrivenLast7Days

        // The trip is the only required part; vehicle, state, DTC and distance are passed through
        // as they come.
        if (trip == null) {
            return null
        }

        return ConnectedCarWidget(vehicle, vehicleState, trip, dtc, distanceDrivenLast7Days)
    }

}
