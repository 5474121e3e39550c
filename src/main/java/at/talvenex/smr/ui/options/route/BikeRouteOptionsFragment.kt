/*
 * Shows the bike route options as two switches, one for avoiding inclines and one for preferring
 * cycling infrastructure, plus a reset button, all backed by BikeRouteOptionsViewModel. When the
 * view is created it applies navigation bar insets, registers observers, then listeners, and
 * finally asks the view model to load saved values. Observed options are written into the
 * switches. Switch changes reach the view model only when flagged as made by the user.
 */
package at.talvenex.smr.ui.options.route

import android.os.Bundle
import android.view.View
import at.talvenex.smr.R
import at.talvenex.smr.databinding.FragmentRouteOptionsBikeBinding
import at.talvenex.smr.ui.logic.options.route.BikeRouteOptionsViewModel
import at.talvenex.smr.ui.options.RouteOptionsFragment
import at.talvenex.smr.util.extensions.addBottomPaddingToAccommodateView
import at.talvenex.smr.util.extensions.addInsetMargin
import at.talvenex.smr.util.extensions.addInsetPadding
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.removeBottomPaddingToAccommodateView
import at.talvenex.smr.util.extensions.viewBinding
import androidx.core.view.WindowInsetsCompat
import org.koin.androidx.viewmodel.ext.android.viewModel

class BikeRouteOptionsFragment : RouteOptionsFragment(R.layout.fragment_route_options_bike) {

    private val viewBinding: FragmentRouteOptionsBikeBinding by viewBinding(FragmentRouteOptionsBikeBinding::bind)

    private val viewModel: BikeRouteOptionsViewModel by viewModel()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        addWindowInset()

        setupObservers()

        setupListeners()

        // Runs last, so the loaded options arrive after observers are already attached.
        viewModel.loadFromSettings()
    }


    /**
     * Pads the scroll view and offsets the reset button by the navigation bar inset so that
     * neither is drawn beneath the system navigation bar.
     */
    private fun addWindowInset() {
        viewBinding.uiScrollView.addInsetPadding(
            insetTypes = listOf(
                WindowInsetsCompat.Type.navigationBars()
            )
        )

        viewBinding.gradientResetButton.uiResetButton.addInsetMargin(
            insetTypes = listOf(
                WindowInsetsCompat.Type.navigationBars()
            )
        )
    }


    private fun setupObservers() {
        viewModel.options.observe(viewLifecycleOwner) { options ->
            viewBinding.uiInclines.isChecked = options.avoidInclines
            viewBinding.uiCyclingInfrastructure.isChecked = options.preferCyclingInfrastructure
        }

        // Visibility and scroll padding change together: while the reset button shows, the scroll
        // view gains bottom padding sized to it so the last options can scroll clear of the
        // button.
        viewModel.showReset.observe(viewLifecycleOwner) { show ->
            viewBinding.gradientResetButton.root.makeVisibleIfTrue(show)
            if (show) {
                viewBinding.uiScrollView.addBottomPaddingToAccommodateView(
                    viewBinding.gradientResetButton.root
                )
            }
            else {
                viewBinding.uiScrollView.removeBottomPaddingToAccommodateView(
                    viewBinding.gradientResetButton.root
                )
            }
        }
    }


    private fun setupListeners() {
        viewBinding.gradientResetButton.uiResetButton.setOnClickListener {
            viewModel.resetOptions()
        }

        // Only user-made changes are forwarded; changes reported with isByUi false are ignored
        // here and in the next listener.
        viewBinding.uiInclines.onCheckedChange = { isChecked, isByUi ->
            if (isByUi) {
                viewModel.setAvoidInclines(isChecked)
            }
        }

        viewBinding.uiCyclingInfrastructure.onCheckedChange = { isChecked, isByUi ->
            if (isByUi) {
                viewModel.setPreferCyclingInfrastructure(isChecked)
            }
        }
    }
}
