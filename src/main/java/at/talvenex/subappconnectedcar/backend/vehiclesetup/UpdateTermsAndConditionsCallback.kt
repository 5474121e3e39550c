/*
 * Observer for updateTermsAndConditions outcomes, echoing the abonnement id that was sent.
 */
package at.talvenex.subappconnectedcar.backend.vehiclesetup

interface UpdateTermsAndConditionsCallback : VehicleSetupEngineCallback {

    fun success(abonnementId: String?)

    fun failure(abonnementId: String?, error: Throwable?)

}
