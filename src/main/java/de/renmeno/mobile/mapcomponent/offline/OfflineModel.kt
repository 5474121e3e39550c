/*
 * Wraps the Mapbox offline manager in one shared model that tracks downloaded map regions and
 * tells observers about changes. On construction it copies two bundled size bitmaps into byte
 * buffers and lists the existing Mapbox regions into a preliminary list. The model stays
 * INITIALIZING until no listed region is still ADDING; then it publishes the list, switches to
 * READY and notifies observers. Per-region status and error events come in through the onMapbox
 * methods and are routed to the matching wrapper. Adding, removing and moving storage all finish
 * in asynchronous callbacks, and moving storage re-runs the listing.
 */
package de.renmeno.mobile.mapcomponent.offline

import android.content.Context
import android.os.Environment
import android.os.Handler
import com.google.gson.JsonSyntaxException
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Geometry
import com.mapbox.geojson.MultiPolygon
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import com.mapbox.mapboxsdk.Mapbox
import com.mapbox.mapboxsdk.offline.OfflineGeometryRegionDefinition
import com.mapbox.mapboxsdk.offline.OfflineManager
import com.mapbox.mapboxsdk.offline.OfflineRegion as MapboxOfflineRegion
import com.mapbox.mapboxsdk.offline.OfflineRegionStatus as MapboxOfflineRegionStatus
import com.mapbox.mapboxsdk.storage.FileSource
import de.renmeno.mobile.mapcomponent.Bbox
import de.renmeno.mobile.mapcomponent.MapModel
import de.renmeno.mobile.mapcomponent.MapView
import de.renmeno.mobile.mapcomponent.NetworkUtil
import de.renmeno.mobile.mapcomponent.R
import java.nio.ByteBuffer
import java.util.ArrayList
import kotlin.math.log2

class OfflineModel private constructor(private val context: Context) {
	companion object {
		/**
		 * The single instance holds the application context, not the context passed by the first
		 * caller.
		 */
		private var sharedOfflineModel: OfflineModel? = null

        /**
         * Bytes, compared with the sum of every region's estimated total size while READY.
         */
        const val OFFLINE_STORAGE_LIMIT: Long = 15000000000 // 15 GB

		/**
		 * Each call initializes Mapbox and sets the key on FileSource again, even when the
		 * instance already exists; only the first call constructs it.
		 */
		fun getInstance(context: Context): OfflineModel {
            Mapbox.getInstance(context)
			val fileSource = FileSource.getInstance(context)
			fileSource.setApimKey(NetworkUtil.apimKey)

			if (sharedOfflineModel == null) {
				sharedOfflineModel = OfflineModel(context.applicationContext)
			}
			return sharedOfflineModel!!
		}
	}

	/**
	 * Null until the first listing completes. addOfflineRegion and removeOfflineRegion cast it to
	 * ArrayList and change it in place.
	 */
	var offlineRegions: List<OfflineRegion>? = null
	/**
	 * Filled by a listing while INITIALIZING, then moved into offlineRegions and cleared by
	 * onOfflineRegionsReady.
	 */
	private var preliminaryOfflineRegions: ArrayList<OfflineRegion>? = null

	var state = OfflineModelState.INITIALIZING
		private set

	private val mapboxOfflineManager = OfflineManager.getInstance(context)

	private val observers: MutableList<OfflineModelObserver> = mutableListOf()

	internal var handler: Handler = Handler()

	/**
	 * Sized at one byte per pixel, so the bitmap must store one byte per pixel or
	 * copyPixelsToBuffer throws. sizeZoom is log2 of the width rounded down, for example 256
	 * pixels gives 8.
	 */
	internal val sizeMap: ByteBuffer // stores pixel values (8 bits)
	internal val sizeZoom: Int

	internal val sizeMapSkipper: ByteBuffer // stores pixel values (8 bits)
	internal val sizeZoomSkipper: Int

