/*
 * Provides a form for naming a planned route and then either saving it as a new route or updating
 * one that is already saved. The host first passes a SaveRouteData to setData, which fills the
 * title, note and traffic-alert controls. On click, the save button reads saveRouteItem and those
 * controls and passes them to onSaveRouteClicked or onUpdateRouteClicked. The button stays in its
 * loading state until the host calls stopLoading.
 */
package at.talvenex.smr.ui.route

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import androidx.constraintlayout.widget.ConstraintLayout
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementSaveRouteBinding
import at.talvenex.smr.ui.bottomsheet.content.items.ResultBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SaveRouteData
import at.talvenex.smr.ui.bottomsheet.content.items.SavedRouteViewData
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.tracking.RoutePlannerTracker

class SaveRouteView(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    /**
     * The host sets these callbacks, and each is invoked through ?.invoke, so leaving one null
     * means the matching event does nothing here.
     */
    var onHideKeyboard: (() -> Unit)? = null
    var onSaveRouteClicked: ((
        item: SaveRouteData.SaveRouteItem, title: String, note: String, activateTrafficAlert: Boolean
    ) -> Unit)? = null
    var onUpdateRouteClicked: ((
        item: SavedRouteViewData, title: String, commentText: String
    ) -> Unit)? = null

    private val viewBinding: ElementSaveRouteBinding by viewBinding(ElementSaveRouteBinding::inflate)

    /**
     * setData sets this, and every save click reads it; its subtype decides whether the click
     * saves or updates.
     */
    var saveRouteItem: SaveRouteData? = null

    init {
        // The starting mode matches the unchecked switch. The listener below swaps between the two
        // save modes, and the click handler later picks its tracking event from the current mode.
        viewBinding.uiSaveButton.mode = ResultBottomSheetData.SearchResultMode.SaveRoute("route-planning")

        viewBinding.uiTrafficAlertSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewBinding.uiSaveButton.mode = if (isChecked) ResultBottomSheetData.SearchResultMode.SaveRouteAndSetAlert(
                "route-planning"
            ) else ResultBottomSheetData.SearchResultMode.SaveRoute("route-planning")
        }

        // The save button is enabled only while the title is non-empty.
        viewBinding.uiTitleEditText.doOnTextChanged = { _ ->
            viewBinding.uiSaveButton.isEnabled = viewBinding.uiTitleEditText.text.isNotEmpty()
        }

        // Only the search action is handled here: it asks the host to hide the keyboard and
        // returns true. Any other action returns false and is left to default handling.
        viewBinding.uiTitleEditText.setOnEditorActionListener = setSetOnEditorActionListener@{ event ->
            if (event == EditorInfo.IME_ACTION_SEARCH) {
                onHideKeyboard?.invoke()
                return@setSetOnEditorActionListener true
            }
            return@setSetOnEditorActionListener false
        }

        // Loading is turned on before either callback runs and is never turned off here, so the
        // host must call stopLoading after the save or update finishes.
        viewBinding.uiSaveButton.onClick = {
            viewBinding.uiSaveButton.loading = (true)
            when (val saveRoute = saveRouteItem) {
                is SaveRouteData.SaveRouteItem -> {
                    onSaveRouteClicked?.invoke(
                        saveRoute,
                        viewBinding.uiTitleEditText.text,
                        viewBinding.uiNoteEditText.text,
                        viewBinding.uiTrafficAlertSwitch.isChecked
                    )
                }

                is SaveRouteData.UpdateRouteItem -> {
                    onUpdateRouteClicked?.invoke(
                        saveRoute.savedRouteViewData,
                        viewBinding.uiTitleEditText.text,
                        viewBinding.uiNoteEditText.text
                    )
                }

                // A click before setData has supplied an item throws, so setData must run before
                // the button is used.
                null -> throw NotImplementedError()
            }

            when (viewBinding.uiSaveButton.mode) {
                is ResultBottomSheetData.SearchResultMode.SaveRouteAndSetAlert -> {
                    RoutePlannerTracker.trackTrafficAlertOn()
                }

                is ResultBottomSheetData.SearchResultMode.SaveRoute -> {
                    RoutePlannerTracker.trackSaveFavoriteRouteClick()
                }

                else -> Unit
            }
        }

        // Returning true marks every touch on this view as consumed.
        setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Hide the keyboard when the user taps outside an EditText
                if (v != viewBinding.uiTitleEditText || (v != viewBinding.uiNoteEditText && viewBinding.uiNoteEditText.isEnabled)) {
                    onHideKeyboard?.invoke()
                }
            }
            // Consume the touch event
            true
        }
    }

    fun stopLoading() {
        viewBinding.uiSaveButton.loading = (false)
    }

    fun setData(
        data: SaveRouteData,
        trafficAlert: Boolean
    ) {
        // The item is stored first so that a later save click acts on the same item that filled
        // the fields.
        saveRouteItem = data
        when (saveRouteItem) {
            is SaveRouteData.SaveRouteItem -> {
                val route = (saveRouteItem as SaveRouteData.SaveRouteItem)
                val originName = route.origin.name
                val destinationName = route.destination.name
                // If an endpoint's name equals the current-location label, it is replaced by the
                // unknown-result text. For example, an origin carrying that label and a
                // destination named Graz give a title formatted from the unknown-result text and
                // Graz.
                val originPlace = if (originName == context.getString(R.string.search_route_quickAction_currentLocation)) {
                    context.getString(R.string.result_detail_unknown_result_name)
                } else {
                    originName
                }
                val destinationPlace = if (destinationName == context.getString(R.string.search_route_quickAction_currentLocation)) {
                    context.getString(R.string.result_detail_unknown_result_name)
                } else {
                    destinationName
                }

                viewBinding.uiTitleEditText.text = context.getString(
                    R.string.save_route_input_title,
                    originPlace,
                    destinationPlace
                )

                // Through the check listener set in init, this value also decides the save
                // button's mode.
                viewBinding.uiTrafficAlertSwitch.isChecked = trafficAlert
            }

            is SaveRouteData.UpdateRouteItem -> {
                viewBinding.uiTitleEditText.text = (saveRouteItem as SaveRouteData.UpdateRouteItem).savedRouteViewData.name
                (saveRouteItem as SaveRouteData.UpdateRouteItem).savedRouteViewData.note?.let { viewBinding.uiNoteEditText.text = it }
                // Updates hide the traffic-alert container; changeTrafficAlertVisibility can show
                // it again.
                viewBinding.uiTrafficContainer.makeGone()
            }
            else -> {}
        }
    }

    fun changeTrafficAlertVisibility(visible: Boolean) {
        viewBinding.uiTrafficContainer.makeVisibleIfTrue(visible)
    }
}
