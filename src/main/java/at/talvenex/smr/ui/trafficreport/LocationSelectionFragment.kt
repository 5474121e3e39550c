/*
 * Lets the user pick a location on a map for a traffic report and hands it back to the screen that
 * opened this one. The map view and MapCoordinator both report to this fragment. A long press
 * passes the tapped location to the view model, whose selectedLocation state drives the details
 * panel, the marker and the confirm button. Confirming publishes the loaded result under the key
 * "traffic-report-location" and then navigates back. The map is set up before the observer is
 * registered, so a Loaded state can move the camera and draw a marker.
 */
package at.talvenex.smr.ui.trafficreport

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.setFragmentResult
import at.talvenex.smr.R
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.map.MapClickHandler
import at.talvenex.smr.data.map.MapCoordinator
import at.talvenex.smr.data.search.SearchResultLocationData
import at.talvenex.smr.databinding.FragmentLocationSelectionBinding
import at.talvenex.smr.ui.base.BaseFragment
import at.talvenex.smr.ui.logic.LocationSelectionViewModel
import at.talvenex.smr.ui.shared.TalvenexMapView
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.errors.NotLoaded
import at.talvenex.smr.util.extensions.FragmentViewBindingDelegate
import at.talvenex.smr.util.extensions.addInsetPadding
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.loading.enableLoading
import at.talvenex.smr.util.loading.removeLoadingViews
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class LocationSelectionFragment: BaseFragment(R.layout.fragment_location_selection), TalvenexMapView.MapViewCallback,
    MapClickHandler {

    companion object {
        fun newInstance(): LocationSelectionFragment {
            return LocationSelectionFragment()
        }
    }

    // Data
    private val viewModel by viewModel<LocationSelectionViewModel>()

    // View
    private val viewBinding: FragmentLocationSelectionBinding by FragmentViewBindingDelegate(this, FragmentLocationSelectionBinding::bind)

    // Other
    private val mapCoordinator by inject<MapCoordinator>()


    // region Lifecycle

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.toolbar.title = this.getString(R.string.trafficReport_location_title)

        // setup map
        viewBinding.uiMap.setup(viewLifecycleOwner, this)
        // Passes this fragment, which implements MapClickHandler, so long presses on the map reach
        // handleMapLongPress.
        mapCoordinator.setupWithMap(viewBinding.uiMap, viewLifecycleOwner, this)

        addWindowInsets()
        setupListener()
        setupObserver()
    }

    override fun onMapReady() {
        // The qualified super call runs the MapViewCallback implementation before the view model
        // is told the map is ready.
        super<TalvenexMapView.MapViewCallback>.onMapReady()
        viewModel.onMapReady()
    }

    override fun handleMapLongPress(location: LocationWrapper): Boolean {
        viewModel.updateSelectedLocation(location)
        // Returning true reports the long press as handled.
        return true
    }

    // endregion

    // region UI

    private fun addWindowInsets() {
        // The toolbar is padded for the status bar and the details panel for the navigation bar,
        // so neither sits under the system bars.
        viewBinding.toolbar.addInsetPadding(listOf(WindowInsetsCompat.Type.statusBars()))
        viewBinding.uiSearchResultDetails.addInsetPadding(listOf(WindowInsetsCompat.Type.navigationBars()))
    }

    private fun setupListener() {
        viewBinding.toolbar.setNavigationOnClickListener {
            onBack()
        }
        viewBinding.uiConfirmButton.setOnClickListener {
            // The button is enabled only in the Loaded branch of the observer, which is the state
            // this cast relies on. The same string serves as both the request key and the bundle
            // key.
            setFragmentResult("traffic-report-location", bundleOf("traffic-report-location" to (viewModel.selectedLocation.value as Loaded<SearchResultLocationData>).data))
            // The result is set before navigating back, so the caller can receive it.
            onBack()
        }
    }

    private fun setupObserver() {
        viewModel.selectedLocation.observe(viewLifecycleOwner) { data ->
            when {
                data is Loading -> {
                    // Loading shows placeholders on both text views and keeps confirmation blocked
                    // until a result arrives.
                    viewBinding.uiHeadlineTv.enableLoading(0.6f, 0.9f)
                    viewBinding.uiStreetTv.enableLoading(0.9f, 0.9f)
                    viewBinding.uiConfirmButton.isEnabled = false
                }
                data is Loaded -> {
                    viewBinding.uiLocationContainer.removeLoadingViews()
                    viewBinding.uiLocationContainer.visibility = View.VISIBLE
                    // The map is centred on the loaded location and a marker is drawn there before
                    // the text is filled in.
                    mapCoordinator.moveToLocation(data.data!!.location)
                    mapCoordinator.drawLocationMarker(data.data!!.location)
                    showLocationText(data.data!!)
                    viewBinding.uiConfirmButton.isEnabled = true
                }
                data is Failed -> {
                    // Failed hides the whole panel and keeps the confirm button disabled.
                    viewBinding.uiLocationContainer.removeLoadingViews()
                    viewBinding.uiLocationContainer.makeGone()
                    viewBinding.uiConfirmButton.isEnabled = false
                }
                data is NotLoaded -> {
                    // Not yet loaded
                }
            }
        }
    }

    private fun showLocationText(locationData: SearchResultLocationData) {
        viewBinding.uiHeadlineTv.text = locationData.displayName
        viewBinding.uiStreetTv.text = locationData.nameAndAddress
    }

    private fun onBack() {
        // Going through the back dispatcher makes toolbar navigation and confirmation leave this
        // screen the same way the system back action does.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    // endregion

}