	/**
	 * Both buffers are filled before initializeOfflineRegions starts, so they exist before any
	 * region is built.
	 */
	init {
		val sizeMap = SizeMap.createMap(context, R.drawable.map_tiles_size)
		this.sizeMap = ByteBuffer.allocateDirect(sizeMap.width * sizeMap.height)
		this.sizeZoom = log2(sizeMap.width.toDouble()).toInt()
		sizeMap.copyPixelsToBuffer(this.sizeMap)
		// The pixels are already copied into the buffer, so the bitmap can be freed here.
		sizeMap.recycle()

		val sizeMapSkipper = SizeMap.createMap(context, R.drawable.map_tiles_size_skipper)
		this.sizeMapSkipper = ByteBuffer.allocateDirect(sizeMapSkipper.width * sizeMapSkipper.height)
		this.sizeZoomSkipper = log2(sizeMapSkipper.width.toDouble()).toInt()
		sizeMapSkipper.copyPixelsToBuffer(this.sizeMapSkipper)
		sizeMapSkipper.recycle()

		initializeOfflineRegions()
	}

	/**
	 * Dereferences offlineRegions, so it is only called while READY, when the list is set.
	 */
	private fun storageLimitExceeded(): Boolean
		= offlineRegions!!.map { it.progress.estimatedTotalSize }.sum() > OFFLINE_STORAGE_LIMIT

	/**
	 * state is set to READY before observers are called, so they read the new state.
	 */
	private fun onOfflineRegionsReady() {
		offlineRegions = preliminaryOfflineRegions
		preliminaryOfflineRegions = null
		state = OfflineModelState.READY
		fireOfflineModelStateChanged()
	}

	/**
	 * Becomes ready once no preliminary region is still ADDING. Reaching READY a second time is
	 * blocked by the state check.
	 */
	private fun checkOfflineRegionsReady() {
		if (state == OfflineModelState.INITIALIZING
				&& preliminaryOfflineRegions!!.all { it.state != OfflineRegionState.ADDING })
			onOfflineRegionsReady()
	}

	private fun initializeOfflineRegions() {
		mapboxOfflineManager.listOfflineRegions(object : OfflineManager.ListOfflineRegionsCallback {
			// An empty listing brings no later region events to trigger checkOfflineRegionsReady,
			// so it becomes ready at once.
			override fun onList(mapboxOfflineRegions: Array<MapboxOfflineRegion>) {
				preliminaryOfflineRegions = arrayListOf()

				for (mapboxOfflineRegion in mapboxOfflineRegions) {
					val offlineRegion = OfflineRegion(this@OfflineModel)
					offlineRegion.mapboxOfflineRegion = mapboxOfflineRegion
					preliminaryOfflineRegions!!.add(offlineRegion)
				}

				if (mapboxOfflineRegions.isEmpty()) onOfflineRegionsReady()
			}

			// A failed listing counts as an empty one, so the model still reaches READY.
			override fun onError(error: String) {
				preliminaryOfflineRegions = arrayListOf()
				onOfflineRegionsReady()
            }
		})
	}

	private fun fireOfflineModelStateChanged() {
		for (observer in observers) observer.onOfflineModelStateChanged(state)
	}

	internal fun fireOfflineRegionChanged(offlineRegion: OfflineRegion) {
		for (observer in observers) observer.onOfflineRegionChanged(offlineRegion)
	}

	/**
	 * While READY, a storage-limit error, or an OTHER error whose reason is the bulk-request
	 * string, is set and announced. Other OTHER errors are only kept in pendingError, and any
	 * other kind is ignored. While INITIALIZING, the error is stored without notifying anyone.
	 */
	private fun handleOfflineRegionError(offlineRegion: OfflineRegion, error: OfflineRegionErrorException) {
        when (state) {
            OfflineModelState.READY -> {
                when (error.kind) {
                    OfflineRegionError.OFFLINE_STORAGE_LIMIT_EXCEEDED -> {
                        offlineRegion.error = error
                        fireOfflineRegionChanged(offlineRegion)
                    }
                    OfflineRegionError.OTHER -> {
                        if (error.mapboxReason == "REASON_BULK_REQUEST_NOT_POSSIBLE") {
                            offlineRegion.error = error
                            fireOfflineRegionChanged(offlineRegion)
                        } else {
                            offlineRegion.pendingError = error
                        }
                    }
                    else -> {
                        // ignore
                    }
                }
            }
            else -> offlineRegion.error = error
        }
	}

