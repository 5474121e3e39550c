/*
 * Models a monitored traffic route as a map POI. It wraps a MapDirections favorite route, an
 * ordered set of MonitoringConfig entries, and the route's geometry, drive duration and distance,
 * which updateFromDto can fill from a TrafficRouteAlertDTO. Geometry is held in two forms, an
 * encoded Polyline and a list of LatLng points, and each getter derives its form from the other on
 * demand and caches it. Parceling writes only the identifier, so a route read back from a Parcel
 * has no favorite route, configs or geometry.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.alarm

import android.os.Parcel
import android.os.Parcelable

import at.talvenex.core.favorites.FavoriteManager
import at.talvenex.core.favorites.FavoriteManagerImpl
import at.talvenex.core.models.msgcore.Polyline
import at.talvenex.core.networking.apiclients.ContentModifiedCallback
import at.talvenex.core.networking.apiclients.TalvenexError
import at.talvenex.poi.map.MapDirections
import at.talvenex.poi.map.MapItem
import at.talvenex.poi.poimodel.POIModel
import at.talvenex.poi.poimodel.POIModelParcelable
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.dto.TrafficRouteAlertDTO

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

class MonitoredRoute : POIModel, POIModelParcelable {

	var mFavoriteRoute: MapDirections? = null
		private set
	/**
	 * LinkedHashSet keeps insertion order, which the index-based replace relies on, and drops
	 * configs that are equal to one already present.
	 */
	private var mMonitoringConfigs = LinkedHashSet<MonitoringConfig>()
	var distance = 0.0
	/**
	 * -1 marks an unknown duration; updateFromDto also falls back to -1 when the DTO gives none.
	 */
	var driveDurationInSeconds = -1
	private var mIdentifier: String? = null

	private var mPolyline: Polyline? = null
	private var mPolylinePoints: List<LatLng>? = null // Cache value

	val monitoringConfigurations: List<MonitoringConfig>
		get() = ArrayList(mMonitoringConfigs)

	override fun getIdentifier(): String? = identifier

	val identifier: String?
		@JvmName("identifierValue")
		get() {
			if (mIdentifier != null) {
				return mIdentifier
			}
			if (mFavoriteRoute != null) {
				return mFavoriteRoute!!.favoriteReferenceIdentifier
			}
			return null
		}

	var title: String?
		get() = if (mFavoriteRoute != null) mFavoriteRoute!!.name else null
		set(title) {
			// Setting a title without a favorite route throws IllegalStateException.
			if (mFavoriteRoute == null) {
				throw IllegalStateException("favorite route must be set to set a title")
			}
			if (mFavoriteRoute == null) {
				return
			}
			mFavoriteRoute!!.name = title
		}

	var polyline: Polyline?
		get() {
			// Returns the cached Polyline if set, otherwise builds one from the point list and
			// caches it. Each setter replaces only its own form and leaves the other cached form
			// as it was.
			if (mPolyline == null && mPolylinePoints == null) {
				return null
			}
			if (mPolyline != null) {
				return mPolyline
			}
			if (mPolylinePoints != null) {
				this.mPolyline = Polyline(mPolylinePoints)
			}
			return this.mPolyline
		}
		set(polyline) {
			this.mPolyline = polyline
		}

	var polylinePoints: List<LatLng>?
		get() {
			if (mPolylinePoints != null) {
				return mPolylinePoints
			} else {
				this.mPolylinePoints = Polyline.convert(this.mPolyline)
				return this.mPolylinePoints
			}
		}
		set(polylinepoints) {
			this.mPolylinePoints = polylinepoints
		}

	val source: MapItem?
		get() {
			return if (mFavoriteRoute != null) {
				mFavoriteRoute!!.source
			} else null
		}

	val destination: MapItem?
		get() {
			return if (mFavoriteRoute != null) {
				mFavoriteRoute!!.destination
			} else null
		}

	/**
	 * The config set and the point list are copied into new collections, but the MapDirections and
	 * Polyline references are shared with the source route.
	 */
	constructor(otherMonitoredRoute: MonitoredRoute) {
		mFavoriteRoute = otherMonitoredRoute.mFavoriteRoute
		driveDurationInSeconds = otherMonitoredRoute.driveDurationInSeconds
		distance = otherMonitoredRoute.distance
		mIdentifier = otherMonitoredRoute.mIdentifier
		mPolyline = otherMonitoredRoute.mPolyline
		mPolylinePoints = otherMonitoredRoute.mPolylinePoints?.let { ArrayList(it) }
		val monitoringConfigs = otherMonitoredRoute.mMonitoringConfigs
		this.mMonitoringConfigs = LinkedHashSet(monitoringConfigs)
	}

	constructor(route: MapDirections?, gsonResponse: TrafficRouteAlertDTO?) {
		mFavoriteRoute = route
		mIdentifier = route?.favoriteReferenceIdentifier
		updateFromDto(gsonResponse)
	}

	constructor(route: MapDirections?) {
		this.mFavoriteRoute = route
	}

	constructor(route: MapDirections?, polylinePoints: List<LatLng>?, driveDuration: Int, distance: Double) {
		this.mFavoriteRoute = route
		mPolylinePoints = polylinePoints
		driveDurationInSeconds = driveDuration
		this.distance = distance
	}

	constructor(`in`: Parcel) {
		mIdentifier = `in`.readString()
	}

	fun addMonitoringConfiguration(monitoringConfig: MonitoringConfig?) {
		if (monitoringConfig != null) {
			mMonitoringConfigs.add(monitoringConfig)
		}
	}

	fun replaceMonitoringConfig(index: Int, newConfig: MonitoringConfig?) {
		// An out-of-range index is ignored. For configs [A, B, C], index 1 with D gives [A, D, C].
		// If D equals an existing config, rebuilding the set drops the later duplicate.
		if (index < 0 || index >= mMonitoringConfigs.size) {
			return
		}
		val monitoringConfigs = ArrayList<MonitoringConfig?>(mMonitoringConfigs)
		monitoringConfigs.removeAt(index)
		monitoringConfigs.add(index, newConfig)
		mMonitoringConfigs = LinkedHashSet(monitoringConfigs) as LinkedHashSet<MonitoringConfig>
	}

	fun replaceMonitoringConfig(oldConfigIdentifier: String?,
								newConfig: MonitoringConfig?) {
		if (oldConfigIdentifier == null || newConfig == null) {
			throw IllegalArgumentException("both oldConfigIdentifier and newConfig are required")
		}
		var count = 0
		// If no identifier matches, count ends equal to the set size, which the index overload
		// ignores, so nothing is replaced.
		for (config in mMonitoringConfigs) {
			if (config.identifier == oldConfigIdentifier) {
				break
			}
			count++
		}
		replaceMonitoringConfig(count, newConfig)
	}

	fun removeMonitoringConfiguration(monitoringConfig: MonitoringConfig?) {
		if (monitoringConfig != null) {
			for (config in mMonitoringConfigs) {
				if (config == monitoringConfig) {
					// Returning right after remove stops iteration over the set that was just
					// modified.
					mMonitoringConfigs.remove(config)
					return
				}
			}
		}
	}

	fun removeMonitoringConfiguration(monitoringConfigId: String?) {
		if (monitoringConfigId != null) {
			for (config in mMonitoringConfigs) {
				if (config.identifier == monitoringConfigId) {
					mMonitoringConfigs.remove(config)
					return
				}
			}
		}
	}

	private fun isRouteAlreadyFavorite(): Boolean {
		return if (mFavoriteRoute != null) {
			mFavoriteRoute!!.isFavorite
		} else false
	}

	/**
	 * Calls success(true) after newly adding the route as a favorite, and success(false) if it was
	 * already one; callback may be null.
	 */
	fun ensureRouteIsFavorite(callback: ContentModifiedCallback?) {
		if (!isRouteAlreadyFavorite()) {
			FavoriteManagerImpl.getInstance().addFavorite(mFavoriteRoute, object : FavoriteManager.AddFavoriteCallback {
				override fun success(favoriteId: String) {
					if (callback != null) {
						callback.success(true)
					}
				}

				override fun failure(error: TalvenexError) {
					if (callback != null) {
						callback.failure(error)
					}
				}
			})
		} else {
			callback?.success(false)
		}
	}

	internal fun updateFromDto(trafficRouteAlertDto: TrafficRouteAlertDTO?) {
		if (trafficRouteAlertDto != null) {
			// Geometry is overwritten only when geoInformation is present; a missing distance
			// becomes 0.0. Only mPolyline is replaced, so any cached point list stays as it was.
			trafficRouteAlertDto.geoInformation?.let {
				mPolyline = it.linestring
				driveDurationInSeconds = it.duration ?: -1
				distance = it.distance ?: 0.0
			}

			trafficRouteAlertDto.monitoringConfigs?.let {
				// When the DTO has a config list, the list replaces the set entirely, even if it
				// is empty; entries that createFromGsonResponse returns as null are skipped.
				mMonitoringConfigs.clear()
				for (gsonConfig in it) {
					val config = MonitoringConfig.createFromGsonResponse(gsonConfig)
					if (config != null) {
						mMonitoringConfigs.add(config)
					}
				}
			}
		}
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(mIdentifier)
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun isVisibleOnMapBounds(mapBounds: LatLngBounds): Boolean {
		// Reports the route as visible for any map bounds.
		return true
	}

	/**
	 * The companion is named CREATOR and implements Parcelable.Creator; createFromParcel reads
	 * back only the identifier.
	 */
	companion object CREATOR : Parcelable.Creator<MonitoredRoute> {
		override fun createFromParcel(parcel: Parcel): MonitoredRoute {
			return MonitoredRoute(parcel)
		}

		override fun newArray(size: Int): Array<MonitoredRoute?> {
			return arrayOfNulls(size)
		}
	}

}
