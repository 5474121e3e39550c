/*
 * Shows and edits pass-road filter settings: two passability options in a multi-selection list, a
 * favorites-only switch and a reset button. Each user change takes the view model's current
 * settings, copies them with only the changed field replaced, and saves the copy. The settings
 * observer then redraws the list and the switch from whatever the view model emits. Two more
 * observed values control whether the reset button is visible and whether the favorites switch is
 * enabled.
 */
package at.talvenex.smr.ui.options.settings

import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import at.talvenex.smr.R
import at.talvenex.smr.data.options.PassroadSettings
import at.talvenex.smr.databinding.FragmentPassroadSettingsBinding
import at.talvenex.smr.ui.logic.options.settings.PassroadSettingsViewModel
import at.talvenex.smr.ui.options.SettingsFragment
import at.talvenex.smr.ui.options.items.OptionsLayout
import at.talvenex.smr.ui.options.items.SelectableItem
import at.talvenex.smr.util.extensions.addBottomPaddingToAccommodateView
import at.talvenex.smr.util.extensions.addInsetMargin
import at.talvenex.smr.util.extensions.addInsetPadding
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.removeBottomPaddingToAccommodateView
import at.talvenex.smr.util.extensions.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class PassroadSettingsFragment : SettingsFragment(R.layout.fragment_passroad_settings) {
    private val viewBinding by viewBinding(FragmentPassroadSettingsBinding::bind)
    private val viewModel by viewModel<PassroadSettingsViewModel>()
    /**
     * Built when the fragment is constructed. Its callback receives the toggled item and forwards
     * that item's id and new selection state.
     */
    private val passabilityAdapter = OptionsLayout.getMultiSelectionAdapter {
        changePassabilitySetting(it.id, it.isSelected)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addWindowInsets()
        setupOnClickListeners()
        setupObservers()
        setupAdapters()
    }

    /**
     * Applies navigation-bar insets as padding to the scroll view and as a margin to the reset
     * button, so neither sits under the navigation bar.
     */
    private fun addWindowInsets() {
        viewBinding.uiScrollView.addInsetPadding(
            listOf(WindowInsetsCompat.Type.navigationBars())
        )
        viewBinding.gradientResetButton.uiResetButton.addInsetMargin(
            listOf(WindowInsetsCompat.Type.navigationBars())
        )
    }

    /**
     * Maps a list item id to its settings field. Any id other than the two passability ids is
     * ignored.
     */
    private fun changePassabilitySetting(id: Int, isChecked: Boolean) {
        if (id == R.id.settings_passroads_suitableForCampers) {
            changePassroadOptions(suitableForCampers = isChecked)
            return
        }

        if (id == R.id.settings_passroads_openAllYear) {
            changePassroadOptions(openAllYear = isChecked)
            return
        }
    }

    /**
     * A null argument means "leave unchanged", because each field falls back to its current value
     * through ?:. For example, openAllYear = true applied to (campers false, openAllYear false,
     * favorites true) saves (false, true, true). If settings have no value yet, nothing is saved.
     */
    private fun changePassroadOptions(
        suitableForCampers: Boolean? = null,
        openAllYear: Boolean? = null,
        favoritesOnly: Boolean? = null,
    ) {
        viewModel.settings.value?.let { passroadSettings ->
            viewModel.save(
                passroadSettings.copy(
                    suitableForCampers = suitableForCampers ?: passroadSettings.suitableForCampers,
                    openAllYear = openAllYear ?: passroadSettings.openAllYear,
                    favoritesOnly = favoritesOnly ?: passroadSettings.favoritesOnly,
                )
            )
        }
    }

    private fun setupAdapters() {
        viewBinding.uiPassabilityRecycler.adapter = passabilityAdapter
    }

    private fun setupObservers() {
        // Each emission rebuilds both items from the settings. Items with the same id count as the
        // same item, and full equality counts as unchanged content.
        viewModel.settings.observe(viewLifecycleOwner) { settings ->
            passabilityAdapter.updateItems(
                getPassabilityOptions(settings),
                { items, _ -> items.first.id == items.second.id },
                { items, _ -> items.first == items.second }
            )
            viewBinding.uiFavoritesOnly.isChecked = settings.favoritesOnly
        }
        // When the reset button is visible, the scroll view gets extra bottom padding so the last
        // content is not covered by the button. The padding is removed again when the button is
        // hidden.
        viewModel.showReset.observe(viewLifecycleOwner) {
            viewBinding.gradientResetButton.root.makeVisibleIfTrue(it)

            if (it) {
                viewBinding.uiScrollView.addBottomPaddingToAccommodateView(viewBinding.gradientResetButton.root)
            } else {
                viewBinding.uiScrollView.removeBottomPaddingToAccommodateView(viewBinding.gradientResetButton.root)
            }
        }
        // The favorites switch is enabled only while the observed login value is true.
        viewModel.mutableUserLoggedIn.observe(viewLifecycleOwner) {
            viewBinding.uiFavoritesOnly.isEnabled = it
        }
    }

    private fun setupOnClickListeners() {
        viewBinding.gradientResetButton.uiResetButton.setOnClickListener {
            viewModel.resetOptions()
        }
        // Only changes flagged as coming from the user are saved. Values pushed into the switch by
        // the settings observer therefore do not loop back into another save.
        viewBinding.uiFavoritesOnly.onCheckedChange = { isChecked, fromUser ->
            if (fromUser) {
                changePassroadOptions(favoritesOnly = isChecked)
            }
        }
    }

    /**
     * List order follows this list: campers first, then open all year. The ids must match the ones
     * handled in changePassabilitySetting.
     */
    private fun getPassabilityOptions(settings: PassroadSettings): List<SelectableItem> {
        return listOf(
            SelectableItem(
                id = R.id.settings_passroads_suitableForCampers,
                name = getString(R.string.settings_passroad_suitableForCampers),
                isSelected = settings.suitableForCampers
            ),
            SelectableItem(
                id = R.id.settings_passroads_openAllYear,
                name = getString(R.string.settings_passroad_openAllYear),
                isSelected = settings.openAllYear
            )
        )
    }
}
