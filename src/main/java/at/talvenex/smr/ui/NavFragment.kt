/*
 * Hosts the main map screen: it sets up the map view and a bottom drawer whose content stack is
 * driven by BottomSheetManager, and answers map clicks, long presses, POI taps and deeplinks by
 * pushing sheet data or opening other screens. Floating buttons (route, search here, traffic
 * report, QR scan) and a liability panel are shown or hidden through the uiElements object, in
 * response to LiveData from the drawer content and from LiabilityViewModel. A deeplink passed in
 * the fragment arguments is handled only after the map has reported ready and then stayed still
 * for a short delay. The view binding lives from onCreateView to onDestroyView, and UI calls reach
 * views through safe calls on it.
 */
package at.talvenex.smr.ui

import android.Manifest.permission.CAMERA
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope

import at.talvenex.fusion.navigation.deeplink.FusionDeepLinkHandler
import at.talvenex.smr.BuildConfig
import at.talvenex.smr.R
import at.talvenex.smr.data.bottomsheet.Action
import at.talvenex.smr.data.bottomsheet.BottomSheetManager
import at.talvenex.smr.data.bottomsheet.CoordinatorInstance
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.map.LastMapState
import at.talvenex.smr.data.map.MapClickHandler
import at.talvenex.smr.data.map.MapCoordinator
import at.talvenex.smr.data.map.MapLayer
import at.talvenex.smr.data.search.LongPressLocationData
import at.talvenex.smr.databinding.FragmentNavBinding
import at.talvenex.smr.ui.base.BaseFragment
import at.talvenex.smr.ui.bottomsheet.behavior.CustomBottomSheetBehavior
import at.talvenex.smr.ui.bottomsheet.behavior.UiElement
import at.talvenex.smr.ui.bottomsheet.content.UiElementInterface
import at.talvenex.smr.ui.bottomsheet.content.items.BottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.MainBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.bottomsheet.content.items.SearchResultBottomSheetData
import at.talvenex.smr.ui.logic.NavViewModel
import at.talvenex.smr.ui.logic.data.PoiMapMarkerItem
import at.talvenex.smr.ui.logic.options.LiabilityViewModel
import at.talvenex.smr.ui.onboarding.OnBoardingDialog
import at.talvenex.smr.ui.shared.MapStyle
import at.talvenex.smr.ui.shared.TalvenexMapView
import at.talvenex.smr.ui.shared.actionsheet.ActionSheetDialog
import at.talvenex.smr.ui.shared.actionsheet.ActionSheetSelectorItem
import at.talvenex.smr.ui.trafficreport.TrafficReportActivity
import at.talvenex.smr.util.deeplink.DeeplinkCreator
import at.talvenex.smr.util.deeplink.DeeplinkHandler
import at.talvenex.smr.util.extensions.addMargin
import at.talvenex.smr.util.extensions.getStatusBarHeight
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.openWebsite
import at.talvenex.smr.util.logger.logv
import at.talvenex.smr.util.sharedprefs.ApplicationPrefDelegate
import at.talvenex.smr.util.tracking.MapLayerTracker
import at.talvenex.smr.util.tracking.RoutePlannerTracker

import de.renmeno.mobile.mapcomponent.NetworkUtil

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Acts as the map's view callback, its click handler and a deeplink target for both the app's own
 * handler and the Fusion navigation handler; these paths end in handleDeeplink(Uri), the bottom
 * sheet manager or an activity start.
 */
