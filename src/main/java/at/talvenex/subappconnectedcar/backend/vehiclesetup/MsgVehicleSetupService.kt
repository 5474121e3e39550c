/*
 * Retrofit interface for the backend's vehicle setup endpoints. Each method returns nothing and
 * delivers its result asynchronously to the Callback passed as its last argument. The {id} segment
 * is filled from the @Path argument: an abonnement id for the setup data and terms endpoints, and
 * a vehicle id for the other two. Both PUT bodies wrap their payload in DataGsonResponse, and
 * their responses are typed Any because nothing reads them.
 */
package at.talvenex.subappconnectedcar.backend.vehiclesetup

import at.talvenex.subappconnectedcar.backend.gsonresponse.DataGsonResponse
import at.talvenex.subappconnectedcar.backend.vehiclesetup.dto.SetupDoneGsonResponse
import at.talvenex.subappconnectedcar.backend.vehiclesetup.dto.TermsAndConditionsGsonResponse
import at.talvenex.subappconnectedcar.backend.vehiclesetup.dto.VehicleSetupGsonResponse
import at.talvenex.subappconnectedcar.backend.vehiclesetup.model.CheckDataReceived

import retrofit.Callback
import retrofit.http.Body
import retrofit.http.GET
import retrofit.http.PUT
import retrofit.http.Path

interface MsgVehicleSetupService {

    @GET("/msg/connectedcar/abonnements/{id}/vehicle/setup_data")
    fun fetchSetupData(@Path("id") abonnementId: String?, vehicleSetupDataCallback: Callback<DataGsonResponse<VehicleSetupGsonResponse>>)

    @PUT("/msg/connectedcar/vehicles/{id}/setup")
    fun setupDone(@Path("id") vehicleId: Int?, @Body gsonResponse: DataGsonResponse<SetupDoneGsonResponse>, callback: Callback<Any>)

    @GET("/msg/connectedcar/vehicles/{id}/setup_check_data_received")
    fun isSetupDataReceived(@Path("id")vehicleId: Int?, checkDataReceivedCallback: Callback<CheckDataReceived>)

    @PUT("/msg/connectedcar/abonnements/{id}/termsAndConditions")
    fun updateTermsAndConditions(@Path("id") abonnementId: String?, @Body gsonResponse: DataGsonResponse<TermsAndConditionsGsonResponse>, callback: Callback<Any>)

}
