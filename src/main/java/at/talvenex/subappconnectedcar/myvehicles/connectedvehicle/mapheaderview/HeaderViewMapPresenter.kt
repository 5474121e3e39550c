/*
 * Forwards the host's lifecycle events to a MapView, which needs onCreate, onStart, onResume,
 * onPause, onStop, onLowMemory and onDestroy passed through to work. The map's own saved state
 * travels as a nested Bundle under a private key: onSave writes it, and onViewCreated reads it
 * back into onCreate.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.mapheaderview

import android.app.Activity
import android.os.Bundle

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.subappconnectedcar.myvehicles.ActivityLifecycleAwarePresenter

import com.google.android.gms.maps.MapView

class HeaderViewMapPresenter : GenericViewPresenter<MapView>(), ActivityLifecycleAwarePresenter {

    override fun onViewCreated(view: MapView, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On a first launch savedInstanceState is null, so the map is created with a null bundle.
        val mapViewSavedState = savedInstanceState?.getBundle(sTripLogHeaderViewMapPresenterMapViewSavedStateKey)
        view.onCreate(mapViewSavedState)
    }

    override fun onCreateActivity(activity: Activity?) {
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

        val mapViewSavedState = Bundle()
        view?.onSaveInstanceState(mapViewSavedState)
        outState?.putBundle(sTripLogHeaderViewMapPresenterMapViewSavedStateKey, mapViewSavedState)
    }

    override fun onDestroyView(view: MapView) {
        super.onDestroyView(view)
        // The map is destroyed here together with the view, not in an activity callback.
        view?.onDestroy()
    }

    companion object {
        private const val sTripLogHeaderViewMapPresenterMapViewSavedStateKey = "sTripLogHeaderViewMapPresenterMapViewSavedStateKey"
    }

}
