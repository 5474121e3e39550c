/*
 * Shows the public-transport route options (transport chips, bike switch, accessibility summary,
 * stops choice) and sends the user's edits to PublicRouteOptionsViewModel. On view creation it
 * applies navigation-bar insets, registers observers, wires listeners and only then asks the view
 * model to load the stored settings, so the first emitted options fill the controls. User toggles
 * rebuild the options from every control and hand them to save. The showReset stream drives both
 * the reset button's visibility and a matching bottom padding on the scroll view.
 */
package at.talvenex.smr.ui.options.route

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import at.talvenex.smr.R
import at.talvenex.smr.data.options.PublicTransportRouteOptions
import at.talvenex.smr.data.options.PublicTransportSetting
import at.talvenex.smr.databinding.FragmentRouteOptionsPublicBinding
import at.talvenex.smr.ui.logic.options.route.PublicRouteOptionsViewModel
import at.talvenex.smr.ui.options.RouteOptionsFragment
import at.talvenex.smr.util.extensions.FragmentViewBindingDelegate
import at.talvenex.smr.util.extensions.addBottomPaddingToAccommodateView
import at.talvenex.smr.util.extensions.addInsetMargin
import at.talvenex.smr.util.extensions.addInsetPadding
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.removeBottomPaddingToAccommodateView
import org.koin.androidx.viewmodel.ext.android.viewModel

class PublicRouteOptionsFragment :
    RouteOptionsFragment(R.layout.fragment_route_options_public) {

    /**
     * Binding for fragment_route_options_public, created through FragmentViewBindingDelegate with
     * the generated bind function.
     */
    private val viewBinding by FragmentViewBindingDelegate(this, FragmentRouteOptionsPublicBinding::bind)

    /**
     * View model obtained through Koin's viewModel delegate.
     */
    private val viewModel: PublicRouteOptionsViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addWindowInset()
        setupObservers()
        setOnClickListeners()
        viewModel.loadFromSettings()
    }

    /**
     * The scroll view gets padding and the reset button gets a margin for the navigation bars, so
     * neither sits under the system bar.
     */
    private fun addWindowInset() {
        viewBinding.uiScrollView.addInsetPadding(listOf(WindowInsetsCompat.Type.navigationBars()))
        viewBinding.gradientResetButton.uiResetButton.addInsetMargin(listOf(WindowInsetsCompat.Type.navigationBars()))
    }

    private fun setupObservers() {
        // Writes each emitted options object into the controls; applyCurrentSettings acts only
        // when fromUser is true.
        viewModel.options.observe(viewLifecycleOwner) { options ->
            viewBinding.run {
                with(options.selectedTransports) {
                    uiTrainChip.isChecked = train
                    uiSubwayChip.isChecked = subway
                    uiTramChip.isChecked = tram
                    uiCityBusChip.isChecked = citybus
                    uiRegionalBusChip.isChecked = regionalbus
                    uiTravelBusChip.isChecked = travelbus
                    uiShipChip.isChecked = ship
                    uiFunicularChip.isChecked = funicular
                    uiTaxiChip.isChecked = taxi
                    uiOthersChip.isChecked = others
                }

                uiBikeAllowedSwitch.isChecked = options.bikeAllowed
                // Only an on or off summary of accessibility.enabled is shown here; the details
                // are edited in AccessibilityOptionsActivity.
                uiAccessibilitySettingText.setText(if (options.accessibility.enabled) R.string.settings_public_accessibility_on else R.string.settings_public_accessibility_off)
                // stops.title is a string resource id, resolved with getString.
                uiStopsSubtitle.text = getString(options.stops.title)
            }
        }
        viewModel.showReset.observe(viewLifecycleOwner) { show ->
            viewBinding.gradientResetButton.root.makeVisibleIfTrue(show)
            // Padding is added while the reset button is shown and removed when it is hidden,
            // matching makeVisibleIfTrue above.
            if (show) {
                viewBinding.uiScrollView.addBottomPaddingToAccommodateView(viewBinding.gradientResetButton.root)
            } else {
                viewBinding.uiScrollView.removeBottomPaddingToAccommodateView(viewBinding.gradientResetButton.root)
            }
        }
    }

    private fun setOnClickListeners() {
        viewBinding.gradientResetButton.uiResetButton.setOnClickListener {
            viewModel.resetOptions()
        }

        // All ten chips and the bike switch share one handler, which reads every control rather
        // than only the one that changed.
        viewBinding.uiTrainChip.onCheckedChange = (this::applyCurrentSettings)
        viewBinding.uiSubwayChip.onCheckedChange = (this::applyCurrentSettings)
        viewBinding.uiTramChip.onCheckedChange = (this::applyCurrentSettings)
        viewBinding.uiCityBusChip.onCheckedChange = (this::applyCurrentSettings)
        viewBinding.uiRegionalBusChip.onCheckedChange = (this::applyCurrentSettings)
        viewBinding.uiTravelBusChip.onCheckedChange = (this::applyCurrentSettings)
        viewBinding.uiShipChip.onCheckedChange = (this::applyCurrentSettings)
        viewBinding.uiFunicularChip.onCheckedChange = (this::applyCurrentSettings)
        viewBinding.uiTaxiChip.onCheckedChange = (this::applyCurrentSettings)
        viewBinding.uiOthersChip.onCheckedChange = (this::applyCurrentSettings)

        viewBinding.uiBikeAllowedSwitch.onCheckedChange = (this::applyCurrentSettings)

        // Accessibility and stops settings are edited in separate activities started from these
        // rows.
        viewBinding.uiAccessibilitySettings.setOnClickListener {
            startActivity(
                Intent(
                    context,
                    AccessibilityOptionsActivity::class.java
                )
            )
        }

        viewBinding.uiStopsSetting.setOnClickListener {
            startActivity(
                Intent(
                    context,
                    PublicRouteStopsOptionsActivity::class.java
                )
            )
        }
    }

    /**
     * The checked value is not used, because the handler reads all controls; calls with fromUser
     * false are ignored.
     */
    internal fun applyCurrentSettings(@Suppress("UNUSED_PARAMETER") checked: Boolean, fromUser: Boolean) {
        if (fromUser) {
            // Starts from the current options or a default PublicTransportRouteOptions(), and copy
            // replaces only selectedTransports and bikeAllowed, keeping the other fields. The
            // PublicTransportSetting arguments are positional, so their order must match its
            // constructor. If the user unchecks only tram, the saved setting has tram false and
            // the other nine values taken from their chips.
            viewBinding.run {
                (viewModel.options.value ?: PublicTransportRouteOptions()).copy(
                    selectedTransports = PublicTransportSetting(
                        uiTrainChip.isChecked,
                        uiSubwayChip.isChecked,
                        uiTramChip.isChecked,
                        uiCityBusChip.isChecked,
                        uiRegionalBusChip.isChecked,
                        uiTravelBusChip.isChecked,
                        uiShipChip.isChecked,
                        uiFunicularChip.isChecked,
                        uiTaxiChip.isChecked,
                        uiOthersChip.isChecked
                    ),
                    bikeAllowed = uiBikeAllowedSwitch.isChecked
                )
            }.let { viewModel.save(it) }
        }
    }

}
