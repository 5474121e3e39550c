/*
 * Holds constants for the connected-car link path and push payload field names, and parses in-app
 * link URIs. The parsers pick segments by path-segment count alone, never by their values, so the
 * link type and the abonnement id are read from matching positions.
 */
package at.talvenex.subappconnectedcar.utils

import android.net.Uri

class SmartConnectInAppLinks {

    companion object {

        @JvmStatic
        val sPathConnectedCar: String = "/smartconnect"
        val sSegmentConnectedCar: String = "smartconnect"


        @JvmStatic
        val sSmartConnectPushSubscriptionName: String = "connectedcar"
        @JvmStatic
        val sSmartConnectPushObjectFieldName: String = "connectedcar"
        @JvmStatic
        val sSmartConnectPushTriggerFieldName: String = "trigger"

        @JvmStatic
        val sSmartConnectPushAbonnementIdFieldName: String = "abonnementId"


        @JvmStatic
        val sSmartConnectPushTripLogPathName: String = "/triplog"
        @JvmStatic
        val sSmartConnectPushVehicleHealthPathName: String = "/vehiclehealth"
        @JvmStatic
        val sSmartConnectPushIssueListPathName: String = "/vehiclehealth/details"

        @JvmStatic
        fun isConnectedCarRootUri(uri: Uri): Boolean {
            return if (uri.pathSegments.isNotEmpty()) {
                // Compares the bare segment without a slash, so "/smartconnect/x" matches, while
                // an empty path or a different first segment gives false.
                sSegmentConnectedCar == uri.pathSegments[0]
            } else {
                false
            }
        }


        @JvmStatic
        fun getSmartConnectInAppLink(uri: Uri): String? {

            // Example vehicle setup: ../smartconnect/autosetup/<abonnementId>
            // Example id param: ../smartconnect/abonnement/<abonnementId>
            // The link type is the segment right before the abonnement id.

            if (uri.pathSegments.size >= 4) {
                // With four or more segments the type is the third one:
                // /a/smartconnect/autosetup/7 gives "autosetup". With exactly three,
                // /smartconnect/autosetup/7 also gives "autosetup".
                return uri.pathSegments[2]
            }
            else if (uri.pathSegments.size >= 3) {
                return uri.pathSegments[1]
            }
            else if (uri.pathSegments.size >= 2) {
                // With exactly two segments the first is returned: /autosetup/7 gives "autosetup".
                return uri.pathSegments[0]
            }

            // Fewer than two segments yields null.
            return null
        }


        @JvmStatic
        fun getSmartConnectAbonnementId(uri: Uri): String? {

            // Example vehicle setup: ../smartconnect/autosetup/<abonnementId>
            // Example id param: ../smartconnect/abonnement/<abonnementId>
            // The abonnement id is the last of at least three segments.

            if (uri.pathSegments.size >= 4) {
                // Uses the same count rule as getSmartConnectInAppLink, so the id is always the
                // segment after the type; segments past the fourth are ignored.
                return uri.pathSegments[3]
            }
            else if (uri.pathSegments.size >= 3) {
                return uri.pathSegments[2]
            }

            // Fewer than three segments yields null, even though getSmartConnectInAppLink still
            // returns a type for two segments.
            return null
        }
    }
}
