/*
 * Shows location-category settings as two switches and a multi-selection list, all drawn from the
 * view model's settings LiveData. Each user change copies the current settings with one field
 * replaced and passes the copy to viewModel.save. Screen updates come only through the observers,
 * which overwrite switch states and diff the list against a freshly built item set. The view model
 * also drives whether the reset button shows and whether the favorites switch is enabled.
 * onViewCreated wires insets, listeners, the adapter and observers, in that order.
 */
package at.talvenex.smr.ui.options.settings

import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import at.talvenex.smr.R
import at.talvenex.smr.data.options.TalvenexLocationSettings
import at.talvenex.smr.databinding.FragmentSettingsTalvenexLocationsBinding
import at.talvenex.smr.ui.logic.options.settings.TalvenexLocationSettingsViewModel
import at.talvenex.smr.ui.options.SettingsFragment
import at.talvenex.smr.ui.options.items.OptionsLayout
import at.talvenex.smr.ui.options.items.SelectableItem
import at.talvenex.smr.util.extensions.addBottomPaddingToAccommodateView
import at.talvenex.smr.util.extensions.addInsetMargin
import at.talvenex.smr.util.extensions.addInsetPadding
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.minSelection
import at.talvenex.smr.util.extensions.removeBottomPaddingToAccommodateView
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.tracking.TalvenexLocationTracker
import org.koin.androidx.viewmodel.ext.android.viewModel

class TalvenexLocationSettingsFragment : SettingsFragment(R.layout.fragment_settings_talvenex_locations) {

    /**
     * Binding for the inflated layout; every method below reaches views through it, and all of
     * them run from onViewCreated or from callbacks registered there.
     */
    val viewBinding by viewBinding(FragmentSettingsTalvenexLocationsBinding::bind)

    private val viewModel: TalvenexLocationSettingsViewModel by viewModel()

    /**
     * Built when the fragment is constructed, before any view exists; each tap hands the tapped
     * item's id and its new selected state to changeLocationOption.
     */
    private val talvenexLocationAdapter = OptionsLayout.getMultiSelectionAdapter { item ->
        changeLocationOption(item.id, item.isSelected)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        addWindowInset()
        setupOnClickListeners()
        setupAdapters()
        setupObservers()
    }

    private fun addWindowInset() {
        // Navigation-bar insets become padding on the scroll view and margin on the reset button,
        // so neither is drawn under the system navigation bar.
        viewBinding.uiScrollView.addInsetPadding(listOf(WindowInsetsCompat.Type.navigationBars()))
        viewBinding.gradientResetButton.uiResetButton.addInsetMargin(listOf(WindowInsetsCompat.Type.navigationBars()))
    }

    private fun setupAdapters() {
        viewBinding.uiTalvenexLocations.adapter = talvenexLocationAdapter
    }

    private fun setupObservers() {
        // Each emission rewrites both switches. The listeners set in setupOnClickListeners save
        // only when their changedByUsr flag is true, so these programmatic writes are not meant to
        // trigger another save.
        viewModel.settings.observe(viewLifecycleOwner) { settings ->
            viewBinding.uiOpenNextHour.isChecked = settings.openNextHour
            viewBinding.uiFavoritesOnly.isChecked = settings.favoritesOnly

            // The item list is rebuilt on every emission and diffed: items match by id, and
            // contents match by equality of the whole item, so only rows whose fields changed are
            // rebound.
            talvenexLocationAdapter.updateItems(
                newList = getLocationOptions(settings),
                areItemsTheSame = { items, _ -> items.first.id == items.second.id },
                areContentsTheSame = { items, _ -> items.first == items.second },
            )
        }
        // When the reset button shows, the scroll view gets extra bottom padding sized to it, so
        // the last rows can scroll clear of it. The padding is removed again when the button
        // hides.
        viewModel.showReset.observe(viewLifecycleOwner) { reset ->
            viewBinding.gradientResetButton.root.makeVisibleIfTrue(reset)
            if (reset) viewBinding.uiScrollView.addBottomPaddingToAccommodateView(viewBinding.gradientResetButton.root)
            else viewBinding.uiScrollView.removeBottomPaddingToAccommodateView(viewBinding.gradientResetButton.root)
        }
        // The favorites-only switch is enabled only while the emitted value is true, but its
        // checked state is still set from settings either way.
        viewModel.mutableUserLoggedIn.observe(viewLifecycleOwner){
            viewBinding.uiFavoritesOnly.isEnabled = it
        }
    }

    private fun setupOnClickListeners() {
        viewBinding.gradientResetButton.uiResetButton.setOnClickListener {
            viewModel.resetOptions()
        }
        // Both switch listeners ignore changes that are not user-initiated, so settings are saved
        // only on real taps.
        viewBinding.uiOpenNextHour.onCheckedChange = { checked, changedByUsr ->
            if (changedByUsr) updateOpeningHourSetting(checked)
        }
        viewBinding.uiFavoritesOnly.onCheckedChange = {checked, changedByUsr ->
            if (changedByUsr) updateFavoritesOnlySetting(checked)
        }
    }

    /**
     * If settings have not been emitted yet, value is null and the toggle is dropped without
     * saving. Otherwise only openNextHour differs from the current settings.
     */
    private fun updateOpeningHourSetting(openNextHour: Boolean) {
        viewModel.settings.value?.let { options ->
            viewModel.save(options.copy(openNextHour = openNextHour))
        }
    }

