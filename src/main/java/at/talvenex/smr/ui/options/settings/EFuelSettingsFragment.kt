/*
 * Shows the e-fuel search filters and writes each change back through the view model. Every
 * emission of viewModel.settings rebuilds four multi-selection lists (opening hours, additional
 * options, plug groups, operators), the capacity range slider and the favorites-only switch. Taps,
 * switch changes and slider changes each copy the current settings value, change one field and
 * pass the copy to viewModel.save. If settings has no value yet, every one of these handlers does
 * nothing. A separate showReset stream controls the reset button and the scroll view's bottom
 * padding.
 */
package at.talvenex.smr.ui.options.settings

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import at.talvenex.smr.R
import at.talvenex.smr.data.options.EFuelSettings
import at.talvenex.smr.data.options.FuelOperatorOpeningHours
import at.talvenex.smr.databinding.FragmentEfuelSettingsBinding
import at.talvenex.smr.net.api.ChargingOperator
import at.talvenex.smr.net.api.CostType
import at.talvenex.smr.net.api.PlugTypeGroup
import at.talvenex.smr.ui.logic.options.settings.EFuelSettingsViewModel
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
import at.talvenex.smr.util.recyclerview.EasyAdapter
import at.talvenex.smr.util.recyclerview.SeparatorItemDecoration
import at.talvenex.smr.util.recyclerview.SeparatorMargins
import at.talvenex.smr.util.tracking.EFuelTracker
import org.koin.android.ext.android.inject

class EFuelSettingsFragment : SettingsFragment(R.layout.fragment_efuel_settings) {

    private val viewModel: EFuelSettingsViewModel by inject()

    private val viewBinding: FragmentEfuelSettingsBinding by viewBinding(FragmentEfuelSettingsBinding::bind)

    /**
     * The adapters are fields, so they are created once per fragment instance and attached again
     * to each new view in setupAdapters. Each callback receives the tapped item, and the update
     * methods treat its isSelected as the state the user wants.
     */
    private var openingHoursAdapter: EasyAdapter<SelectableItem> = OptionsLayout.getMultiSelectionAdapter { updateOpeningHours(it) }

    private var additionalOptionsAdapter: EasyAdapter<SelectableItem> = OptionsLayout.getMultiSelectionAdapter { updateAdditionalOptions(it) }

    private var plugsAdapter: EasyAdapter<SelectableItem> = OptionsLayout.getMultiSelectionAdapter { updatePlugTypGroupFilter(it) }

    private var operatorAdapter: EasyAdapter<SelectableItem> = OptionsLayout.getMultiSelectionAdapter { updateChargingOperatorFilter(it) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are registered before the adapters are attached. This works because LiveData
        // delivers values only once viewLifecycleOwner is started, which happens after
        // onViewCreated returns.
        addWindowInset()
        setupListeners()
        setupObservers()
        setupAdapters()
    }

    /**
     * Pads the scroll content and offsets the reset button by the navigation bar inset, so neither
     * sits under the system bar.
     */
    private fun addWindowInset() {
        with(viewBinding) {
            uiScrollView.addInsetPadding(
                listOf(WindowInsetsCompat.Type.navigationBars())
            )
            gradientResetButton.uiResetButton.addInsetMargin(
                listOf(WindowInsetsCompat.Type.navigationBars())
            )
        }
    }

