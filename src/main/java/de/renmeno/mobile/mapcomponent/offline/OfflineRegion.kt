package de.renmeno.mobile.mapcomponent.offline

import com.mapbox.geojson.Geometry
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import com.mapbox.mapboxsdk.offline.OfflineGeometryRegionDefinition
import com.mapbox.mapboxsdk.offline.OfflineRegion as MapboxOfflineRegion
import com.mapbox.mapboxsdk.offline.OfflineRegionError as MapboxOfflineRegionError
import com.mapbox.mapboxsdk.offline.OfflineRegionStatus
import com.mapbox.mapboxsdk.offline.OfflineTilePyramidRegionDefinition

import de.renmeno.mobile.mapcomponent.Bbox
import de.renmeno.mobile.mapcomponent.MapboxUtil

/**
 * Wraps one Mapbox offline region. While no Mapbox region exists, or once it has been invalidated,
 * the preliminary geometry, shape and user data stand in for it.
 */
class OfflineRegion(private val offlineModel: OfflineModel) {

    /*
     * Current state of the offline region.
     *
     * If this value is `ERROR`, the `[error]` property is normally non-`nil`.
     */
    var state: OfflineRegionState = OfflineRegionState.ADDING
        internal set

    /*
     * Progress of the download operation, including estimated size for use in a progress bar.
     */
    var progress: OfflineRegionProgress = OfflineRegionProgress(0.0, 0, 0)
        private set

    /*
     * Details about the error, if `[state]` is `ERROR`.
     */
    var error: OfflineRegionErrorException? = null
        set(value) {
            field = value
            // Cancel the pending error timer
            pendingError = null
            // stopDownloading must run before state becomes ERROR, because it only tells Mapbox to
            // go inactive while state is still DOWNLOADING.
            if (field != null) {
                stopDownloading()
                state = OfflineRegionState.ERROR
            }
        }

    /*
     * Error that becomes `[error]` after one minute unless it is cleared before.
     */
    internal var pendingError: OfflineRegionErrorException? = null
        set(value) {
            // Only the first non-null value arms the timer. Later non-null values replace the
            // stored error without restarting the delay. Setting null removes the posted runnable.
            field = value
            if (value == null) {
                timer?.let {
                    offlineModel.handler.removeCallbacks(it)
                    timer = null
                }
            } else if (timer == null) {
                // Whatever pendingError holds when the timer fires becomes error. Assigning error
                // clears pendingError, which also resets timer.
                val runnable = Runnable {
                    error = pendingError
                    offlineModel.fireOfflineRegionChanged(this)
                }
                // 60 * 1000 = 60000 ms, one minute on the model's handler.
                offlineModel.handler.postDelayed(runnable, 60 * 1000)
                timer = runnable
            }
        }
    private var timer: Runnable? = null

    /*
     * Corresponding Mapbox object representing the region, if it exists yet.
     *
     * If at any point mapboxOfflineRegion is `nil`, that means there is no Mapbox region yet,
     * and the values of `preliminaryGeometry` and `preliminaryUserData` are to be used instead.
     *
     * Unless the state is `REMOVING`, setting this value flushes the corresponding
     * `preliminary` variables.
     */
    internal var mapboxOfflineRegion: MapboxOfflineRegion? = null
        set(value) {
            field = value

            // While REMOVING, the preliminaries are kept, because geometry, shape and userData
            // fall back to them once the Mapbox region is invalid.
            if (state != OfflineRegionState.REMOVING) {
                // Reset the preliminaries if we are not in the REMOVING state
                preliminaryGeometry = null
                preliminaryShape = null
                preliminaryUserData = null

                // Status, errors and tile limit events are forwarded to the model together with
                // mbr, so the model can tell which region sent them.
                mapboxOfflineRegion?.let { mbr ->
                    mbr.setObserver(object : MapboxOfflineRegion.OfflineRegionObserver {

                        override fun onStatusChanged(status: OfflineRegionStatus) {
                            offlineModel.onMapboxRegionStatusChanged(mbr, status)
                        }

                        override fun onError(error: MapboxOfflineRegionError?) {
                            offlineModel.onMapboxRegionError(mbr, error?.reason, error?.message)
                        }

                        override fun mapboxTileCountLimitExceeded(limit: Long) {
                            offlineModel.onMapboxTileCountLimitExceeded(mbr)
                        }
                    })
                }
                // Requests the status at once, so state and progress are set without waiting for
                // an observer callback. Styles whose URL contains "skipper" get the model's
                // skipper size values.
                mapboxOfflineRegion?.let { mbr ->
                    mbr.getStatus(
                        if (mbr.definition.styleURL.contains("skipper")) offlineModel.sizeMapSkipper else offlineModel.sizeMap,
                        if (mbr.definition.styleURL.contains("skipper")) offlineModel.sizeZoomSkipper else offlineModel.sizeZoom,
                        object : MapboxOfflineRegion.OfflineRegionStatusCallback {
                            override fun onStatus(status: OfflineRegionStatus) {
                                offlineModel.onMapboxRegionStatusChanged(mbr, status)
                            }

                            // A status error carries no reason, so null is passed for it.
                            override fun onError(error: String?) {
                                offlineModel.onMapboxRegionError(mbr, null, error)
                            }
                        }
                    )
                }
            }
        }

