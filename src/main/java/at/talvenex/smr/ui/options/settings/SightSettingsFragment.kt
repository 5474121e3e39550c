/*
 * Shows the sight-category and favorites-only settings and writes the user's changes back through
 * SightSettingsViewModel. Each value from viewModel.settings sets the favorites switch and
 * rebuilds the eight category items in the multi-selection adapter. A category toggle goes the
 * other way: its resource id picks one field, the current settings are copied with that field
 * changed and passed to viewModel.save, and the selected categories are then sent to SightTracker.
 * Every write starts from viewModel.settings.value, so a change made while that value is still
 * null saves nothing.
 */
package at.talvenex.smr.ui.options.settings

import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import org.koin.androidx.viewmodel.ext.android.viewModel
import at.talvenex.smr.R
import at.talvenex.smr.data.options.SightSettings
import at.talvenex.smr.databinding.FragmentSettingsSightsBinding
import at.talvenex.smr.ui.logic.options.settings.SightSettingsViewModel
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
import at.talvenex.smr.util.tracking.SightTracker

class SightSettingsFragment : SettingsFragment(R.layout.fragment_settings_sights) {

    private val viewBinding by viewBinding(FragmentSettingsSightsBinding::bind)
    private val viewModel by viewModel<SightSettingsViewModel>()

    /**
     * Built when the fragment is constructed, before any view exists; the callback passes the
     * tapped item's id and new checked state to changeLocationOption.
     */
    private val selectionAdapter = OptionsLayout.getMultiSelectionAdapter { selectedItem ->
        changeLocationOption(selectedItem.id, selectedItem.isSelected)
    }

    /**
     * setupAdapters runs before setupObservers, so uiSightCategories already holds the adapter
     * when settings items are pushed into it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addWindowInsets()
        setupOnClickListeners()
        setupAdapters()
        setupObservers()
    }

    private fun addWindowInsets() {
        // Navigation-bar insets become padding on the scroll view and a margin on the reset
        // button, so neither sits under the system navigation bar.
        viewBinding.uiScrollView.addInsetPadding(listOf(WindowInsetsCompat.Type.navigationBars()))
        viewBinding.gradientResetButton.uiResetButton
            .addInsetMargin(listOf(WindowInsetsCompat.Type.navigationBars()))
    }

    private fun setupAdapters() {
        viewBinding.uiSightCategories.adapter = selectionAdapter
    }

    private fun setupObservers() {
        // The first lambda treats two items as the same entry when their ids match; the second
        // treats them as unchanged only when the items are equal.
        viewModel.settings.observe(viewLifecycleOwner) { settings ->
            viewBinding.uiFavoritesOnly.isChecked = settings.favoritesOnly
            selectionAdapter.updateItems(
                getLocationOptions(settings),
                { items, _ -> items.first.id == items.second.id },
                { items, _ -> items.first == items.second }
            )
        }

        viewModel.showReset.observe(viewLifecycleOwner) {
            viewBinding.gradientResetButton.root.makeVisibleIfTrue(it)
            // While the reset button is visible, the scroll view gets extra bottom padding so its
            // last items can scroll clear of the button; the padding is removed when the button
            // hides.
            if (it) viewBinding.uiScrollView.addBottomPaddingToAccommodateView(viewBinding.gradientResetButton.root)
            else viewBinding.uiScrollView.removeBottomPaddingToAccommodateView(viewBinding.gradientResetButton.root)
        }

        // Logged-out users see the switch greyed out but still showing the saved value.
        viewModel.mutableUserLoggedIn.observe(viewLifecycleOwner) { userLoggedIn ->
            viewBinding.uiFavoritesOnly.isEnabled = userLoggedIn
        }
    }

    private fun setupOnClickListeners() {
        viewBinding.gradientResetButton.uiResetButton.setOnClickListener {
            viewModel.resetOptions()
        }
        // Only changes made by the user are saved
        viewBinding.uiFavoritesOnly.onCheckedChange = { isChecked, fromUser ->
            if (fromUser) updateFavoritesOnlySetting(isChecked)
        }
    }

    /**
     * Only favoritesOnly changes in the copy; the category fields keep their current values.
     */
    private fun updateFavoritesOnlySetting(favoritesOnly: Boolean) {
        viewModel.settings.value?.copy(
            favoritesOnly = favoritesOnly
        )?.let { viewModel.save(it) }
    }