class NavFragment : BaseFragment(R.layout.fragment_nav),
        TalvenexMapView.MapViewCallback,
        MapClickHandler,
        DeeplinkHandler,
        FusionDeepLinkHandler {

    companion object {
        /**
         * Argument key under which a deeplink string may be passed; it is read only once the map
         * has settled, in handleDeeplink().
         */
        private const val DEEPLINK_KEY = "deeplink"
    }

    private val bottomSheetManager: BottomSheetManager by inject()
    private val mapCoordinator: MapCoordinator by inject()
    private val liabilityViewModel: LiabilityViewModel by activityViewModel()
    private val applicationPref: ApplicationPrefDelegate by inject()
    private val viewModel: NavViewModel by viewModel()
    /**
     * Assigned to NetworkUtil.accessToken at the start of onViewCreated, before the map view is
     * set up.
     */
    private val apiKey: String = "YOUR_MAP_ACCESS_TOKEN"

    /**
     * Non-null only between onCreateView and onDestroyView; the rest of the class reaches views
     * through safe calls on it.
     */
    private var viewBinding: FragmentNavBinding? = null

    /**
     * Kept so that taps on the map can toggle the drawer; set in setupBottomDrawer.
     */
    private var bottomSheetBehavior: CustomBottomSheetBehavior<*>? = null

    /**
     * Pending settle-delay coroutine; it is replaced on every map-ready or position-change call
     * until the deeplink has been handled.
     */
    private var job: Job? = null

    private var moveCount = 0
    /**
     * Becomes true once the map has stayed still for the settle delay; after that, map movement no
     * longer schedules deeplink handling.
     */
    private var mapSetupMovementDone = false
    /**
     * True until the first onResume finishes, so only later resumes refresh traffic alerts.
     */
    private var initialLaunch = true

    /**
     * Registered as a property initializer because AndroidX requires activity-result launchers to
     * be registered before the fragment is started. A grant goes straight on to the scan; a denial
     * only shows a toast.
     */
    private val cameraPermissionRequestLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                if (granted) {
                    startActivityForScanDeeplink()
                } else {
                    Toast.makeText(requireContext(),
                            getString(R.string.charging_camera_permissions_message),
                            Toast.LENGTH_SHORT).show()
                }
            }

    /**
     * Implements the floating-control callbacks; each method fades, slides or blinks one view held
     * by the binding.
     */
    private val uiElements = object : UiElementInterface {
        // Held so that showSearchHereButton(true) can cancel a fade-out still in progress; a
        // cancelled ViewPropertyAnimator does not run its end action, so the button is not hidden
        // after being shown again.
        private var fadeOutAnimator: ViewPropertyAnimator? = null

        override fun showRouteButton(show: Boolean) {
            if (!show) {
                // Fades to transparent first and hides the view only when the fade finishes.
                viewBinding?.uiRouteButtonHolder?.animate()?.alpha(0f)?.withEndAction {
                    viewBinding?.uiRouteButtonHolder.makeGone()
                }
            } else {
                // Cancelling the view's animator drops a running fade-out together with its end
                // action; alpha is reset because the fade may have stopped part way.
                viewBinding?.uiRouteButtonHolder?.animate()?.cancel()
                viewBinding?.uiRouteButtonHolder.makeVisible()
                viewBinding?.uiRouteButtonHolder?.alpha = 1f
            }
        }

        override fun showSearchHereButton(show: Boolean) {
            if (!show) {
                fadeOutAnimator =
                        viewBinding?.uiSearchHereButtonHolder?.animate()?.alpha(0f)?.withEndAction {
                            viewBinding?.uiSearchHereButtonHolder.makeGone()
                        }
            } else {
                fadeOutAnimator?.cancel()
                viewBinding?.uiSearchHereButtonHolder.makeVisible()
                viewBinding?.uiSearchHereButtonHolder?.alpha = 1f
            }
        }

        override fun showLiabilityView(liabilityCategories: Set<PoiCategory>) {
            viewBinding?.uiLiability?.setPoiCategories(liabilityCategories)
            // Slides the panel back to its resting position, undoing the downward offset that
            // hideLiabilityView applies.
            viewBinding?.uiLiability?.animate()?.translationY(0f)
            viewBinding?.uiLiability.makeVisible()
        }

        override fun hideLiabilityView() {
            viewBinding?.uiLiability?.run {
                // Moves the panel down by its own height, the offset that showLiabilityView takes
                // back to zero.
                this@run.animate()?.translationY(this@run.height.toFloat())
                this@run.makeGone()
            }
        }

        override fun showTrafficReportButton(visible: Boolean) {
            // Example: visible = false fades to 0 and then calls makeVisibleIfTrue(false); visible
            // = true fades to 1 and then calls makeVisibleIfTrue(true).
            val alpha = if (visible) 1f else 0f
            viewBinding?.uiTrafficReportButtonHolder?.animate()?.alpha(alpha)?.withEndAction {
                viewBinding?.uiTrafficReportButtonHolder?.run {
                    this.makeVisibleIfTrue(visible)
                }
            }
        }

        override fun startTrafficReportAnimation(start: Boolean) {
            viewBinding?.uiTrafficReportDot.makeVisibleIfTrue(start)
            if (start) {
                viewBinding?.uiTrafficReportDot?.run {
                    // Blinks the dot: alpha runs from 1 to 0 over 500 ms, then back in reverse,
                    // repeating until it is cancelled when start is false.
                    val alphaAnimation = AlphaAnimation(1f, 0.0f).apply {
                        duration = 500
                        repeatMode = Animation.REVERSE
                        repeatCount = Animation.INFINITE
                        interpolator = LinearInterpolator()
                    }
                    animation = alphaAnimation
                }
                viewBinding?.uiTrafficReportDot?.animation?.start()
            } else {
                viewBinding?.uiTrafficReportDot?.animation?.cancel()
            }
        }

        override fun showQrButton(visible: Boolean) {
            // Same fade-then-toggle pattern as the traffic report button, applied to the QR button
            // holder.
            val alpha = if (visible) 1f else 0f
            viewBinding?.uiQrButtonHolder?.animate()?.alpha(alpha)?.withEndAction {
                viewBinding?.uiQrButtonHolder.makeVisibleIfTrue(visible)
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View {
        // The binding's root is returned as the fragment view in place of the layout passed to
        // BaseFragment; the reference is cleared in onDestroyView.
        viewBinding = FragmentNavBinding.inflate(inflater, container, false)
        return viewBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The token is assigned before setupMapView so it is already in place when the map is set
        // up.
        NetworkUtil.accessToken = apiKey
        // The map reopens at the center and zoom of the last stored map state.
        setupMapView(viewModel.getLastMapState())
        setupBottomDrawer()
        setOnClickListeners()

        lifecycleScope.launch {
            // Adds the status bar height as top margin so the coordinator layout starts below the
            // status bar.
            viewBinding?.uiCoordinatorLayout?.addMargin(top = requireActivity().getStatusBarHeight())
        }

        // Each emission is the full set of visible elements, so every control is updated: one
        // missing from the set is hidden or, for the animation, stopped.
        viewBinding?.uiBottomDrawerContent?.visibleUiElementsLiveData?.observe(viewLifecycleOwner) { elements ->
            uiElements.showSearchHereButton(elements.contains(UiElement.SEARCH_HERE_BUTTON))
            uiElements.showRouteButton(elements.contains(UiElement.ROUTE_BUTTON))
            uiElements.showTrafficReportButton(elements.contains(UiElement.TRAFFIC_REPORT_BUTTON))
            uiElements.startTrafficReportAnimation(elements.contains(UiElement.TRAFFIC_REPORT_ANIMATION))
            uiElements.showQrButton(elements.contains(UiElement.QR_BUTTON))
        }

        // An empty selection hides the liability panel; any non-empty set shows it with those
        // categories.
        liabilityViewModel.liabilityCategoriesSelected.observe(viewLifecycleOwner) { categories ->
            if (categories.isNotEmpty()) {
                uiElements.showLiabilityView(categories)
            } else {
                uiElements.hideLiabilityView()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Defaults to 0 when nothing is stored, so on a first install the check depends only on
        // showOnboarding(). Example: stored 40 with VERSION_CODE 41 passes; stored 41 does not.
        val previousInstalledVersion = applicationPref.getPreferences().getLong("TALVENEX_APP_ANDROID_PREVIOUS_INSTALLED_VERSION", 0L)
        if (previousInstalledVersion < BuildConfig.VERSION_CODE && viewModel.showOnboarding()) {
            OnBoardingDialog.show(parentFragmentManager)
        }
        if(!initialLaunch) {
            viewModel.refreshTrafficAlerts()
        }
        initialLaunch = false
    }

    private fun setupMapView(initialMapState: LastMapState) {
        viewBinding?.uiTalvenexMapView?.run {
            logv("setupMapView")
            val startPosition = initialMapState.lastMapCenter
            val startZoom = initialMapState.lastZoomLevel
            // Passes this fragment as the map callback, so onMapReady and position changes come
            // back here; the coordinator also receives it as its click handler.
            setup(viewLifecycleOwner, this@NavFragment, initialZoom = startZoom, initialCenter = startPosition)
            mapCoordinator.setupWithMap(this, viewLifecycleOwner, this@NavFragment)
        }
    }

    override fun onMapReady() {
        super.onMapReady()
        // Both ready and position-change callbacks feed the same settle timer, since the
        // start-position move may itself move the map.
        viewModel.applyInsetAndUserPositionAsStartIfAvailable()
        handleActionsAfterMapReady()
    }

    override fun onCurrentMapPositionChanged() {
        super.onCurrentMapPositionChanged()
        handleActionsAfterMapReady()
    }

    /**
     * Debounces: each call before the deeplink is handled cancels the previous job and restarts
     * the delay, so the deeplink runs once, 1.5 s after the last reported change. Example: ready
     * at 0 s, moves at 1.0 s and 2.0 s, handled at 3.5 s.
     */
    private fun handleActionsAfterMapReady() {
        if (!mapSetupMovementDone) {
            job?.cancel()

            job = lifecycleScope.launch {
                // give the map time to settle before handling a pending deeplink
                delay(1500)
                mapSetupMovementDone = true
                handleDeeplink()
            }
        }
    }

    private fun handleDeeplink() {
        // Nothing happens when no deeplink argument was passed.
        val link = arguments?.getString(DEEPLINK_KEY)
        link?.let {
            handleDeeplink(Uri.parse(link))
        }
    }

    private fun setupBottomDrawer() {
        // Wires drawer content, behavior and manager in that order, then pushes
        // MainBottomSheetData as the first sheet of the stack.
        viewBinding?.run {
            uiBottomDrawerContent.setup(childFragmentManager)
            val behavior = CustomBottomSheetBehavior.from(uiBottomDrawer)
            bottomSheetBehavior = behavior
            bottomSheetManager.setup(CoordinatorInstance(
                    uiBottomDrawer, uiBottomDrawerContent, behavior, viewLifecycleOwner))
        }
        bottomSheetManager.addToStack(MainBottomSheetData())
    }

    override fun handleMapClick(location: LocationWrapper): Boolean {
        // Any tap on open map toggles the drawer; true is returned for every click.
        bottomSheetBehavior?.toggle()
        return true
    }

    override fun handleMapLongPress(location: LocationWrapper): Boolean {
        // A long press opens a search-result sheet for the pressed location and is tracked as a
        // pin drop.
        bottomSheetManager.addToStack(SearchResultBottomSheetData(LongPressLocationData(location, true), true))
        RoutePlannerTracker.trackLongPressOnMapPinDrop()
        return true
    }

    override fun handlePoiClick(poi: PoiMapMarkerItem): Boolean {
        super.handlePoiClick(poi)
        // Locked markers open their detail only from the doOnLogin callback; unlocked ones open at
        // once.
        if (poi.markerData.isLocked) {
            viewModel.doOnLogin(requireActivity(), viewLifecycleOwner) {
                openPoiDetail(poi)
            }
        } else {
            openPoiDetail(poi)
        }
        return true
    }

    private fun openPoiDetail(poi: PoiMapMarkerItem) {
        val data = BottomSheetData.getBottomSheetDataForPoi(poi, true, true)
        bottomSheetManager.addToStack(data)
    }

    override fun onCurrentLocationClick() {
        super.onCurrentLocationClick()
        viewModel.onCurrentLocationClick(requireActivity())
    }

    override fun handleDeeplink(link: Uri) {
        // Example: for /routenplaner/traffic/report the segments are routenplaner, traffic,
        // report, so index 2 is report and the traffic report opens; any other link goes to the
        // bottom sheet manager.
        if (link.pathSegments.contains("traffic") && link.pathSegments.getOrNull(2) == "report") {
            openTrafficReport()
        } else {
            bottomSheetManager.handleDeeplink(link)
        }
    }

    override fun handleUri(uri: Uri, container: ViewGroup, fragmentManager: FragmentManager) : Boolean {
        // Only paths starting with /routenplaner are claimed; returning false leaves the URI to
        // other handlers. The container and fragment manager are not used.
        if (uri.path?.startsWith("/routenplaner") == true) {
            handleDeeplink(uri)
            return true
        }
        return false
    }

    private fun setOnClickListeners() {
        viewBinding?.run {
            uiMapStyleButton?.setOnClickListener { showMapStyleActionSheet() }
            uiRouteButtonHolder?.setOnClickListener {
                RoutePlannerTracker.trackRouteIconClick()
                viewModel.onRouteButtonClicked()
            }
            uiSearchHereButtonHolder?.setOnClickListener {
                bottomSheetManager.handleActionInCurrentBottomSheet(Action.SEARCH_HERE)
            }
            uiCopyrightButton?.setOnClickListener {
                requireContext().openWebsite(getString(R.string.map_copyright_url))
            }
            uiTrafficReportButtonHolder?.setOnClickListener {
                openTrafficReport()
            }
            uiQrButtonHolder?.setOnClickListener { handleCameraPermissionOrStartScanDeeplink() }
        }
    }

    private fun handleCameraPermissionOrStartScanDeeplink() {
        // Scans at once when camera permission is already held; otherwise the launcher asks and
        // its callback continues the flow.
        if (ContextCompat.checkSelfPermission(requireContext(), CAMERA) == PERMISSION_GRANTED) {
            startActivityForScanDeeplink()
        } else {
            cameraPermissionRequestLauncher.launch(CAMERA)
        }
    }

    private fun startActivityForScanDeeplink() {
        // Any exception from building or starting the deeplink intent, such as no activity to
        // handle it, ends in a generic error toast.
        try {
            val scanDeeplink = DeeplinkCreator.createChargingScanDeeplink()
            startActivity(scanDeeplink)
        } catch (e : Exception) {
            Toast.makeText(requireContext(), R.string.error_generic_message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun openTrafficReport() {
        RoutePlannerTracker.trackTrafficReportIconClick()
        val trafficReportIntent = Intent(context, TrafficReportActivity::class.java)
        startActivity(trafficReportIntent)
    }

    private fun showMapStyleActionSheet() {
        val currentMapLayer = mapCoordinator.mapLayer
        // Each item's id is the MapStyle ordinal and its selected flag comes from the current
        // layer's type, so the active style is marked.
        val items = listOf(
                ActionSheetSelectorItem(
                        MapStyle.CLASSIC.ordinal,
                        getString(R.string.map_style_default),
                        currentMapLayer is MapLayer.ClassicMapLayer,
                        R.drawable.map_classic_layer),
                ActionSheetSelectorItem(
                        MapStyle.HIGH_CONTRAST.ordinal,
                        getString(R.string.map_style_light),
                        currentMapLayer is MapLayer.HighContrastMapLayer,
                        R.drawable.map_constrast_layer),
                ActionSheetSelectorItem(
                        MapStyle.NIGHT.ordinal,
                        getString(R.string.map_style_dark),
                        currentMapLayer is MapLayer.NightModeMapLayer,
                        R.drawable.map_dark_layer)
        )

        ActionSheetDialog.show(
                fragmentManager = parentFragmentManager,
                title = getString(R.string.map_style_title),
                data = items
        ) { item ->
            val mapLayer = when (item.itemId) {
                MapStyle.CLASSIC.ordinal -> MapLayer.ClassicMapLayer()
                MapStyle.HIGH_CONTRAST.ordinal -> MapLayer.HighContrastMapLayer()
                MapStyle.NIGHT.ordinal -> MapLayer.NightModeMapLayer()
                else -> null
            }
            if (mapLayer != null) {
                mapCoordinator.mapLayer = mapLayer
                MapLayerTracker.trackLayerChange(mapLayer)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped after clearing the coordinator, so later callbacks and animation
        // end actions find no views.
        mapCoordinator.clear()
        viewBinding = null
    }
}