    /*
     * Set to true when the Mapbox region has been .remove()d but has not yet been GC'ed.
     *
     * While this is set, `[mapboxOfflineRegion]` is no longer used: the state becomes
     * `REMOVING`, downloads are neither started nor stopped, and the geometry, shape and
     * user data are read from the `preliminary...` variables instead.
     */
    internal var mapboxOfflineRegionIsInvalid: Boolean = false

    /*
     * Contains the GeoJSON shape of the pending, not-yet-downloaded offline region.
     *
     * As long as `mapboxOfflineRegion` is `nil`, this value is kept as a canonical reference
     * for the region.
     */
    internal var preliminaryShape: Geometry? = null

    /*
     * JSON representation of the geometry of the region, used while no valid Mapbox region
     * backs it.
     */
    internal var preliminaryGeometry: String? = null

    /*
     * The user data for the future Mapbox offline region.
     *
     * Lifetime is the same as `preliminaryGeometry`.
     */
    internal var preliminaryUserData: ByteArray? = null

    /**
     * 0 means no estimate yet; startDownloading defers while it is 0.
     */
    private var estimatedSize: Long = 0

    /*
     * Updates the estimated size of the offline map from the Mapbox status.
     */
    internal fun estimateSize(status: OfflineRegionStatus) {
        // Does nothing without a Mapbox region. A complete region takes its completed size.
        // Otherwise the estimate is set once, from the first nonzero mappedSize, and not changed
        // later. Example: mappedSize 100 on a non-skipper style gives 64000000 + 222000 * 100 =
        // 86200000.
        mapboxOfflineRegion?.let { mbr ->
            if (status.isComplete) {
                estimatedSize = status.completedResourceSize
            } else if (estimatedSize == 0L && status.mappedSize != 0L) {
                if (mbr.definition.styleURL.contains("skipper")) {
                    estimatedSize = ESTIMATED_BASE_SIZE_SKIPPER + SIZE_MAP_FACTOR_SKIPPER * status.mappedSize
                } else {
                    estimatedSize = ESTIMATED_BASE_SIZE + SIZE_MAP_FACTOR * status.mappedSize
                }
            }
        }
    }

    /*
     * Updates state and progress from the status of the Mapbox region.
     */
    internal fun updateStateFromMapbox(status: OfflineRegionStatus) {
        mapboxOfflineRegion?.let { mbr ->
            if (mapboxOfflineRegionIsInvalid) {
                // An invalidated region only reports REMOVING; progress and estimate are left as
                // they were.
                state = OfflineRegionState.REMOVING
                return
            }
            this.estimateSize(status)
            progress = OfflineRegionProgress.createProgressFromMapboxStatus(status, estimatedSize)
            // When inactive, an existing error keeps state at ERROR. Incomplete regions stay
            // ADDING until an estimate exists, then become STOPPED.
            if (status.downloadState == MapboxOfflineRegion.STATE_INACTIVE) {
                if (error == null) {
                    if (status.isComplete) {
                        state = OfflineRegionState.COMPLETE
                    } else {
                        state =
                            if (estimatedSize == 0L) {
                                OfflineRegionState.ADDING
                            } else {
                                OfflineRegionState.STOPPED
                            }
                    }
                }
            } else if (status.downloadState == MapboxOfflineRegion.STATE_ACTIVE) {
                // An active download clears error, which also cancels any pending error timer.
                error = null

                if (status.isComplete) {
                    // A complete region that is still active is switched to inactive here.
                    mbr.setDownloadState(MapboxOfflineRegion.STATE_INACTIVE)
                    state = OfflineRegionState.COMPLETE
                } else {
                    state = OfflineRegionState.DOWNLOADING
                }
            }
            // Runs a download requested earlier. If the estimate is still 0, startDownloading sets
            // the flag again, and the next status retries it.
            if (downloadRequested) {
                downloadRequested = false
                startDownloading()
            }
        }
    }

    /*
     * Set when downloading was requested before the Mapbox region and its size estimate were
     * available.
     */
    private var downloadRequested: Boolean = false

