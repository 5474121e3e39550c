package at.talvenex.smr.util.deeplink

import android.content.Intent
import android.net.Uri
import at.talvenex.smr.util.Constants
import at.talvenex.smr.util.EPowerDefaults

/**
 * Builds the view intents for the links that leave smart routing: the e-power charging screens
 * (scheme "epower") and the travel alert (traffic alert) screens of the app (scheme "talvenex").
 */
object DeeplinkCreator {

    private const val HOST_CHARGING = "charging"
    private const val HOST_TRAFFIC_ALERT = "trafficalert"

    fun createChargingScanDeeplink(): Intent =
        view(Uri.Builder().scheme(EPowerDefaults.DEEPLINK_SCHEME).authority(HOST_CHARGING).appendPath("scan").build())

    fun createChargingStartDeeplink(chargingPointId: String): Intent =
        view(
            Uri.Builder().scheme(EPowerDefaults.DEEPLINK_SCHEME).authority(HOST_CHARGING).appendPath("start")
                .appendQueryParameter("chargingPointId", chargingPointId).build()
        )

    fun createChargingStopDeeplink(chargingSession: String): Intent =
        view(
            Uri.Builder().scheme(EPowerDefaults.DEEPLINK_SCHEME).authority(HOST_CHARGING).appendPath("stop")
                .appendQueryParameter("sessionId", chargingSession).build()
        )

    fun createTrafficAlertEditDeeplink(gis2Id: String): Intent =
        view(trafficAlert("edit").appendQueryParameter("routeId", gis2Id).build())

    fun createTrafficAlertForSnapshotDeeplink(gis2Id: String): Intent =
        view(trafficAlert("create").appendQueryParameter("routeId", gis2Id).build())

    fun createTrafficAlertRecreationContextDeeplink(gis2Id: String, reconstructionContext: String): Intent =
        view(
            trafficAlert("create").appendQueryParameter("routeId", gis2Id)
                .appendQueryParameter("context", reconstructionContext).build()
        )

    private fun trafficAlert(path: String): Uri.Builder =
        Uri.Builder().scheme(Constants.DEEPLINK_SCHEME).authority(HOST_TRAFFIC_ALERT).appendPath(path)

    private fun view(uri: Uri): Intent = Intent(Intent.ACTION_VIEW, uri)
}
