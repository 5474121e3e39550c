/*
 * Shows the roadhouse filter settings as two multi-select lists, a favorites-only switch and a
 * reset button, and writes every change back through the view model. Data flows one way: the view
 * model's settings LiveData is turned into SelectableItem lists that the two adapters take in.
 * User toggles come back through the adapter callbacks into the change methods, which copy the
 * current settings with one field altered and call save. The current settings value is the base
 * for every edit, so edits made before settings have loaded are ignored. onViewCreated wires
 * insets, adapters, observers and listeners in that order, then adds the list separators.
 */
package at.talvenex.smr.ui.options.settings

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import at.talvenex.smr.R
import at.talvenex.smr.data.options.RoadhouseSettings
import at.talvenex.smr.databinding.FragmentSettingsRoadhouseBinding
import at.talvenex.smr.ui.logic.options.settings.RoadhouseSettingsViewModel
import at.talvenex.smr.ui.options.SettingsFragment
import at.talvenex.smr.ui.options.items.OptionsLayout
import at.talvenex.smr.ui.options.items.SelectableItem
import at.talvenex.smr.util.extensions.addBottomPaddingToAccommodateView
import at.talvenex.smr.util.extensions.addInsetMargin
import at.talvenex.smr.util.extensions.addInsetPadding
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.removeBottomPaddingToAccommodateView
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.recyclerview.SeparatorItemDecoration
import at.talvenex.smr.util.recyclerview.SeparatorMargins
import org.koin.androidx.viewmodel.ext.android.viewModel

class RoadhouseSettingsFragment : SettingsFragment(R.layout.fragment_settings_roadhouse) {
    private val viewModel by viewModel<RoadhouseSettingsViewModel>()

    private val viewBinding by viewBinding(FragmentSettingsRoadhouseBinding::bind)

    /**
     * Built when the fragment is constructed, before any view exists, and attached in
     * setupAdapters; each callback passes the toggled item, whose id picks the field to change.
     */
    private val equipmentOptionsAdapter =
        OptionsLayout.getMultiSelectionAdapter {
            changeEquipmentOption(
                id = it.id,
                isChecked = it.isSelected
            )
        }