    /*
     * JSON representation of the geometry the offline region is for.
     *
     * Depending on the state of the offline region, this value is backed by either a
     * Mapbox region or by a preliminary JSON string.
     */
    val geometry: String
        get() = mapboxOfflineRegion?.let { mbr ->
            if (mapboxOfflineRegionIsInvalid) {
                // Once the Mapbox region is invalid, the preliminary geometry must still be set,
                // or this throws IllegalStateException. A tile pyramid definition yields a closed
                // ring NW, NE, SE, SW, NW; a geometry definition yields its own geometry.
                preliminaryGeometry ?: throw IllegalStateException()
            } else {
                (mbr.definition as? OfflineTilePyramidRegionDefinition)?.bounds?.let { bounds ->
                    Polygon.fromLngLats(
                        listOf(
                            listOf(
                                Point.fromLngLat(bounds.lonWest, bounds.latNorth),
                                Point.fromLngLat(bounds.lonEast, bounds.latNorth),
                                Point.fromLngLat(bounds.lonEast, bounds.latSouth),
                                Point.fromLngLat(bounds.lonWest, bounds.latSouth),
                                Point.fromLngLat(bounds.lonWest, bounds.latNorth)
                            )
                        )
                    ).toJson()
                } ?: (mbr.definition as? OfflineGeometryRegionDefinition)?.geometry?.toJson() ?: throw IllegalStateException()
            }
        } ?: preliminaryGeometry ?: throw IllegalStateException()

    /*
     * Shape of the geometry the offline region is for.
     *
     * Depending on the state of the offline region, this value is backed by either a
     * Mapbox region or by a preliminary GeoJSON object.
     */
    internal val shape: Geometry
        get() = mapboxOfflineRegion?.let { mbr ->
            if (mapboxOfflineRegionIsInvalid) {
                // Same rules as geometry, but returns the Geometry object instead of JSON.
                preliminaryShape ?: throw IllegalStateException()
            } else {
                (mbr.definition as? OfflineTilePyramidRegionDefinition)?.bounds?.let { bounds ->
                    Polygon.fromLngLats(
                        listOf(
                            listOf(
                                Point.fromLngLat(bounds.lonWest, bounds.latNorth),
                                Point.fromLngLat(bounds.lonEast, bounds.latNorth),
                                Point.fromLngLat(bounds.lonEast, bounds.latSouth),
                                Point.fromLngLat(bounds.lonWest, bounds.latSouth),
                                Point.fromLngLat(bounds.lonWest, bounds.latNorth)
                            )
                        )
                    )
                } ?: (mbr.definition as? OfflineGeometryRegionDefinition)?.geometry ?: throw IllegalStateException()
            }
        } ?: preliminaryShape ?: throw IllegalStateException()

    /*
     * Cached bbox of the shape.
     *
     * Computing the bbox involves iterating over the shape of the region, so it is computed
     * only once.
     */
    private var cachedBbox: Bbox? = null

    /*
     * Convenience accessor, to be used in querying the offline model for spatially intersecting
     * regions.
     */
    val bbox: Bbox
        get() = cachedBbox ?: MapboxUtil.toBbox(shape).also { cachedBbox = it }

    /*
     * Opaque user data associated with the region. Might be `nil`.
     *
     * Backed either by the Mapbox offline region's `metaData`, or by `preliminaryUserData`.
     */
    val userData: ByteArray?
        get() = mapboxOfflineRegion?.let { mbr ->
            if (mapboxOfflineRegionIsInvalid) {
                // Null if neither the metadata nor the preliminary user data is set.
                preliminaryUserData
            } else {
                mbr.metadata
            }
        } ?: preliminaryUserData

    /*
     * Start or continue downloading. If the Mapbox region or its size estimate isn't available
     * yet, the download is started once it is.
     */
    fun startDownloading() {
        // Without a region or a nonzero estimate, only the request is remembered;
        // updateStateFromMapbox retries it.
        if (mapboxOfflineRegion == null || estimatedSize == 0L) {
            downloadRequested = true
            return
        }
        mapboxOfflineRegion?.let { mbr ->
            if (mapboxOfflineRegionIsInvalid || state == OfflineRegionState.DOWNLOADING) {
                // An invalid region is never restarted, and a region already DOWNLOADING is not
                // asked again.
                return
            }
            // State is set before the Mapbox call, so repeated calls return early.
            state = OfflineRegionState.DOWNLOADING
            mbr.setDownloadStateActiveUsingBulkRequests(true)
        }
    }

    /*
     * Pause downloading. Do nothing if the offline region isn't downloading or isn't backed by
     * a valid Mapbox region.
     */
    fun stopDownloading() {
        // Cleared even when nothing is downloading, so a later status update won't start a
        // cancelled request.
        downloadRequested = false
        mapboxOfflineRegion?.let { mbr ->
            // Prevent this call if we own an invalidated Mapbox offline region
            if (mapboxOfflineRegionIsInvalid) {
                return
            }
            // Also, if a previous invocation has already told Mapbox to set the state to inactive,
            // we do not need to send the message again
            if (state != OfflineRegionState.DOWNLOADING) {
                return
            }
            state = OfflineRegionState.STOPPED
            mbr.setDownloadState(MapboxOfflineRegion.STATE_INACTIVE)
        }
    }
}

/**
 * Inputs to estimateSize: a base plus a factor times mappedSize, with separate values for styles
 * whose URL contains "skipper".
 */
private const val SIZE_MAP_FACTOR_SKIPPER = 362000L
private const val ESTIMATED_BASE_SIZE_SKIPPER = 43000000L
private const val SIZE_MAP_FACTOR = 222000L
private const val ESTIMATED_BASE_SIZE = 64000000L
