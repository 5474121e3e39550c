/*
 * Holds string constants for a push subscription, payload field names, paths and trigger values.
 * @JvmStatic exposes them to Java callers as static fields. Nothing in this class reads or
 * compares them.
 */
package at.talvenex.android.smartconnect

class SmartConnectInAppLinks{
    companion object {
        @JvmStatic val sSmartConnectPushSubscriptionName = "connectedcar"
        @JvmStatic val sSmartConnectPushObjectFieldName = "connectedcar"
        @JvmStatic val sSmartConnectPushTriggerFieldName = "trigger"
        /**
         * These two path values are the TripLogCreator and HealthCreator identifiers with a
         * leading slash, for example "/health" against "health".
         */
        @JvmStatic val sSmartConnectPushTripLogPathName = "/trip_log"
        @JvmStatic val sSmartConnectPushVehicleHealthPathName = "/health"

        /**
         * "alarm.deviceUnplug" and "deviceUnplug" are distinct strings, so an exact comparison
         * against one never matches the other.
         */
        @JvmStatic val sSmartConnectTriggerAlarmDeviceUnplug = "alarm.deviceUnplug"
        @JvmStatic val sSmartConnectTriggerDeviceUnplug = "deviceUnplug"
        @JvmStatic val sSmartConnectTriggerMaintenance = "maintenance"
        @JvmStatic val sSmartConnectTriggerDtc = "dtc"
        @JvmStatic val sSmartConnectTriggerBattery = "battery"
        @JvmStatic val sSmartConnectTriggerAlarmTripStart = "alarm.tripStart"
        @JvmStatic val sSmartConnectTriggerRule = "rule"

        @JvmStatic val sSmartConnectTriggerDefault = "default"
    }
}
