package de.renmeno.mobile.mapcomponent.offline

/*
 * The states an offline region can be in.
 */
enum class OfflineRegionState {
    /*
     * The offline region is initialized. Its progress is still 0 and it hasn't downloaded
     * anything yet.
     */
    ADDING,
    /*
     * The offline region is STOPPED, and its progress is neither 0 nor 1; it shall be resumable
     * by calling `startDownloading`.
     */
    STOPPED,
    /*
     * The offline region is DOWNLOADING.
     */
    DOWNLOADING,
    /*
     * The offline region is COMPLETE.
     */
    COMPLETE,
    /*
     * An error occurred downloading the offline region. The underlying Mapbox state is
     * `STATE_INACTIVE`; `[stopDownloading][stopDownloading]()` and
     * `[startDownloading][startDownloading]()` can be used. To get details about the error,
     * check `error: OfflineRegionErrorException`.
     */
    ERROR,
    /*
     * The offline region is REMOVING. The Mapbox region backing it has been invalidated.
     */
    REMOVING,
    /*
     * The offline region has been REMOVED from the offline model and is no longer valid.
     */
    REMOVED
}
