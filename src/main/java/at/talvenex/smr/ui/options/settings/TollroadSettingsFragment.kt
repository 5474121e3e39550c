/*
 * Shows toll road filter settings and saves each user change through the view model. The view
 * model's settings value fills both the two-item passability list and the favourites-only switch.
 * Input from either control goes through changeTollroadOptions, which copies the current settings
 * with one field replaced and saves the copy. The showReset stream shows or hides the reset
 * button, and the login stream enables or disables the favourites switch.
 */
package at.talvenex.smr.ui.options.settings

import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import at.talvenex.smr.R
import at.talvenex.smr.data.options.TollroadSettings
import at.talvenex.smr.databinding.FragmentTollroadSettingsBinding
import at.talvenex.smr.ui.logic.options.settings.TollroadSettingsViewModel
import at.talvenex.smr.ui.options.SettingsFragment
import at.talvenex.smr.ui.options.items.OptionsLayout
import at.talvenex.smr.ui.options.items.SelectableItem
import at.talvenex.smr.util.extensions.addBottomPaddingToAccommodateView
import at.talvenex.smr.util.extensions.addInsetMargin
import at.talvenex.smr.util.extensions.addInsetPadding
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.removeBottomPaddingToAccommodateView
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.recyclerview.EasyAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

class TollroadSettingsFragment : SettingsFragment(R.layout.fragment_tollroad_settings) {

    private val viewModel: TollroadSettingsViewModel by viewModel()
    private val viewBinding by viewBinding(FragmentTollroadSettingsBinding::bind)

    /**
     * The callback gets the toggled item and passes its id and new selection state on to
     * changePassabilitySetting.
     */
    private val passabilityAdapter: EasyAdapter<SelectableItem> = OptionsLayout.getMultiSelectionAdapter {
        changePassabilitySetting(it.id, it.isSelected)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        addWindowInsets()
        setupOnClickListeners()
        setupObservers()
        setupAdapters()
    }

    private fun addWindowInsets() = with(viewBinding) {
        uiScrollView.addInsetPadding(listOf(WindowInsetsCompat.Type.navigationBars()))
        gradientResetButton.uiResetButton.addInsetMargin(listOf(WindowInsetsCompat.Type.navigationBars()))
    }

    private fun changePassabilitySetting(id: Int, checked: Boolean) {
        // An id that matches neither option is ignored, so nothing is saved for it.
        when (id) {
            R.id.settings_tollroads_suitableForCampers -> {
                changeTollroadOptions(suitableForCampers = checked)
            }

            R.id.settings_tollroads_openAllYear -> {
                changeTollroadOptions(openAllYear = checked)
            }
        }
    }

    /**
     * A null argument keeps the stored value. For example, stored (campers true, all year false,
     * favourites false) with favoritesOnly = true saves (true, false, true).
     */
    private fun changeTollroadOptions(
        suitableForCampers: Boolean? = null,
        openAllYear: Boolean? = null,
        favoritesOnly: Boolean? = null
    ) {
        // While the view model holds no settings yet, the change is dropped rather than saved over
        // defaults.
        viewModel.settings.value?.let {
            viewModel.save(
                it.copy(
                    suitableForCampers = suitableForCampers ?: it.suitableForCampers,
                    openAllYear = openAllYear ?: it.openAllYear,
                    favoritesOnly = favoritesOnly ?: it.favoritesOnly
                )
            )
        }
    }

    private fun setupAdapters() = with(viewBinding) {
        uiPassabilityRecycler.adapter = passabilityAdapter
    }

    private fun setupObservers() = with(viewModel) {
        settings.observe(viewLifecycleOwner) {
            // Items are matched by id and redrawn only when they differ, so a save that changes
            // one option updates only that row.
            passabilityAdapter.updateItems(
                newList = getPassabilityOptions(it),
                areItemsTheSame = { items, _ -> items.first.id == items.second.id },
                areContentsTheSame = { items, _ -> items.first == items.second }
            )

            viewBinding.uiFavoritesOnly.isChecked = (it.favoritesOnly)
        }

        // The scroll view gets extra bottom padding while the reset button is visible, so the
        // button does not cover the last content.
        showReset.observe(viewLifecycleOwner) {
            viewBinding.gradientResetButton.root.makeVisibleIfTrue(it)
            if (it) {
                viewBinding.uiScrollView.addBottomPaddingToAccommodateView(viewBinding.gradientResetButton.root)
            } else {
                viewBinding.uiScrollView.removeBottomPaddingToAccommodateView(viewBinding.gradientResetButton.root)
            }
        }

        mutableUserLoggedIn.observe(viewLifecycleOwner) {
            viewBinding.uiFavoritesOnly.isEnabled = it
        }
    }

    private fun setupOnClickListeners() = with(viewBinding) {
        gradientResetButton.uiResetButton.setOnClickListener {
            viewModel.resetOptions()
        }

        uiFavoritesOnly.onCheckedChange = { checked, fromUser ->
            if (fromUser) {
                changeTollroadOptions(favoritesOnly = checked)
            }
        }
    }

    /**
     * The ids here must match the ones checked in changePassabilitySetting, or toggling that row
     * saves nothing.
     */
    private fun getPassabilityOptions(settings: TollroadSettings): List<SelectableItem> = listOf(
        SelectableItem(
            id = R.id.settings_tollroads_suitableForCampers,
            name = getString(R.string.settings_passroad_suitableForCampers),
            isSelected = settings.suitableForCampers
        ),
        SelectableItem(
            id = R.id.settings_tollroads_openAllYear,
            name = getString(R.string.settings_passroad_openAllYear),
            isSelected = settings.openAllYear
        )
    )
}
