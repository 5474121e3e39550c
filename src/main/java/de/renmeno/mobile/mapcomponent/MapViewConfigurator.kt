/*
 * Collects map settings through chainable setters and applies them to a MapView in configure.
 * configure starts the Mapbox instance, sets the file source key, runs MapView.setup with the
 * interactive and surface flags, and then asks for the Mapbox map asynchronously. When the map
 * arrives, it builds a MapModel, applies the style and the starting camera, and then calls the
 * registered ready handlers. The callback reads the settings only when it fires, so make all
 * settings before calling configure.
 */
package de.renmeno.mobile.mapcomponent

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.mapbox.mapboxsdk.Mapbox
import com.mapbox.mapboxsdk.storage.FileSource
import de.renmeno.mobile.mapcomponent.logic.LocalizationUtil

class MapViewConfigurator {
    /**
     * An empty value skips setStyleUrl in configure, so the map keeps the empty style that setup
     * gave it.
     */
    var styleUrl = MapModel.STYLE_URL_BRIGHT
    var matchMapLanguageWithDeviceDefault = true
    var initialCenter = LatLon(48.133596, 11.529020)
    var initialZoom = 10.0
    var interactive = true
    var renderOnExternalSurface = false

    fun setStyleUrl(styleUrl: String): MapViewConfigurator {
        this.styleUrl = styleUrl
        return this
    }

    fun setMatchMapLanguageWithDeviceDefault(matchLanguage: Boolean): MapViewConfigurator {
        this.matchMapLanguageWithDeviceDefault = matchLanguage
        return this
    }

    /**
     * The values are stored as given, with no range check against MapConstants.
     */
    fun setCenterAndZoom(lat: Double, lon: Double, zoom: Double): MapViewConfigurator {
        this.initialCenter = LatLon(lat, lon)
        this.initialZoom = zoom
        return this
    }

    /**
     * Specify whether you would like the map to render on an external surface.
     */
    fun setRenderOnExternalSurface(renderOnExternalSurface: Boolean): MapViewConfigurator {
        this.renderOnExternalSurface = renderOnExternalSurface
        return this
    }

    fun setInteractive(interactive: Boolean): MapViewConfigurator {
        this.interactive = interactive
        return this
    }

    /**
     * Handlers run in the order they were added. A handler added twice runs twice.
     */
    private val mMapModelReadyHandlers = ArrayList<((MapModel) -> Unit)>()

    /**
     * Add a handler that gets invoked with the [MapModel] once the
     * underlying Mapbox map is ready.
     *
     * Since this handler gets invoked from an asynchronous callback,
     * it may be called before [configure] has returned.
     */
    fun onMapModelReady(handler: ((MapModel) -> Unit)) : MapViewConfigurator {
        mMapModelReadyHandlers.add(handler)
        return this
    }

    /**
     * The id must resolve to a MapView. A missing view fails when it is passed on as the non-null
     * parameter.
     */
    fun configure(activity: AppCompatActivity, mapViewId: Int): MapView = configure(
        activity,
        activity.lifecycle,
        activity.findViewById(mapViewId)
    )

    fun configure(activity: Activity, lifecycle: Lifecycle, mapViewId: Int): MapView = configure(
        activity,
        lifecycle,
        activity.findViewById(mapViewId)
    )

    fun configure(context: Context, lifecycle: Lifecycle, mapView: MapView): MapView {
        Mapbox.getInstance(context) // We need to access the Mapbox API instance before we start

        // This runs before setup creates the Mapbox view.
        FileSource.getInstance(context).setApimKey(NetworkUtil.apimKey)

        // This must come before the next line, because mapboxMapView is lateinit and is only
        // assigned inside setup.
        mapView.setup(
            lifecycle = lifecycle,
            interactive = interactive,
            renderOnExternalSurface = renderOnExternalSurface
        )

        val mapboxMapView = mapView.mapboxMapView

        if (matchMapLanguageWithDeviceDefault) {
            // The listener stays attached and reacts to every matching change, so the language is
            // set again each time.
            mapboxMapView.addOnMapChangedListener { change ->
                if (change == 14) {
                    mapboxMapView.getMapAsync { mapboxMap ->
                        LocalizationUtil.setMapLanguageToDeviceDefault(mapboxMap)
                    }
                }
            }
        }

        mapboxMapView.getMapAsync { mapboxMap ->
            // Deactivate the Mapbox compass by default.
            mapboxMap.getUiSettings().isCompassEnabled = false

            val mapModel = MapModel(
                mapView = mapView,
                mapboxMap = mapboxMap
            )

            if (styleUrl.isNotEmpty()) {
                mapModel.setStyleUrl(styleUrl)
            }

            // With animated false, the map moves straight to the start position.
            mapModel.setCamera(
                Camera(
                    center = initialCenter,
                    zoom = initialZoom
                ),
                animated = false
            )

            // Handlers see a model whose style and camera are already set. A handler added after
            // this callback has run is never called.
            for (mapModelReadyHandler in mMapModelReadyHandlers) {
                mapModelReadyHandler(mapModel)
            }
        }

        // This is the same view that was passed in, returned before its map is ready.
        return mapView
    }
}
