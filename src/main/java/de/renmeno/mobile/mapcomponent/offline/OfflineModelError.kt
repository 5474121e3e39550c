package de.renmeno.mobile.mapcomponent.offline

/*
 * Error kinds that can occur during the creation of offline regions.
 */
enum class OfflineModelError {
    /*
     * A call to `[addRegion]` or `fireMapboxTileCountLimitExceeded` was made but the local
     * cache of the offline model was out of sync. It is currently updating, please retry later.
     */
    OFFLINE_MODEL_NOT_READY,
    /*
     * A call to `addRegion` was made with GeoJSON that could not be parsed. It is the caller's
     * responsibility to pass valid GeoJSON and not faulty data.
     */
    INVALID_GEO_JSON,
    /*
     * A call to `fireOfflineRegionsChanged` was made and the mapbox code has returned
     * `SQLITE_CANTOPEN` or `SQLITE_BUSY`.
     */
    OFFLINE_DATABASE_BUSY,
    /*
     * The external storage is unavailable and/or read-only.
     */
    EXTERNAL_STORAGE_UNAVAILABLE
}
