/*
 * Drives the trips heat-map view by creating a child map presenter for the view's map widget,
 * caching the last polylines and colour it was given, and redrawing them once the map reports
 * ready. Callers push data through updateMapWithPolylines, which stores the pair and draws at once
 * if a view is attached. onMapReady then replays the stored pair with camera animation. Lifecycle
 * callbacks are relayed to the child map presenter, looked up under one registry key, and that
 * child is only registered in onViewCreated. Full-screen mode hands polyline strings to the
 * navigation controller, which builds a new full-screen fragment from them.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.statisticsinfo.heatmap

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.myvehicles.ActivityLifecycleAwarePresenter
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.statisticsinfo.heatmap.fullscreenmap.FullScreenHeatMapFragment
import com.mapbox.mapboxsdk.geometry.LatLng
import javax.inject.Inject

class TripsHeatMapViewPresenterImpl : GenericViewPresenter<TripsHeatMapView>(), TripsHeatMapViewPresenter {
	companion object {
		/**
		 * Registry key used both to register the child map presenter and to look it up in every
		 * lifecycle relay, so the two uses must stay identical.
		 */
		private const val sTripsHeatMapViewPresenterImplMapboxViewPresenterKey = "sTripsHeatMapViewPresenterImplMapboxViewPresenterKey"
	}

	@Inject
	lateinit var mApplicationContext: Context
	@Inject
	lateinit var mNavigationController: SharedNavigationController

	/**
	 * Last data pushed in, kept so onMapReady can redraw it; both stay null until the first
	 * updateMapWithPolylines call.
	 */
	private var mPolylines: List<List<List<LatLng>>>? = null
	private var mColor: String? = null

	/**
	 * Injection runs at construction, so the two lateinit fields are set before any method can use
	 * them.
	 */
	init {
		SmartConnectSubApp.appComponent.inject(this)
	}

	override fun onCreateActivity(activity: Activity?) {
	}

	override fun onViewCreated(view: TripsHeatMapView, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		val mapView = view?.mapBox
		// The child presenter is only created when the view exposes a map widget; without one, the
		// lifecycle relays below find nothing to forward to.
		if (mapView != null) {
			val mapboxViewPresenter = MapBoxMapPresenter()
			registerChildViewPresenter(sTripsHeatMapViewPresenterImplMapboxViewPresenterKey, mapboxViewPresenter)
			mapboxViewPresenter.onViewCreated(mapView, savedInstanceState)
			view?.initMapView()
		}
	}

	override fun onMapReady() {
		updateView()
	}

	private fun updateView() {
		// Nothing is drawn until updateMapWithPolylines has set both fields. The redraw goes back
		// through that method, so it re-stores the same values and always animates the camera.
		if (mPolylines != null && mColor != null) {
			mColor?.let { updateMapWithPolylines(mPolylines!! as ArrayList<List<List<LatLng>>>, it, true) }
		}
	}

	fun hideInfoLabel() {
		getView().hideInfoLabel()
	}

	/**
	 * The controller receives a delegate rather than a fragment; the fragment is built only when
	 * createNewFragment is called, from the captured strings.
	 */
	fun switchToFullScreenMapFragment(polylines: List<String>) {
		mNavigationController.setContentFragment(ContentFragmentInfoImpl(
				FullScreenHeatMapFragment.sFullScreenHeatMapFragmentTag,
				object : NavigationControllerDelegate {
					override fun onPrepareFragment(fragmentTag: String, fragment: Fragment) {
					}

					override fun createNewFragment(fragmentTag: String): Fragment {
						return FullScreenHeatMapFragment.newInstance(polylines)
					}
				},
				true
		))
	}

	/**
	 * The data is stored before drawing, so a later onMapReady can still replay it when no view is
	 * attached now and the draw call is skipped.
	 */
	fun updateMapWithPolylines(polylines: ArrayList<List<List<LatLng>>>, color: String, animateCamera: Boolean) {
		mPolylines = polylines
		mColor = color
		getView()?.drawPolylines(polylines, color, animateCamera)
	}

	fun showProgressBar(show: Boolean) {
		getView()?.showProgressBar(show)
	}

	/**
	 * Each lifecycle relay fetches the child by key and forwards only if it implements
	 * ActivityLifecycleAwarePresenter. The is check also rejects a null result, so nothing is
	 * forwarded before onViewCreated has registered the child.
	 */
	override fun onStart() {
		val mapboxViewPresenter = findChildPresenter(sTripsHeatMapViewPresenterImplMapboxViewPresenterKey)
		if (mapboxViewPresenter is ActivityLifecycleAwarePresenter) {
			mapboxViewPresenter.onStart()
		}
	}

	override fun onPause() {
		val mapboxViewPresenter = findChildPresenter(sTripsHeatMapViewPresenterImplMapboxViewPresenterKey)
		if (mapboxViewPresenter is ActivityLifecycleAwarePresenter) {
			mapboxViewPresenter.onPause()
		}
	}

	override fun onResume() {
		val mapboxViewPresenter = findChildPresenter(sTripsHeatMapViewPresenterImplMapboxViewPresenterKey)
		if (mapboxViewPresenter is ActivityLifecycleAwarePresenter) {
			mapboxViewPresenter.onResume()
		}
	}

	override fun onStop() {
		val mapboxViewPresenter = findChildPresenter(sTripsHeatMapViewPresenterImplMapboxViewPresenterKey)
		if (mapboxViewPresenter is ActivityLifecycleAwarePresenter) {
			mapboxViewPresenter.onStop()
		}
	}

	override fun onLowMemory() {
		val mapboxViewPresenter = findChildPresenter(sTripsHeatMapViewPresenterImplMapboxViewPresenterKey)
		if (mapboxViewPresenter is ActivityLifecycleAwarePresenter) {
			mapboxViewPresenter.onLowMemory()
		}
	}
}
