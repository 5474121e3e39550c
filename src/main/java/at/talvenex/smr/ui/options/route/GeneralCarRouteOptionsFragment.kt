/*
 * Builds the car route-options screen shared by subclasses that supply a view model for their own
 * option type. On view creation it loads stored settings into the view model. It then wires
 * observers that push options, reset-button visibility and fuel-cost text into the views, and
 * listeners that send changes back to the view model. Switch listeners write to the model only
 * when the user made the change, so switch states set by the observer are not written back. The
 * tunnel and country sub-selections are shown or hidden by their parent switch.
 */
package at.talvenex.smr.ui.options.route

import android.os.Bundle
import android.view.View
import at.talvenex.smr.R
import at.talvenex.smr.data.options.AvoidTunnelSetting
import at.talvenex.smr.data.options.GeneralCarRouteOptions
import at.talvenex.smr.data.options.PreferredRouteMode
import at.talvenex.smr.databinding.FragmentRouteOptionsCarBinding
import at.talvenex.smr.ui.logic.options.route.GeneralCarRouteOptionsViewModel
import at.talvenex.smr.ui.options.CountryAvoidanceSelectionActivity
import at.talvenex.smr.ui.options.RouteOptionsFragment
import at.talvenex.smr.ui.options.items.SelectableItem
import at.talvenex.smr.ui.route.FuelCostsActivity
import at.talvenex.smr.util.extensions.addBottomPaddingToAccommodateView
import at.talvenex.smr.util.extensions.addInsetMargin
import at.talvenex.smr.util.extensions.addInsetPadding
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.removeBottomPaddingToAccommodateView
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.tracking.RoutePlannerTracker
import androidx.core.view.WindowInsetsCompat