    /**
     * Each item carries the resource id that changeLocationOption matches on, a label, its checked
     * state from settings and an icon, in fixed order from airport to tourist information; the
     * list is then passed through minSelection(1).
     */
    private fun getLocationOptions(settings: SightSettings): List<SelectableItem> =
        listOf(
            SelectableItem(
                R.id.settings_sight_airport,
                getString(R.string.sight_type_airport),
                settings.airport,
                R.drawable.ic_sight_airport
            ),
            SelectableItem(
                R.id.settings_sight_building,
                getString(R.string.sight_type_building),
                settings.building,
                R.drawable.ic_sight_building
            ),
            SelectableItem(
                R.id.settings_sight_entertainment,
                getString(R.string.sight_type_entertainment),
                settings.entertainment,
                R.drawable.ic_sight_entertainment
            ),
            SelectableItem(
                R.id.settings_sight_museum,
                getString(R.string.sight_type_museum),
                settings.museum,
                R.drawable.ic_sight_museum
            ),
            SelectableItem(
                R.id.settings_sight_nature,
                getString(R.string.sight_type_nature),
                settings.nature,
                R.drawable.ic_sight_nature
            ),
            SelectableItem(
                R.id.settings_sight_restaurant,
                getString(R.string.sight_type_restaurant),
                settings.restaurant,
                R.drawable.ic_sight_restaurant
            ),
            SelectableItem(
                R.id.settings_sight_trainStation,
                getString(R.string.sight_type_trainStation),
                settings.trainStation,
                R.drawable.ic_sight_train_station
            ),
            SelectableItem(
                R.id.settings_sight_touristInformation,
                getString(R.string.sight_type_touristInformation),
                settings.touristInformation,
                R.drawable.ic_sight_tourist_info
            ),
        ).minSelection(1)

    /**
     * Example: unchecking the museum item calls updateOptions(museum = false), which saves a copy
     * with museum false and the other seven fields as they were. An id matching no branch changes
     * nothing, but the tracking below still runs.
     */
    private fun changeLocationOption(id: Int, checked: Boolean) {
        when (id) {
            R.id.settings_sight_airport -> {
                updateOptions(airport = checked)
            }
            R.id.settings_sight_building -> {
                updateOptions(building = checked)
            }
            R.id.settings_sight_entertainment -> {
                updateOptions(entertainment = checked)
            }
            R.id.settings_sight_museum -> {
                updateOptions(museum = checked)
            }
            R.id.settings_sight_nature -> {
                updateOptions(nature = checked)
            }
            R.id.settings_sight_restaurant -> {
                updateOptions(restaurant = checked)
            }
            R.id.settings_sight_trainStation -> {
                updateOptions(trainStation = checked)
            }
            R.id.settings_sight_touristInformation -> {
                updateOptions(touristInformation = checked)
            }
        }
        // Reads the categories from viewModel.settings.value as it stands after the save call, and
        // nothing is tracked when that value is null.
        viewModel.settings.value?.getSelectedCategories()?.let {
            SightTracker.trackPreferenceChange(it)
        }
    }

    // A null argument keeps the current value of that category
    private fun updateOptions(
        airport: Boolean? = null,
        building: Boolean? = null,
        entertainment: Boolean? = null,
        museum: Boolean? = null,
        nature: Boolean? = null,
        restaurant: Boolean? = null,
        trainStation: Boolean? = null,
        touristInformation: Boolean? = null
    ) {
        // Each null argument falls back through the elvis operator to the field's current value,
        // so a call naming one category changes only that one.
        viewModel.settings.value?.let { value ->
            value.copy(
                airport = airport ?: value.airport,
                building = building ?: value.building,
                entertainment = entertainment ?: value.entertainment,
                museum = museum ?: value.museum,
                nature = nature ?: value.nature,
                restaurant = restaurant ?: value.restaurant,
                trainStation = trainStation ?: value.trainStation,
                touristInformation = touristInformation ?: value.touristInformation
            )
        }?.let { viewModel.save(it) }
    }
}
