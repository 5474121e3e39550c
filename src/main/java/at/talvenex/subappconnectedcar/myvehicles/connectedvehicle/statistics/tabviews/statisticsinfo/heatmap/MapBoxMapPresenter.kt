/*
 * Binds a Mapbox MapView and forwards the host's lifecycle calls to it, since the map view relies
 * on those calls to manage its resources. onViewCreated creates the map from any state saved
 * earlier and requests the style once the map is ready. onSave stores the map's state as one
 * nested bundle under a private key, and onViewCreated later reads it back from there. Every
 * forwarding call uses the attached view and skips the call when none is attached.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.statisticsinfo.heatmap

import android.app.Activity
import android.os.Bundle

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.subappconnectedcar.myvehicles.ActivityLifecycleAwarePresenter

import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.Style

class MapBoxMapPresenter : GenericViewPresenter<MapView>(), ActivityLifecycleAwarePresenter {

    companion object {
        private const val sMapBoxMapPresenterMapBoxSavedStateKey =
            "sMapBoxMapPresenterMapBoxSavedStateKey"
    }

    override fun onViewCreated(view: MapView, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.apply {
            // On first creation savedInstanceState is null, so the map's onCreate receives null
            // and starts fresh.
            onCreate(savedInstanceState?.getBundle(sMapBoxMapPresenterMapBoxSavedStateKey))
            // The style can only be applied to the MapboxMap delivered by this async callback.
            getMapAsync {
                it.setStyle(Style.Builder().fromUri("mapbox://styles/example-user/example-style"))
            }
        }
    }

    override fun onStart() {
        view?.onStart()
    }

    override fun onResume() {
        view?.onResume()
    }

    override fun onPause() {
        view?.onPause()
    }

    override fun onStop() {
        view?.onStop()
    }

    override fun onLowMemory() {
        view?.onLowMemory()
    }

    override fun onSave(outState: Bundle) {
        super.onSave(outState)

        // The map writes into a fresh bundle, which is then stored as one nested entry.
        val saveBundle = Bundle()
        view?.onSaveInstanceState(saveBundle)
        outState?.putBundle(sMapBoxMapPresenterMapBoxSavedStateKey, saveBundle)
    }

    override fun onDestroyView(view: MapView) {
        // The base class is notified first, then the map view is destroyed.
        super.onDestroyView(view)
        view?.onDestroy()
    }

    override fun onCreateActivity(activity: Activity?) {
    }
}
