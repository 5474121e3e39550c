package at.talvenex.smr.ui.logic.options.route

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.data.transportation.TransportationModeSetting
import at.talvenex.smr.data.transportation.TransportationModeSettings
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.ui.base.BaseViewModel
import at.talvenex.smr.ui.options.route.GeneralRouteOptionsFragment
import at.talvenex.smr.util.extensions.launchWithErrorHandling
import kotlinx.coroutines.flow.first

/**
 * ViewModel to load and save the general order of the [TransportationMode]s selected by the user shown on the screen.
 *
 */
class GeneralRouteOptionsViewModel(
    private val transportationRepository: TransportationRepository
) : BaseViewModel() {

    /**
     * Holds the header item followed by one TransportationModeSettingItem per mode, so the element
     * type has to be Any.
     */
    private val mutableTransportationModes = MutableLiveData<List<Any>>()
    val transportationModes: LiveData<List<Any>> = mutableTransportationModes
    /**
     * The source of truth for order and enabled state. It is only ever replaced with a new list,
     * never changed in place.
     */
    private var internalTransportationModeItems: List<TransportationModeSetting> = emptyList()

    private val mutableShowReset = MutableLiveData<Boolean>()
    val showReset: LiveData<Boolean> = mutableShowReset

    /**
     * Load the settings the user has made so far.
     * After loading, all items shown in the screen will be ordered according to the user setting
     */
    fun loadSettings() {
        viewModelScope.launchWithErrorHandling({
            // first() takes only the current snapshot; later changes to the stored settings are
            // not picked up here.
            val transportationSettings = transportationRepository.transportationSettings.first()
            internalTransportationModeItems = transportationSettings.modes
            publishTransportationItems()
        }, {
            it.log()
        })
    }

    /**
     * Saves the order selected by the user
     */
    fun saveSettings() {
        // Skips saving until a list has been published by load or reset, so the empty initial list
        // never overwrites stored settings.
        if (transportationModes.value != null) {
            viewModelScope.launchWithErrorHandling({
                transportationRepository.saveTransportationSettings(
                    TransportationModeSettings(getSortedTransportationModeItems())
                )
            }, {
                it.log()
            })
        }
    }

    /**
     * Get all current list items which are enabled or disabled and put them together back in a list.
     * The enabled transportation modes will be on the first places, followed by the disabled modes
     */
    private fun getSortedTransportationModeItems(): List<TransportationModeSetting> {
        // sort transportation modes, display enabled modes on the first positions
        return mutableListOf<TransportationModeSetting>().apply {
            // A stable split: enabled modes keep their relative order, then disabled ones follow,
            // e.g. [A on, B off, C on] becomes [A, C, B].
            val enabledItems = mutableListOf<TransportationModeSetting>()
            for (item in internalTransportationModeItems) {
                if (item.enabled)
                    enabledItems.add(item)
            }

            addAll(enabledItems)

            // display disabled modes on the following positions
            val disabledItems = mutableListOf<TransportationModeSetting>()
            for (item in internalTransportationModeItems) {
                if (!item.enabled)
                    disabledItems.add(item)
            }
            addAll(disabledItems)
        }
    }

    /**
     * Publishes the order of the items in the list shown in the UI
     */
    private fun publishTransportationItems() {
        val items = mutableListOf<Any>().apply {
            // add header
            this.add(GeneralRouteOptionsFragment.HeaderItem())

            // add items
            val activeItems = internalTransportationModeItems.filter { it.enabled }.count()
            // Per item, the flags allow deselecting only while more than MIN modes are enabled and
            // selecting only while fewer than MAX are. With 1 enabled, deselect is off; with 4,
            // select is off.
            val transportationModeItems = internalTransportationModeItems.map {
                // ensure that we always have min 1 item and max 4 items activated for the list to see
                TransportationModeSettingItem(
                    it,
                    activeItems > MIN_SELECTED_TRANSPORT_MODES,
                    activeItems < MAX_SELECTED_TRANSPORT_MODES
                )
            }
            addAll(transportationModeItems)
        }
        // LiveData's setValue must run on the main thread.
        mutableTransportationModes.value = items

        // show reset button
        updateReset()
    }

    /**
     * Resets the user settings and the list of transportation modes
     */
    fun resetSettings() {
        viewModelScope.launchWithErrorHandling({
            // show default list
            internalTransportationModeItems = transportationRepository.resetTransportationSettings().modes
            publishTransportationItems()
        }, {
            it.log()
        })
    }

    /**
     * Updates if a reset button should be shown or not, depending on the current order shown
     */
    fun updateReset() {
        // The reset button is shown only while the current list differs from the defaults.
        mutableShowReset.value = !transportationRepository.areDefaultSettings(
            TransportationModeSettings(internalTransportationModeItems)
        )
    }

    /**
     * A transportation mode gets selected (or deselected).
     *
     * @param mode The mode which should be enabled or disabled
     * @param selected Indicates to enable or disabled the [mode]
     */
    fun selectMode(mode: TransportationMode, selected: Boolean) {
        val activeItems = internalTransportationModeItems.filter { it.enabled }.count()
        // don't allow to select or deselect anymore if min. or max. items
        if ((selected && activeItems < MAX_SELECTED_TRANSPORT_MODES) || (!selected && activeItems > MIN_SELECTED_TRANSPORT_MODES)) {
            internalTransportationModeItems = internalTransportationModeItems.map {
                if (it.mode == mode)
                    it.copy(enabled = selected)
                else it
            }
            publishTransportationItems()
        }
    }

    /**
     * Swaps the items at [first] and [second] inside the list of the [internalTransportationModeItems].
     * Used to re-order list items when they are dragged
     * @param first Index of the item in the list of the element which should be exchanged
     * @param second Index of the item in the list of the element which should be exchanged
     */
    fun exchangeItems(first: Int, second: Int) {
        // Indices refer to this list, not to the published one, which has the header at index 0.
        // An out-of-range index throws IndexOutOfBoundsException.
        internalTransportationModeItems = mutableListOf<TransportationModeSetting>().apply {
            addAll(internalTransportationModeItems)
            val item = this[first]
            this[first] = this[second]
            this[second] = item
        }
        publishTransportationItems()
    }

    companion object {

        /**
         * Bounds on how many modes may be enabled at the same time.
         */
        const val MIN_SELECTED_TRANSPORT_MODES: Int = 1
        const val MAX_SELECTED_TRANSPORT_MODES: Int = 4
    }
}
