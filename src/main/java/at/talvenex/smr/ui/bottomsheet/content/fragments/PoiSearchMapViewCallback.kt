package at.talvenex.smr.ui.bottomsheet.content.fragments

import androidx.lifecycle.lifecycleScope

import at.talvenex.smr.ui.bottomsheet.content.items.FilterCategory
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.shared.TalvenexMapView

import de.renmeno.mobile.mapcomponent.MapModel

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Callback for the map view in the POI search fragment.
 */
class PoiSearchMapViewCallback(
    private val fragment: PoiSearchBottomSheetFragment<*>,
) : TalvenexMapView.MapViewCallback {


    /**
     * Pending delayed category selection. It is replaced on each position change, so only the
     * latest one can fire.
     */
    private var job: Job? = null

    /**
     * Set when the delay elapses. While true, position changes schedule no further selection.
     */
    var mapSetupMovementDone = false

    /**
     * Called when the camera is about to change its position.
     * If the user moves the map, show the "Search here" button if it is supported.
     * See [PoiSearchBottomSheetFragment.showSearchHereButtonIfSupported]
     */
    override fun onCameraWillChange(
        mapModel: MapModel,
        reason: MapModel.CameraChangeReason
    ) {
        super.onCameraWillChange(mapModel, reason)
        // Only user gestures offer the "Search here" button; camera moves caused by the app do
        // not.
        if (reason == MapModel.CameraChangeReason.USER) {
            fragment.showSearchHereButtonIfSupported()
        }
    }

    /**
     * Automatically selects the charging category when in E-Standalone mode.
     */
    override fun onCurrentMapPositionChanged() {
        super.onCurrentMapPositionChanged()

        // Restart the delayed selection on every position change until the setup movement is done
        if (fragment.settingsRepository.isEPowerStandalone() && !mapSetupMovementDone) {
            // Cancelling before relaunching means the category is selected only after 1500 ms pass
            // with no further position change.
            job?.cancel()
            // Tied to the fragment's lifecycle scope, so destroying the fragment drops a pending
            // selection.
            job = fragment.lifecycleScope.launch {
                delay(1500)
                mapSetupMovementDone = true
                fragment.selectCategory(FilterCategory(PoiCategory.E_CHARGING))
            }
        }
    }

}
