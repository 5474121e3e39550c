package de.renmeno.mobile.mapcomponent

import com.mapbox.mapboxsdk.location.modes.CameraMode

/**
 * When user tracking is enabled, the location will be tracked and camera will follow it, optionally aligned with
 * device heading or COG
 */
enum class UserTrackingMode {
    /**
     * Location is not tracked and camera does not follow it
     */
    NONE,
    /**
     * Position is tracked and camera follows it, but map stays fixed in north direction
     */
    FOLLOW,
    /**
     * Position is tracked, camera follows it and heading direction is aligned with device heading
     */
    FOLLOW_WITH_HEADING,
    /**
     * Position is tracked, camera follows it and heading direction is aligned with current COG
     */
    FOLLOW_WITH_COURSE;

    internal companion object {

        /**
         * Both tracking modes map to FOLLOW. Null or any unlisted camera mode gives NONE.
         */
        internal fun fromCameraMode(cameraMode: Int?): UserTrackingMode {
            return when (cameraMode) {
                CameraMode.TRACKING,
                CameraMode.TRACKING_GPS_NORTH -> FOLLOW
                CameraMode.TRACKING_GPS -> FOLLOW_WITH_COURSE
                CameraMode.TRACKING_COMPASS -> FOLLOW_WITH_HEADING
                else -> NONE
            }
        }

        /**
         * This is not the exact inverse of fromCameraMode, because FOLLOW always maps to TRACKING
         * and never to TRACKING_GPS_NORTH.
         */
        internal fun toCameraMode(userTrackingMode: UserTrackingMode): Int {
            return when (userTrackingMode) {
                NONE -> CameraMode.NONE
                FOLLOW -> CameraMode.TRACKING
                FOLLOW_WITH_HEADING -> CameraMode.TRACKING_COMPASS
                FOLLOW_WITH_COURSE -> CameraMode.TRACKING_GPS
            }
        }
    }
}