	/**
	 * The region's state is always updated, but the storage check and the notification happen only
	 * while READY. During initialization observers therefore get only the single model state
	 * change.
	 */
	private fun handleOfflineRegionStatus(offlineRegion: OfflineRegion, status: MapboxOfflineRegionStatus) {
		offlineRegion.updateStateFromMapbox(status)

        if (state == OfflineModelState.READY) {
            if (storageLimitExceeded()) offlineRegion.error =
                OfflineRegionErrorException(
                    OfflineRegionError.OFFLINE_STORAGE_LIMIT_EXCEEDED,
                    "Offline storage limit exceeded"
                )

            fireOfflineRegionChanged(offlineRegion)
        }
	}

    /**
     * Looks in the published list first, then in the preliminary one. Events for unknown regions
     * are dropped. An error takes priority over a status.
     */
    private fun notifyObservers(
        mapboxOfflineRegion: MapboxOfflineRegion,
        status: MapboxOfflineRegionStatus?,
        error: OfflineRegionErrorException?
    ) {
		val offlineRegion = offlineRegions?.firstOrNull { it.mapboxOfflineRegion == mapboxOfflineRegion }
			?: preliminaryOfflineRegions?.firstOrNull { it.mapboxOfflineRegion == mapboxOfflineRegion }
        if (offlineRegion == null) return

        if (error != null) handleOfflineRegionError(offlineRegion, error)
        else if (status != null) handleOfflineRegionStatus(offlineRegion, status)

		// Runs after every event, so the update that moves the last region out of ADDING completes
		// initialization.
		checkOfflineRegionsReady()
	}

    internal fun onMapboxRegionStatusChanged(
        mapboxOfflineRegion: MapboxOfflineRegion,
        status: MapboxOfflineRegionStatus?
    ) {
        notifyObservers(mapboxOfflineRegion, status, null)
    }

	/**
	 * Keeps the raw Mapbox reason on the error so handleOfflineRegionError can match it.
	 */
	internal fun onMapboxRegionError(mapboxOfflineRegion: MapboxOfflineRegion, reason: String?, message: String?) {
		val error = OfflineRegionErrorException(OfflineRegionError.OTHER, message)
		error.mapboxReason = reason
		notifyObservers(mapboxOfflineRegion, null, error)
	}

	/**
	 * The tile count limit is reported with the same kind as the byte storage limit.
	 */
	internal fun onMapboxTileCountLimitExceeded(mapboxOfflineRegion: MapboxOfflineRegion) {
		notifyObservers(
				mapboxOfflineRegion,
				null,
				OfflineRegionErrorException(OfflineRegionError.OFFLINE_STORAGE_LIMIT_EXCEEDED)
		)
	}

	/**
	 * Returns the model so calls can be chained. Adding the same observer twice makes it receive
	 * each event twice.
	 */
	fun addObserver(observer: OfflineModelObserver): OfflineModel {
		observers.add(observer)
		return this
	}

	fun removeObserver(observer: OfflineModelObserver): OfflineModel {
		observers.remove(observer)
		return this
	}

	/**
	 * Builds a closed ring NW, NE, SE, SW, NW. For example, west 8, east 9, north 50 and south 49
	 * give (8,50), (9,50), (9,49), (8,49), (8,50).
	 */
	@Throws(OfflineModelErrorException::class)
	fun addOfflineRegion(bbox: Bbox, styleUrl: String, userData: ByteArray? = null): OfflineRegion {
		val polygon = Polygon.fromLngLats(
            listOf(
                listOf(
                    Point.fromLngLat(bbox.lonWest, bbox.latNorth),
                    Point.fromLngLat(bbox.lonEast, bbox.latNorth),
                    Point.fromLngLat(bbox.lonEast, bbox.latSouth),
                    Point.fromLngLat(bbox.lonWest, bbox.latSouth),
                    Point.fromLngLat(bbox.lonWest, bbox.latNorth)
                )
            )
        )
		return addOfflineRegion(polygon.toJson(), styleUrl, userData)
	}