abstract class GeneralCarRouteOptionsFragment<T : GeneralCarRouteOptions> :
    RouteOptionsFragment(R.layout.fragment_route_options_car) {

    /**
     * Supplied by the subclass and must be ready by onViewCreated, since settings are loaded from
     * it there.
     */
    abstract val viewModel: GeneralCarRouteOptionsViewModel<T>

    private val viewBinding: FragmentRouteOptionsCarBinding by viewBinding(
        FragmentRouteOptionsCarBinding::bind
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so a rebuilt view is refilled from stored settings rather
        // than from earlier switch states.
        viewModel.loadFromSettings()
        setupObservers()
        setupListeners()

        with(viewBinding) {
            // Insets keep the scroll content and the reset button clear of the navigation bar.
            uiScrollView.addInsetPadding(listOf(WindowInsetsCompat.Type.navigationBars()))
            gradientButton.uiResetButton.addInsetMargin(listOf(WindowInsetsCompat.Type.navigationBars()))
        }
    }

    private fun setupObservers() {
        with(viewBinding) {
            viewModel.options.observe(viewLifecycleOwner) {
                uiHighwaySwitch.isChecked = it.avoidHighways
                uiVignetteSwitch.isChecked = it.avoidVignette
                uiTollSwitch.isChecked = it.avoidTolls
                uiFerriesSwitch.isChecked = it.avoidFerries
                uiTunnelsSwitch.isChecked = it.avoidTunnels
                uiAvoidCountriesSwitch.isChecked = it.avoidCountries
                // At most one mode switch is checked for a given options value; if preferredRoute
                // is neither of these two modes, both stay off.
                uiRouteModeFastestSwitch.isChecked = it.preferredRoute == PreferredRouteMode.FASTEST
                uiRouteModeShortestSwitch.isChecked =
                    it.preferredRoute == PreferredRouteMode.SHORTEST

                // The tunnel-length list is rebuilt from every enum value on each options change.
                // Only the value equal to avoidTunnelsSetting is marked. For example, with three
                // settings and the second stored, three items are passed and only the second is
                // selected.
                val avoidTunnelItems = AvoidTunnelSetting.values().map { tunnelSetting ->
                    SelectableItem(
                        id = tunnelSetting.id,
                        name = tunnelSetting.getString(requireContext()),
                        isSelected = tunnelSetting == it.avoidTunnelsSetting
                    )
                }

                uiTunnelLengthSelection.setData(avoidTunnelItems)
                // Stored country ids are turned into localized names for display only; the model
                // keeps the ids.
                uiAvoidCountriesSelection.setSelection(it.avoidCountriesSetting.map { countryId ->
                    LocalizationHelper.getLocalizedCountryName(requireContext(), countryId)
                })
            }
            viewModel.showReset.observe(viewLifecycleOwner) {
                gradientButton.root.makeVisibleIfTrue(it)
                // While the reset button is shown, the scroll view gets extra bottom padding so
                // its last rows are not covered. The padding is removed again when the button
                // hides.
                if (it) uiScrollView.addBottomPaddingToAccommodateView(gradientButton.root) else uiScrollView.removeBottomPaddingToAccommodateView(
                    gradientButton.root
                )
            }
            viewModel.fuelCosts.observe(viewLifecycleOwner) {
                uiFuelCostsSubtitle.setText(it)
            }
        }
    }


    private fun setupListeners() {
        with(viewBinding) {
            gradientButton.uiResetButton.setOnClickListener { viewModel.resetOptions() }
            uiHighwaySwitch.onCheckedChange = { isChecked, fromUser ->
                if (fromUser) viewModel.setAvoidHighways(isChecked)
            }
            uiVignetteSwitch.onCheckedChange = { isChecked, fromUser ->
                if (fromUser) viewModel.setAvoidVignette(isChecked)
            }
            uiTollSwitch.onCheckedChange = { isChecked, fromUser ->
                if (fromUser) viewModel.setAvoidTolls(isChecked)
            }
            uiFerriesSwitch.onCheckedChange = { isChecked, fromUser ->
                if (fromUser) viewModel.setAvoidFerries(isChecked)
            }
            // The length list's visibility follows every change, including those set by the
            // observer, so it matches the stored value. Only user changes reach the model.
            uiTunnelsSwitch.onCheckedChange = { isChecked, fromUser ->
                uiTunnelLengthSelection.makeVisibleIfTrue(isChecked)
                if (fromUser) viewModel.setAvoidTunnels(isChecked)
            }
            // Takes the first selected item and maps its id back to an enum value. If nothing is
            // selected, or no setting has that id, the model is left unchanged.
            uiTunnelLengthSelection.onSelectionChanged = {
                val selectedId = it.firstOrNull { item -> item.isSelected }

                AvoidTunnelSetting.values().firstOrNull { tunnelSetting ->
                    selectedId != null && tunnelSetting.id == selectedId.id
                }?.let { tunnelSetting ->
                    viewModel.setAvoidTunnelsSetting(tunnelSetting)
                }
            }
            uiAvoidCountriesSwitch.onCheckedChange = { isChecked, fromUser ->
                uiAvoidCountriesSelection.makeVisibleIfTrue(isChecked)
                if (fromUser) viewModel.setAvoidCountries(isChecked)
            }
            // The country picker opens for this view model's transport mode.
            uiAvoidCountriesSelection.onClick = {
                CountryAvoidanceSelectionActivity.show(
                    requireContext(),
                    viewModel.TRANSPORTATION_MODE
                )
            }
            // Both mode switches go through changePreferredRouteSetting, which keeps them mutually
            // exclusive.
            uiRouteModeShortestSwitch.onCheckedChange = { isChecked, fromUser ->
                changePreferredRouteSetting(PreferredRouteMode.SHORTEST, isChecked, fromUser)
            }
            uiRouteModeFastestSwitch.onCheckedChange = { isChecked, fromUser ->
                changePreferredRouteSetting(PreferredRouteMode.FASTEST, isChecked, fromUser)
            }
            uiFuelCostsSetting.setOnClickListener {
                // The click is tracked before the fuel-cost screen opens.
                RoutePlannerTracker.trackEditFuelCostOptionsClick()
                FuelCostsActivity.show(requireContext(), viewModel.TRANSPORTATION_MODE)
            }
        }
    }

    private fun changePreferredRouteSetting(
        preferredRouteMode: PreferredRouteMode,
        checked: Boolean,
        fromUser: Boolean
    ) {
        // Only a user turning a mode switch on has an effect. Setting the two switches here
        // reaches their listeners with fromUser false, so the model is written once and the
        // listeners don't loop. A user turning a switch off changes nothing in the model, and
        // that switch is turned back on so the selected mode stays shown.
        if (fromUser && checked) {
            // Example: with Shortest on, the user turns Fastest on. Fastest stays checked,
            // Shortest is unchecked, and the model receives FASTEST once.
            viewBinding.uiRouteModeFastestSwitch.isChecked =
                preferredRouteMode == PreferredRouteMode.FASTEST
            viewBinding.uiRouteModeShortestSwitch.isChecked =
                preferredRouteMode == PreferredRouteMode.SHORTEST
            viewModel.setPreferredRouteMode(preferredRouteMode)
        } else if (fromUser) {
            // Here the user tried to turn a switch off, so the same switch is checked again.
            if (preferredRouteMode == PreferredRouteMode.FASTEST) {
                viewBinding.uiRouteModeFastestSwitch.isChecked = true
            } else {
                viewBinding.uiRouteModeShortestSwitch.isChecked = true
            }
        }
    }
}