    private fun setupAdapters() {
        with(viewBinding) {
            uiOpeningHoursRecycler.adapter = openingHoursAdapter
            uiAdditionalOptionsRecycler.adapter = additionalOptionsAdapter
            uiPlugsRecycler.adapter = plugsAdapter
            operatorList.adapter = operatorAdapter

            // All four lists get the same separator with a right margin of margin_medium.
            // checkNotNull throws IllegalStateException if the drawable cannot be loaded.
            uiOpeningHoursRecycler.addItemDecoration(
                SeparatorItemDecoration(
                    dividerDrawable = checkNotNull(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.drawable_separator
                        )
                    ),
                    margins = SeparatorMargins(
                        right = requireContext().resources.getDimensionPixelSize(R.dimen.margin_medium)
                    )
                )
            )
            uiAdditionalOptionsRecycler.addItemDecoration(
                SeparatorItemDecoration(
                    dividerDrawable = checkNotNull(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.drawable_separator
                        )
                    ),
                    margins = SeparatorMargins(
                        right = requireContext().resources.getDimensionPixelSize(R.dimen.margin_medium)
                    )
                )
            )
            uiPlugsRecycler.addItemDecoration(
                SeparatorItemDecoration(
                    dividerDrawable = checkNotNull(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.drawable_separator
                        )
                    ),
                    margins = SeparatorMargins(
                        right = requireContext().resources.getDimensionPixelSize(R.dimen.margin_medium)
                    )
                )
            )
            operatorList.addItemDecoration(
                SeparatorItemDecoration(
                    dividerDrawable = checkNotNull(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.drawable_separator
                        )
                    ),
                    margins = SeparatorMargins(
                        right = requireContext().resources.getDimensionPixelSize(R.dimen.margin_medium)
                    )
                )
            )
        }
    }

    /**
     * Each settings emission replaces every list's items, so checkmarks always reflect the stored
     * settings rather than the local tap state.
     */
    private fun setupObservers() {
        viewModel.settings.observe(viewLifecycleOwner) { settings ->
            openingHoursAdapter.setItemsAndNotify(
                getOpeningHours(settings.openingHours)
            )

            additionalOptionsAdapter.setItemsAndNotify(
                getAdditionalOptions(settings)
            )

            // Only the plug and operator lists go through minSelection(1) before display.
            plugsAdapter.setItemsAndNotify(
                getPlugTypGroups(settings).minSelection(1)
            )

            operatorAdapter.setItemsAndNotify(
                viewModel.getChargingOperators(settings).minSelection(1)
            )

            // The slider is set from the stored bounds. Edits come back through onChanged in
            // setupListeners.
            viewBinding.uiCapacityRangeSlider.setInitialRange(
                from = settings.from,
                to = settings.to
            )

            viewBinding.uiFavoritesOnly.isChecked = (settings.favoritesOnly)
        }

        // Visibility and padding change together: padding is added while the reset button is shown
        // and removed when it is hidden.
        viewModel.showReset.observe(viewLifecycleOwner) { showReset ->
            viewBinding.gradientResetButton.root.makeVisibleIfTrue(showReset)
            if(showReset) {
                viewBinding.uiScrollView.addBottomPaddingToAccommodateView(viewBinding.gradientResetButton.root)
            } else {
                viewBinding.uiScrollView.removeBottomPaddingToAccommodateView(viewBinding.gradientResetButton.root)
            }
        }

        // The switch is enabled only for logged-in users. Its checked state still comes from
        // settings.favoritesOnly.
        viewModel.mutableUserLoggedIn.observe(viewLifecycleOwner) { isLoggedIn ->
            viewBinding.uiFavoritesOnly.isEnabled = isLoggedIn
        }
    }

    private fun setupListeners() {
        with(viewBinding) {
            gradientResetButton.uiResetButton.setOnClickListener { viewModel.resetOptions() }

            // Only changes with fromUser true are saved. The observer also sets isChecked, and
            // saving on that would write back the value just shown.
            uiFavoritesOnly.onCheckedChange = { isChecked, fromUser ->
                if (fromUser) {
                    viewModel.settings.value?.let { settings ->
                        viewModel.save(
                            settings.copy(
                                favoritesOnly = isChecked
                            )
                        )
                    }
                }
            }

            // Saves only when isFinal is true, so one drag produces one save instead of one per
            // intermediate value. The first and last elements of range become from and to.
            uiCapacityRangeSlider.onChanged = { range, isFinal ->
                if (isFinal) {
                    viewModel.settings.value?.let { settings ->
                        viewModel.save(
                            settings.copy(
                                from = range.first(),
                                to = range.last(),
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Two fixed rows. Their ids are the keys updateOpeningHours uses to map a tap back to
     * openNextHour or open24h.
     */
    private fun getOpeningHours(openingHours: FuelOperatorOpeningHours): List<SelectableItem> {
        return with(openingHours) {
            listOf(
                SelectableItem(
                    id = R.id.settings_efuel_open_1h,
                    name = getString(R.string.settings_efuel_openingHours_stillOpen),
                    isSelected = openNextHour
                ),
                SelectableItem(
                    id = R.id.settings_efuel_open_24h,
                    name = getString(R.string.settings_efuel_openingHours_allDay),
                    isSelected = open24h
                ),
            )
        }
    }

    /**
     * The free-only row is checked according to settings.freeOnly(). Its update path writes
     * chargingPointsCost instead.
     */
    private fun getAdditionalOptions(settings: EFuelSettings): List<SelectableItem> {
        return listOf(
            SelectableItem(
                id = R.id.settings_efuel_ecoOnly,
                name = getString(R.string.settings_efuel_ecoOnly),
                isSelected = settings.greenEnergy
            ),
            SelectableItem(
                id = R.id.settings_efuel_freeOnly,
                name = getString(R.string.settings_efuel_freeOnly),
                isSelected = settings.freeOnly()
            ),
        )
    }

    private fun updateOpeningHours(item: SelectableItem) {
        viewModel.settings.value?.let { currentSettings ->
            val updatedSettings = when (item.id) {
                R.id.settings_efuel_open_1h -> currentSettings.copy(
                    openingHours = currentSettings.openingHours.copy(
                        openNextHour = item.isSelected
                    )
                )

                R.id.settings_efuel_open_24h -> currentSettings.copy(
                    openingHours = currentSettings.openingHours.copy(
                        open24h = item.isSelected
                    )
                )

                else -> currentSettings
            }

            viewModel.save(updatedSettings)
        }
    }

    private fun updateAdditionalOptions(item: SelectableItem) {
        viewModel.settings.value?.let { currentSettings ->
            val updatedSettings = when (item.id) {
                R.id.settings_efuel_ecoOnly -> currentSettings.copy(
                    greenEnergy = item.isSelected
                )

                // Turning free-only off sets UNKNOWN rather than any earlier cost type. For
                // example, FREE → deselect → UNKNOWN.
                R.id.settings_efuel_freeOnly -> currentSettings.copy(
                    chargingPointsCost = if (item.isSelected) CostType.FREE else CostType.UNKNOWN
                )

                else -> currentSettings
            }

            viewModel.save(updatedSettings)
        }
    }

    /**
     * A plug group stands for several plug types, so a tap adds or removes the whole group at
     * once. For example, plugTypes {A} and a group {A, B}: selecting gives {A, B}, and deselecting
     * gives {}. If two groups share a plug, deselecting one also removes that plug from the other,
     * which then shows unselected.
     */
    private fun updatePlugTypGroupFilter(item: SelectableItem) {
        viewModel.settings.value?.let { currentSettings ->
            val updatedPlugTypes = currentSettings.plugTypes.toMutableSet()
            updatedPlugTypes.addAll(currentSettings.plugTypes)

            // The tapped item's id must be a plug group's idRes, since getPlugTypGroups builds
            // item ids from idRes.
            val plugTypGroup = PlugTypeGroup.byIdRes(item.id)
            if (item.isSelected) {
                updatedPlugTypes.addAll(plugTypGroup.plugs)
            } else {
                updatedPlugTypes.removeAll(plugTypGroup.plugs.toSet())
            }

            val updatedSettings = currentSettings.copy(plugTypes = updatedPlugTypes)
            viewModel.save(updatedSettings)

            // The tracker receives the full resulting plug list, not just the toggled group.
            EFuelTracker.trackPreferenceChange(requireContext(), updatedPlugTypes.toList())
        }
    }

    /**
     * A group is shown selected only when every one of its plugs is in plugTypes. A partly covered
     * group, such as {A} against group {A, B}, appears unselected.
     */
    private fun getPlugTypGroups(settings: EFuelSettings): List<SelectableItem> {
        return settings.plugTypeGroups().map { plugGroup ->

            SelectableItem(
                id = plugGroup.idRes,
                iconRes = plugGroup.iconRes,
                name = getString(plugGroup.titleRes),
                isSelected = settings.plugTypes.containsAll(plugGroup.plugs)
            )
        }
    }

    /**
     * Operators are toggled one at a time. Because they are kept in a set, adding one that is
     * already present or removing one that is absent leaves the set unchanged.
     */
    private fun updateChargingOperatorFilter(item: SelectableItem) {
        viewModel.settings.value?.let { currentSettings ->
            val updatedOperators = currentSettings.chargingOperators.toMutableSet()
            updatedOperators.addAll(currentSettings.chargingOperators)

            // The item id is expected to be an operator idRes, matching the items
            // viewModel.getChargingOperators builds.
            val chargingOperator = ChargingOperator.byIdRes(item.id)
            if (item.isSelected) {
                updatedOperators.add(chargingOperator)
            } else {
                updatedOperators.remove(chargingOperator)
            }

            val updatedSettings = currentSettings.copy(chargingOperators = updatedOperators)
            viewModel.save(updatedSettings)
        }
    }
}