	@Throws(OfflineModelErrorException::class)
	fun addOfflineRegion(geoJson: String, styleUrl: String, userData: ByteArray? = null): OfflineRegion {
		// Regions can only be added once the model is READY; before the first listing the list is
		// null, and while re-initializing after a storage change it is about to be replaced.
		if (offlineRegions == null || state != OfflineModelState.READY) throw
            OfflineModelErrorException(
                OfflineModelError.OFFLINE_MODEL_NOT_READY
            )

		val styleUrlWithAccessToken = NetworkUtil.urlWithAccessToken(styleUrl)

		var geometry: Geometry? = null
        // Tries the input as a Feature first. If it has no geometry, the input is wrapped as a
        // bare geometry, so a plain Polygon object is accepted too.
        try {
            var feature = Feature.fromJson(geoJson)
            if (feature.geometry() == null) {
                feature = Feature.fromJson("{\"type\":\"Feature\",\"geometry\":$geoJson}")
            }
            geometry = feature.geometry()
        } catch (error: JsonSyntaxException) {
            // invalid input is rejected below
        } catch (error: NullPointerException) {
            // invalid input is rejected below
        }
		// Only Polygon and MultiPolygon pass; points, lines and parse failures all end as
		// INVALID_GEO_JSON.
		if (geometry !is Polygon && geometry !is MultiPolygon) geometry = null
		if (geometry == null) throw OfflineModelErrorException(OfflineModelError.INVALID_GEO_JSON)

		// Zoom levels 0 to 18 at pixel ratio 1.
		val mapboxRegionDefinition = OfflineGeometryRegionDefinition(
            styleUrlWithAccessToken,
            geometry,
            0.0,
            18.0,
            1F
        )

		// The wrapper is listed and returned before Mapbox creates the region. Until then the
		// preliminary fields hold the geometry, shape and user data.
		val offlineRegion = OfflineRegion(this)
        offlineRegion.preliminaryGeometry = geoJson
        offlineRegion.preliminaryShape = geometry
        offlineRegion.preliminaryUserData = userData
		(offlineRegions as ArrayList<OfflineRegion>).add(offlineRegion)
		mapboxOfflineManager.createOfflineRegion(
            mapboxRegionDefinition,
            userData ?: ByteArray(0x0),
            object : OfflineManager.CreateOfflineRegionCallback {
                // A null region is handled exactly like a creation error.
                override fun onCreate(mapboxOfflineRegion: MapboxOfflineRegion?) {
                    if (mapboxOfflineRegion == null) {
                        onError(null)
                        return
                    }

                    offlineRegion.mapboxOfflineRegion = mapboxOfflineRegion
                    // A remove requested while creation was pending only marked the wrapper
                    // REMOVING, so the deletion runs now.
                    if (offlineRegion.state == OfflineRegionState.REMOVING)
                        removeOfflineRegion(offlineRegion)

                    fireOfflineRegionChanged(offlineRegion)
                }

                override fun onError(error: String?) {

                    // removeOfflineRegion has no Mapbox region to use here; it drops the entry
                    // only if the state is ERROR by then, and otherwise leaves it REMOVING.
                    if (offlineRegion.state == OfflineRegionState.REMOVING) {
                        offlineRegion.error = OfflineRegionErrorException(
                            OfflineRegionError.OTHER,
                            error
                        )
                        removeOfflineRegion(offlineRegion)
                    } else {
                        offlineRegion.error = OfflineRegionErrorException(
                            OfflineRegionError.OTHER,
                            error
                        )
                    }
                    fireOfflineRegionChanged(offlineRegion)
                }

            }
		)
		return offlineRegion
	}

