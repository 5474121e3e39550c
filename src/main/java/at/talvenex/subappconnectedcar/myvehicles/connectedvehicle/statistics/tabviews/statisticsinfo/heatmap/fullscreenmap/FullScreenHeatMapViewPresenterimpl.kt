/*
 * Shows a trip heat map full screen by wrapping a child TripsHeatMapViewPresenterImpl and feeding
 * it polyline strings. onViewCreated creates the child, registers it under a fixed key, binds it
 * to the heat map view and then draws. setPolylines stores the strings and redraws, so strings set
 * before the view exists are kept and drawn once onViewCreated runs updateView. The activity
 * lifecycle callbacks look the child up by the same key and pass the call on.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.statisticsinfo.heatmap.fullscreenmap

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import at.talvenex.baseshared.fragment.presenter.GenericPresenter
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.myvehicles.ActivityLifecycleAwarePresenter
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.StatisticsHelper
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.statisticsinfo.heatmap.TripsHeatMapViewPresenterImpl
import com.mapbox.mapboxsdk.geometry.LatLng
import javax.inject.Inject

class FullScreenHeatMapViewPresenterimpl : GenericViewPresenter<FullScreenHeatMapView>(), ActivityLifecycleAwarePresenter {
    companion object {
        /**
         * Key under which the child map presenter is registered and later found again by
         * findChildPresenter.
         */
        private const val sFullScreenHeatMapViewPresenterimplMapViewPresenterKey = "sFullScreenHeatMapViewPresenterimplMapViewPresenterKey"
    }
    
    @Inject lateinit var mApplicationContext: Context
    @Inject lateinit var mNavigationController: SharedNavigationController
    
    /**
     * Raw polyline strings, kept so every updateView call can redraw them; null means nothing is
     * drawn.
     */
    private var polylines: List<String>? = null
    private var tripsHeatMapViewPresenterImpl: TripsHeatMapViewPresenterImpl? = null

    init {
        // Injection runs in the initializer so the lateinit context and navigation controller are
        // set before any callback uses them; reading them earlier would throw
        // UninitializedPropertyAccessException.
        SmartConnectSubApp.appComponent.inject(this)
    }
    
    override fun onViewCreated(view: FullScreenHeatMapView, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // A new child is made on every onViewCreated call and registered under the same key, so
        // later lookups use the newest one.
        tripsHeatMapViewPresenterImpl = TripsHeatMapViewPresenterImpl()
        registerChildViewPresenter(sFullScreenHeatMapViewPresenterimplMapViewPresenterKey, tripsHeatMapViewPresenterImpl as GenericPresenter<*>)
        
        val heatMap = view.getHeatMapView()
        // The map overlay is hidden in the full-screen view.
        heatMap.setMapOverlayVisibility(false)
        
        heatMap.presenter = tripsHeatMapViewPresenterImpl
        // The presenter is assigned to the view first, so the child's onViewCreated works against
        // a view that already points back to it.
        tripsHeatMapViewPresenterImpl?.onViewCreated(heatMap, savedInstanceState)
        tripsHeatMapViewPresenterImpl?.hideInfoLabel()
        updateView()
    }
    
    private fun updateView() {
        // The close button pops the navigation back stack; the listener is set again on every
        // updateView call.
        view?.setOnCloseButton(object: View.OnClickListener {
            override fun onClick(v: View?) {
                mNavigationController.popBackstack()
            }
        })
        updateMapView()
    }
    
    private fun updateMapView() {
        // The child is fetched through the registry, not the field; the safe cast yields null if
        // nothing matches, and the draw call below is then skipped.
        val tripsHeatMapViewPresenterImpl = findChildPresenter(FullScreenHeatMapViewPresenterimpl.sFullScreenHeatMapViewPresenterimplMapViewPresenterKey) as? TripsHeatMapViewPresenterImpl
        val polylines = this.polylines

        if (polylines != null) {
            val allTripRoutes = mutableListOf<List<List<LatLng>>>()
            
            // If conversion returns null, the list stays empty and an empty route list is still
            // passed on; otherwise the converted result goes in as one element, so the outer list
            // holds at most one entry.
            StatisticsHelper.convertStringToLatLng(polylines)?.let { allTripRoutes.add(it) }
            
            // The polyline colour is read from a string resource holding a hex colour code.
            val resColor = mApplicationContext.resources.getString(R.string.connectedcar__default_polyline_hex_color_code)
            tripsHeatMapViewPresenterImpl?.updateMapWithPolylines(ArrayList(allTripRoutes), resColor, true)
        }
    }
    
    override fun onStart() {
        val tripsHeatMapViewPresenterImpl = findChildPresenter(sFullScreenHeatMapViewPresenterimplMapViewPresenterKey)
        // The call is passed on only if the child implements ActivityLifecycleAwarePresenter;
        // otherwise it does nothing. The other lifecycle methods below follow the same pattern.
        if (tripsHeatMapViewPresenterImpl is ActivityLifecycleAwarePresenter) {
            tripsHeatMapViewPresenterImpl.onStart()
        }
    }
    
    override fun onStop() {
        val tripsHeatMapViewPresenterImpl = findChildPresenter(sFullScreenHeatMapViewPresenterimplMapViewPresenterKey)
        if (tripsHeatMapViewPresenterImpl is ActivityLifecycleAwarePresenter) {
            tripsHeatMapViewPresenterImpl.onStop()
        }
    }
    
    override fun onCreateActivity(activity: Activity?) {
    
    }
    
    override fun onResume() {
        val tripsHeatMapViewPresenterImpl = findChildPresenter(sFullScreenHeatMapViewPresenterimplMapViewPresenterKey)
        if (tripsHeatMapViewPresenterImpl is ActivityLifecycleAwarePresenter) {
            tripsHeatMapViewPresenterImpl.onResume()
        }
    }
    
    override fun onPause() {
        val tripsHeatMapViewPresenterImpl = findChildPresenter(sFullScreenHeatMapViewPresenterimplMapViewPresenterKey)
        if (tripsHeatMapViewPresenterImpl is ActivityLifecycleAwarePresenter) {
            tripsHeatMapViewPresenterImpl.onPause()
        }
    }
    
    override fun onLowMemory() {
        val tripsHeatMapViewPresenterImpl = findChildPresenter(sFullScreenHeatMapViewPresenterimplMapViewPresenterKey)
        if (tripsHeatMapViewPresenterImpl is ActivityLifecycleAwarePresenter) {
            tripsHeatMapViewPresenterImpl.onLowMemory()
        }

    }

    /**
     * Redraws at once. If the view is not there yet, the close listener is not set, but the
     * strings are kept for onViewCreated.
     */
    fun setPolylines(polylines: List<String>?) {
        this.polylines = polylines
        updateView()
    }
}
