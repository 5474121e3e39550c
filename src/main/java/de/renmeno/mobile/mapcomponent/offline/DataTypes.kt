package de.renmeno.mobile.mapcomponent.offline

/*
 * OfflineModel sends its notifications to observers. Each notification is a call to one of these
 * methods.
 */
interface OfflineModelObserver {
    /*
     * The model itself has changed state.
     */
    fun onOfflineModelStateChanged(state: OfflineModelState) {}

    /*
     * A particular offline region has changed state. The region may have changed its progress,
     * its `[state][OfflineRegion.state]`, or both. The offline region may
     * be unregistered at any time, in which case its `[state][OfflineRegion.state]`
     * will have changed to `REMOVED`.
     */
    fun onOfflineRegionChanged(offlineRegion: OfflineRegion) {}
}
