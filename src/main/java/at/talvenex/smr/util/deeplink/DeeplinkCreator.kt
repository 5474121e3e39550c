/*
 * Each public method starts from one of two private builders, adds its query parameters and wraps
 * the built Uri in an ACTION_VIEW intent; the object holds no state, so calls may come in any
 * order.
 */
package at.talvenex.smr.util.deeplink

import android.content.Intent
import android.net.Uri

/**
 * Builds the view intents for the links that leave smart routing, in the form the app's own
 * handlers take (`appoeamtc://app/<feature>...`): the e-power feature (its page runs scanning and
 * charging) and the traffic alerts (`vibs/route?route_id=`, `vibs/add?id=[&reconstructioncontext=]`).
 */
object DeeplinkCreator {

    private const val APP_SCHEME = "appoeamtc"
    private const val APP_HOST = "app"
    private const val FEATURE_EPOWER = "epower_dashboard"
    private const val FEATURE_TRAFFIC_ALERT = "vibs"

    fun createChargingScanDeeplink(): Intent = view(epower().build())

    /**
     * appendQueryParameter encodes the value, so an id with reserved characters still arrives as
     * one parameter.
     */
    fun createChargingStartDeeplink(chargingPointId: String): Intent =
        view(epower().appendQueryParameter("chargingPointId", chargingPointId).build())

    fun createChargingStopDeeplink(chargingSession: String): Intent =
        view(epower().appendQueryParameter("sessionId", chargingSession).build())

    /**
     * route_id carries the gis2Id here, while the add links below put it under id.
     */
    fun createTrafficAlertEditDeeplink(gis2Id: String): Intent =
        view(trafficAlert("route").appendQueryParameter("route_id", gis2Id).build())

    fun createTrafficAlertForSnapshotDeeplink(gis2Id: String): Intent =
        view(trafficAlert("add").appendQueryParameter("id", gis2Id).build())

    fun createTrafficAlertRecreationContextDeeplink(gis2Id: String, reconstructionContext: String): Intent =
        view(
            trafficAlert("add").appendQueryParameter("id", gis2Id)
                .appendQueryParameter("reconstructioncontext", reconstructionContext).build()
        )

    /**
     * A new builder on each call, so parameters never carry over between links.
     */
    private fun epower(): Uri.Builder =
        Uri.Builder().scheme(APP_SCHEME).authority(APP_HOST).appendPath(FEATURE_EPOWER)

    private fun trafficAlert(path: String): Uri.Builder =
        Uri.Builder().scheme(APP_SCHEME).authority(APP_HOST).appendPath(FEATURE_TRAFFIC_ALERT).appendPath(path)

    /**
     * No package or component is set, so the system picks the handler from scheme and host.
     */
    private fun view(uri: Uri): Intent = Intent(Intent.ACTION_VIEW, uri)
}