    private val additionalOptionsAdapter =
        OptionsLayout.getMultiSelectionAdapter {
            changeAdditionalOption(it.id, it.isSelected)
        }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        addWindowInsets()
        setupAdapters()
        setupObservers()
        setOnClickListeners()
        // Each list gets its own decoration instance, with a right-side margin only, taken from
        // margin_medium.
        val dividerDecorationEquipmentOption =
            SeparatorItemDecoration(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.drawable_separator
                )!!,
                1,
                SeparatorMargins(right = requireContext().resources.getDimensionPixelSize(R.dimen.margin_medium))
            )
        viewBinding.uiFacilityOptions.addItemDecoration(dividerDecorationEquipmentOption)
        val dividerDecorationFacilityOption =
            SeparatorItemDecoration(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.drawable_separator
                )!!,
                1,
                SeparatorMargins(right = requireContext().resources.getDimensionPixelSize(R.dimen.margin_medium))
            )
        viewBinding.uiAdditionalOptions.addItemDecoration(dividerDecorationFacilityOption)
    }

    private fun addWindowInsets() {
        // Only navigation bar insets are applied: the scroll view gets them as padding and the
        // reset button gets them as margin.
        val windowInsetsFlags = listOf(WindowInsetsCompat.Type.navigationBars())
        viewBinding.uiScrollView.addInsetPadding(windowInsetsFlags)
        viewBinding.gradientResetButton.uiResetButton.addInsetMargin(windowInsetsFlags)
    }

    private fun setupAdapters() {
        viewBinding.uiFacilityOptions.adapter = equipmentOptionsAdapter
        viewBinding.uiAdditionalOptions.adapter = additionalOptionsAdapter
    }

    private fun setupObservers() {
        // Every emission rebuilds both lists from the full settings object; items count as the
        // same row when their ids match, and as unchanged when they are equal.
        viewModel.settings.observe(viewLifecycleOwner) {
            val facilityOptions = getFacilityOptions(it)
            equipmentOptionsAdapter.updateItems(
                newList = facilityOptions,
                areItemsTheSame = { items, _ -> items.first.id == items.second.id },
                areContentsTheSame = { items, _ -> items.first == items.second }
            )
            additionalOptionsAdapter.updateItems(
                newList = getAdditionalOptions(it),
                areItemsTheSame = { items, _ -> items.first.id == items.second.id },
                areContentsTheSame = { items, _ -> items.first == items.second }
            )
            // Setting the switch here does not save, because its listener only saves when fromUser
            // is true.
            viewBinding.uiFavoritesOnly.isChecked = it.favoritesOnly
        }
        viewModel.showReset.observe(viewLifecycleOwner) {
            viewBinding.gradientResetButton.root.makeVisibleIfTrue(it)
            // Bottom padding follows the reset button's visibility, so the scroll content makes
            // room for the button only while it is shown.
            if (it) {
                viewBinding.uiScrollView.addBottomPaddingToAccommodateView(
                    viewBinding.gradientResetButton.root
                )
            } else {
                viewBinding.uiScrollView.removeBottomPaddingToAccommodateView(
                    viewBinding.gradientResetButton.root
                )
            }
        }

        // The switch is disabled while logged out but still shows the stored favoritesOnly value.
        viewModel.mutableUserLoggedIn.observe(viewLifecycleOwner) {
            viewBinding.uiFavoritesOnly.isEnabled = it
        }
    }

    /**
     * These ids act as keys. They must match the branches in changeEquipmentOption, otherwise a
     * toggle falls through to else and saves the settings unchanged.
     */
    private fun getFacilityOptions(settings: RoadhouseSettings): List<SelectableItem> {
        val options =
            listOf(
                SelectableItem(
                    id = R.id.settings_roadhouse_kidsPlayground,
                    name = getString(R.string.settings_roadhouse_playground),
                    isSelected = settings.playground
                ),
                SelectableItem(
                    id = R.id.settings_roadhouse_changingRoom,
                    name = getString(R.string.settings_roadhouse_babyCareRoom),
                    isSelected = settings.babyCareRoom
                )
            )
        return options
    }

    /**
     * The order of the returned list is the display order; each id maps to exactly one branch in
     * changeAdditionalOption.
     */
    private fun getAdditionalOptions(settings: RoadhouseSettings): List<SelectableItem> {
        val currentlyOpen =
            SelectableItem(
                id = R.id.settings_roadhouse_still_open,
                name = getString(R.string.settings_roadhouse_stillOpen),
                isSelected = settings.openNextHour
            )
        val open24h =
            SelectableItem(
                id = R.id.settings_roadhouse_open_all_time,
                name = getString(R.string.settings_roadhouse_openAllTime),
                isSelected = settings.open24h
            )
        val partnerOnly =
            SelectableItem(
                id = R.id.settings_roadhouse_only_advantage_partner,
                name = getString(R.string.settings_roadhouse_onlyAdvantagePartner),
                isSelected = settings.partnersOnly
            )
        val accessibility =
            SelectableItem(
                id = R.id.settings_roadhouse_only_accessible,
                name = getString(R.string.settings_roadhouse_onlyAccessible),
                isSelected = settings.accessibilityOnly
            )
        return listOf(currentlyOpen, open24h, partnerOnly, accessibility)
    }

    private fun setOnClickListeners() {
        viewBinding.gradientResetButton.uiResetButton.setOnClickListener {
            viewModel.resetOptions()
        }
        // Only user-driven changes are saved; programmatic updates from the observer are ignored.
        viewBinding.uiFavoritesOnly.onCheckedChange = { isChecked, fromUser ->
            if (fromUser) updateFavoritesOnlySetting(isChecked)
        }
    }

    private fun updateFavoritesOnlySetting(isChecked: Boolean) {
        // If settings have not loaded yet, the value is null and the toggle is dropped.
        viewModel.settings.value?.let {
            viewModel.save(it.copy(favoritesOnly = isChecked))
        }
    }

    private fun changeEquipmentOption(
        id: Int,
        isChecked: Boolean
    ) {
        // For example, with playground false, checking the playground row gives a copy with
        // playground true and every other field kept, which is then saved. The observer then
        // redraws both lists from the saved result.
        viewModel.settings.value?.let {
            val newSettings =
                when (id) {
                    R.id.settings_roadhouse_changingRoom -> {
                        it.copy(babyCareRoom = isChecked)
                    }

                    R.id.settings_roadhouse_kidsPlayground -> {
                        it.copy(playground = isChecked)
                    }

                    else -> {
                        // An unknown id still leads to a save call, with an unchanged copy.
                        it
                    }
                }
            viewModel.save(newSettings)
        }
    }

    private fun changeAdditionalOption(
        id: Int,
        isChecked: Boolean
    ) {
        // Works the same way as changeEquipmentOption. For example, checking "open all time" gives
        // a copy with open24h true while openNextHour, partnersOnly and accessibilityOnly keep
        // their values.
        viewModel.settings.value?.let {
            val newSettings =
                when (id) {
                    R.id.settings_roadhouse_still_open -> {
                        it.copy(openNextHour = isChecked)
                    }

                    R.id.settings_roadhouse_open_all_time -> {
                        it.copy(open24h = isChecked)
                    }

                    R.id.settings_roadhouse_only_advantage_partner -> {
                        it.copy(partnersOnly = isChecked)
                    }

                    R.id.settings_roadhouse_only_accessible -> {
                        it.copy(accessibilityOnly = isChecked)
                    }

                    else -> {
                        it
                    }
                }
            viewModel.save(newSettings)
        }
    }
}
