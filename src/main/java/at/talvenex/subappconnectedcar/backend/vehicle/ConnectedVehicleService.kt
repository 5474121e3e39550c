/*
 * Declares the two Retrofit endpoints the vehicle engine calls, each asynchronous and answering
 * through its Callback argument.
 */
package at.talvenex.subappconnectedcar.backend.vehicle

import at.talvenex.subappconnectedcar.backend.gsonresponse.DataGsonResponse
import at.talvenex.subappconnectedcar.backend.vehicle.dto.alarmmode.VehicleAlarmModePostData
import at.talvenex.subappconnectedcar.backend.vehicle.dto.dashboardwidget.dto.DashboardConnectedCarWidgetResponse

import retrofit.Callback
import retrofit.http.Body
import retrofit.http.GET
import retrofit.http.PUT
import retrofit.http.Path

internal interface ConnectedVehicleService {

    /**
     * {id} is filled from vehicleId, and the wrapped alarm flag is sent as the serialized request
     * body.
     */
    @PUT("/msg/connectedcar/vehicles/{id}/alarm")
    fun enableAlarmMode(@Path("id") vehicleId: Int, @Body postData: DataGsonResponse<VehicleAlarmModePostData>, callback: Callback<Any>)

    /**
     * Results are parsed into the widget response object.
     */
    @GET("/msg/connectedcar/widgets/v2")
    fun fetchConnectedCarDashboardWidgets(dashboardConnectedCarWidgetResponseCallback: Callback<DashboardConnectedCarWidgetResponse>)
}