    private fun updateFavoritesOnlySetting(favoritesOnly: Boolean) {
        viewModel.settings.value?.let { options ->
            viewModel.save(options.copy(favoritesOnly = favoritesOnly))
        }
    }

    /**
     * Every argument defaults to null, meaning "keep the current value". For example,
     * changeLocationOptions(bikeStations = false) saves a copy where only bikeStations is false
     * and the other seven flags are copied unchanged. Nothing is saved while settings are null.
     */
    private fun changeLocationOptions(
        headquarters: Boolean? = null,
        bikeStations: Boolean? = null,
        travelAgencies: Boolean? = null,
        drivingCamps: Boolean? = null,
        mobilityParks: Boolean? = null,
        borderStations: Boolean? = null,
        stateClubs: Boolean? = null,
        christophorusLocations: Boolean? = null,
    ) {
        viewModel.settings.value?.let { options ->
            viewModel.save(
                options.copy(
                    headquarters = headquarters ?: options.headquarters,
                    bikeStations = bikeStations ?: options.bikeStations,
                    travelAgencies = travelAgencies ?: options.travelAgencies,
                    drivingCamps = drivingCamps ?: options.drivingCamps,
                    mobilityParks = mobilityParks ?: options.mobilityParks,
                    borderStations = borderStations ?: options.borderStations,
                    stateClubs = stateClubs ?: options.stateClubs,
                    christophorusLocations = christophorusLocations
                        ?: options.christophorusLocations,
                )
            )
        }
    }

    /**
     * Returns eight items in a fixed order, one per location flag. Each item's id is an R.id
     * constant that changeLocationOption maps back to its flag, so adding a category needs a new
     * item here, a new branch there and a new parameter in changeLocationOptions. The list passes
     * through minSelection(1) before it is returned.
     */
    private fun getLocationOptions(settings: TalvenexLocationSettings): List<SelectableItem> {
        return listOf(
            SelectableItem(
                id = R.id.settings_talvenexLocations_headquarters,
                name = getString(R.string.settings_talvenexLocations_headquarters),
                isSelected = settings.headquarters,
                iconRes = R.drawable.ic_talvenex_headquarter,
            ),
            SelectableItem(
                id = R.id.settings_talvenexLocations_bikeStations,
                name = getString(R.string.settings_talvenexLocations_bikeStations),
                isSelected = settings.bikeStations,
                iconRes = R.drawable.ic_talvenex_bikestation,
            ),
            SelectableItem(
                id = R.id.settings_talvenexLocations_travelAgencies,
                name = getString(R.string.settings_talvenexLocations_travelAgencies),
                isSelected = settings.travelAgencies,
                iconRes = R.drawable.ic_talvenex_travelagency,
            ),
            SelectableItem(
                id = R.id.settings_talvenexLocations_drivingCamps,
                name = getString(R.string.settings_talvenexLocations_drivingCamps),
                isSelected = settings.drivingCamps,
                iconRes = R.drawable.ic_talvenex_drivingcamp,
            ),
            SelectableItem(
                id = R.id.settings_talvenexLocations_mobilityParks,
                name = getString(R.string.settings_talvenexLocations_mobilityParks),
                isSelected = settings.mobilityParks,
                iconRes = R.drawable.ic_talvenex_mobilitypark,
            ),
            SelectableItem(
                id = R.id.settings_talvenexLocations_borderStations,
                name = getString(R.string.settings_talvenexLocations_borderStations),
                isSelected = settings.borderStations,
                iconRes = R.drawable.ic_talvenex_borderstation,
            ),
            SelectableItem(
                id = R.id.settings_talvenexLocations_stateClubs,
                name = getString(R.string.settings_talvenexLocations_stateClubs),
                isSelected = settings.stateClubs,
                iconRes = R.drawable.ic_talvenex_stateclub,
            ),
            SelectableItem(
                id = R.id.settings_talvenexLocations_christophorusLocations,
                name = getString(R.string.settings_talvenexLocations_christophorusLocations),
                isSelected = settings.christophorusLocations,
                iconRes = R.drawable.ic_talvenex_christophorus,
            ),
        ).minSelection(1)
    }

    /**
     * An id that matches no branch changes nothing, but the tracking step below still runs.
     */
    private fun changeLocationOption(optionId: Int, shouldSet: Boolean) {
        when(optionId) {
            R.id.settings_talvenexLocations_headquarters -> changeLocationOptions(headquarters = shouldSet)
            R.id.settings_talvenexLocations_bikeStations -> changeLocationOptions(bikeStations = shouldSet)
            R.id.settings_talvenexLocations_travelAgencies -> changeLocationOptions(travelAgencies = shouldSet)
            R.id.settings_talvenexLocations_drivingCamps -> changeLocationOptions(drivingCamps = shouldSet)
            R.id.settings_talvenexLocations_mobilityParks -> changeLocationOptions(mobilityParks = shouldSet)
            R.id.settings_talvenexLocations_borderStations -> changeLocationOptions(borderStations = shouldSet)
            R.id.settings_talvenexLocations_stateClubs -> changeLocationOptions(stateClubs = shouldSet)
            R.id.settings_talvenexLocations_christophorusLocations -> changeLocationOptions(christophorusLocations = shouldSet)
        }
        // Tracking reads settings.value right after save is called and reports the categories it
        // holds at that moment. If settings are null, nothing is tracked.
        viewModel.settings.value?.getSelectedCategories()?.let {
            TalvenexLocationTracker.trackPreferenceChange(it)
        }
    }
}
