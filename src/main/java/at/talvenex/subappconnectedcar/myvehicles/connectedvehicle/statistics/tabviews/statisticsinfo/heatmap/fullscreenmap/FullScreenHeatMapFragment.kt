/*
 * Hosts the full-screen heat map as a fragment whose polyline strings travel in its argument
 * Bundle. newInstance packs the list, onAttach unpacks it into a new
 * FullScreenHeatMapViewPresenterimpl, and onCreateView then builds the view and hands it that
 * presenter. Because onAttach runs before onCreateView in the fragment lifecycle, the view always
 * receives the presenter made for these arguments. Start, resume, pause, low-memory and stop are
 * each forwarded to the presenter after the base class has handled them.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.statisticsinfo.heatmap.fullscreenmap

import android.app.Activity
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import at.talvenex.baseshared.fragment.GenericLayoutFragment
import at.talvenex.baseshared.fragment.presenter.GenericPresenter
import kotlin.jvm.JvmStatic
import mortar.MortarScope

class FullScreenHeatMapFragment : GenericLayoutFragment() {
	companion object {
		private const val FULL_SCREEN_HEAT_MAP__ARG_POLYLINE = "FULL_SCREEN_HEAT_MAP__ARG_POLYLINE"

		/**
		 * Tag under which the navigation controller identifies this fragment;
		 * TripsHeatMapViewPresenterImpl passes it when switching to full screen.
		 */
		val sFullScreenHeatMapFragmentTag = "sFullScreenHeatMapFragmentTag"

		@JvmStatic
		fun newInstance(polylinesToShow: List<String>?): FullScreenHeatMapFragment {
			val cFullScreenHeatMapFragment = FullScreenHeatMapFragment()

			val args = Bundle()
			// A null list leaves the key absent, so getStringArrayList in onAttach returns null
			// and setPolylines receives null.
			polylinesToShow?.let {
				args.putStringArrayList(FULL_SCREEN_HEAT_MAP__ARG_POLYLINE, polylinesToShow as ArrayList<String>)
			}

			cFullScreenHeatMapFragment.arguments = args
			return cFullScreenHeatMapFragment
		}
	}

	private var mPresenter: FullScreenHeatMapViewPresenterimpl? = null
	private var vView: FullScreenHeatMapView? = null

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		vView = FullScreenHeatMapView(context)
		vView?.presenter = mPresenter
		return super.onCreateView(inflater, container, savedInstanceState)
	}

	override fun onAttach(activity: Activity) {
		super.onAttach(activity)
		val args = arguments
		// A presenter is only created when arguments exist. newInstance always sets them, but if a
		// fragment were created another way, mPresenter would stay null and every forwarded call
		// would be skipped.
		if (args != null) {
			val polylines = args.getStringArrayList(FULL_SCREEN_HEAT_MAP__ARG_POLYLINE)
			mPresenter = FullScreenHeatMapViewPresenterimpl()
			mPresenter?.setPolylines(polylines)
		}
	}

	/**
	 * Supplies the view built in code in onCreateView; it is null before that call.
	 */
	override fun getContentView(): View? {
		return vView
	}

	override fun addServices(builder: MortarScope.Builder): MortarScope.Builder {
		return builder
	}

	override fun onMortarScopeCreated(mortarScope: MortarScope) {
	}

	override fun getTitle(resources: Resources): String? {
		return null
	}

	override fun shouldHideSystemActionBar(): Boolean {
		return true
	}

	override fun getLayoutId(): Int {
		return 0
	}

	override fun getContentViewPresenter(): GenericPresenter<*>? {
		return mPresenter
	}

	override fun onStart() {
		super.onStart()
		mPresenter?.onStart()
	}

	override fun onResume() {
		super.onResume()
		mPresenter?.onResume()
	}

	override fun onPause() {
		super.onPause()
		mPresenter?.onPause()
	}

	override fun onLowMemory() {
		super.onLowMemory()
		mPresenter?.onLowMemory()
	}

	override fun onStop() {
		super.onStop()
		mPresenter?.onStop()
	}
}