	fun removeOfflineRegion(offlineRegion: OfflineRegion) {
		// Regions that are not in the published list, or calls before the first listing, are
		// ignored.
		val region = offlineRegions?.firstOrNull { it == offlineRegion } ?: return

		val mapboxOfflineRegion = region.mapboxOfflineRegion
		// Without a Mapbox region, a region in ERROR failed to be created and is dropped directly.
		// Otherwise creation is still pending and the create callbacks finish the removal.
		if (mapboxOfflineRegion == null) {
			if (region.state == OfflineRegionState.ERROR) {
				region.state = OfflineRegionState.REMOVED // never added
				(offlineRegions as ArrayList<OfflineRegion>).remove(region)
            } else {
                region.state = OfflineRegionState.REMOVING
            }
            return
        }

        // Set below once deletion starts, so a second call does nothing.
        if (region.mapboxOfflineRegionIsInvalid) return

        // Downloading stops before deletion. The current geometry, shape and user data are copied
        // into the preliminary fields first.
        mapboxOfflineRegion.setDownloadState(MapboxOfflineRegion.STATE_INACTIVE)
        region.state = OfflineRegionState.REMOVING
        region.preliminaryGeometry = region.geometry
        region.preliminaryShape = region.shape
        region.preliminaryUserData = region.userData
        region.mapboxOfflineRegionIsInvalid = true // avoid multiple deletes

        // If deletion fails, the region stays listed as REMOVING with the invalid flag set, so
        // further remove calls are ignored.
        mapboxOfflineRegion.delete(object : MapboxOfflineRegion.OfflineRegionDeleteCallback {
            override fun onError(error: String?) {
                region.error =
                    OfflineRegionErrorException(OfflineRegionError.OTHER, error)
                fireOfflineRegionChanged(region)
            }

            override fun onDelete() {
                region.state = OfflineRegionState.REMOVED
                (offlineRegions as ArrayList<OfflineRegion>).remove(region)
                fireOfflineRegionChanged(region)
            }
        })
	}

	/**
	 * Only a cache path equal to filesDir counts as internal; any other path is reported as
	 * external.
	 */
	fun getStorageLocation(): OfflineStorageLocation? {
		if (state == OfflineModelState.INITIALIZING) return null
		return if (context.filesDir.absolutePath == FileSource.getResourcesCachePath(context)) {
			OfflineStorageLocation.INTERNAL_STORAGE
        } else {
            OfflineStorageLocation.EXTERNAL_STORAGE
        }
	}

	fun showOfflineRegions(
        offlineRegions: Array<OfflineRegion>,
        selectedOfflineRegionIndex: Int,
        mapModel: MapModel
    ): OfflineRegionsOnMap
        = OfflineRegionsOnMap(context, offlineRegions, selectedOfflineRegionIndex, mapModel)

	@Throws(OfflineModelErrorException::class)
	fun changeStorageLocation(newLocation: OfflineStorageLocation) {
		if (state != OfflineModelState.READY) throw
            OfflineModelErrorException(
                OfflineModelError.OFFLINE_MODEL_NOT_READY
            )

		val path = if (newLocation == OfflineStorageLocation.INTERNAL_STORAGE) {
            context.filesDir.absolutePath
        } else {
            // External storage is used only when it is mounted and not emulated. A null external
            // files directory also raises EXTERNAL_STORAGE_UNAVAILABLE.
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() && !Environment.isExternalStorageEmulated()) {
                context.getExternalFilesDir(null)?.absolutePath
            } else {
                null
            } ?: throw OfflineModelErrorException(
                OfflineModelError.EXTERNAL_STORAGE_UNAVAILABLE
            )
		}

		if (path == FileSource.getResourcesCachePath(context)) return // already there

        // Map views stay frozen during the switch and are unfrozen on every exit path after this.
        MapView.frozen = true

        if (FileSource.getInstance(context).isActivated) {
            MapView.frozen = false
            throw OfflineModelErrorException(
                OfflineModelError.OFFLINE_DATABASE_BUSY
            )
        }

		// While INITIALIZING, addOfflineRegion refuses. Both callbacks re-list the regions from
		// whichever path is active, and the old list stays published until that finishes.
		state = OfflineModelState.INITIALIZING
		FileSource.setResourcesCachePath(path, object : FileSource.ResourcesCachePathChangeCallback {
            override fun onSuccess(newCachePath: String) {
                MapView.frozen = false
                initializeOfflineRegions()
            }

            override fun onError(errorMessage: String) {
                MapView.frozen = false
                initializeOfflineRegions()
            }
        })
    }
}
