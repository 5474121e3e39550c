package de.renmeno.mobile.mapcomponent.offline

/*
 * Error kinds that can occur while downloading offline regions.
 */
enum class OfflineRegionError {
    /*
     * The tile count limit of the Mapbox SDK was exceeded. The region needs to be downloaded
     * in smaller portions.
     */
    OFFLINE_STORAGE_LIMIT_EXCEEDED,
    /*
     * A serious error occurred. For details, check the message.
     */
    OTHER
}
