/*
 * Shows a favorites-only switch and a reset button for station settings, both bound to
 * StationsSettingsViewModel. onViewCreated applies navigation-bar insets, then subscribes to the
 * view model's LiveData, then wires user input. The switch's checked state follows the settings
 * and its enabled state follows the login flag. A user toggle is saved back as a copy of the
 * current settings with only favoritesOnly changed.
 */
package at.talvenex.smr.ui.options.settings

import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import at.talvenex.smr.R
import at.talvenex.smr.databinding.FragmentSettingsStationsBinding
import at.talvenex.smr.ui.logic.options.settings.StationsSettingsViewModel
import at.talvenex.smr.ui.options.SettingsFragment
import at.talvenex.smr.util.extensions.FragmentViewBindingDelegate
import at.talvenex.smr.util.extensions.addBottomPaddingToAccommodateView
import at.talvenex.smr.util.extensions.addInsetMargin
import at.talvenex.smr.util.extensions.addInsetPadding
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.removeBottomPaddingToAccommodateView
import org.koin.androidx.viewmodel.ext.android.viewModel

class StationsSettingsFragment : SettingsFragment(R.layout.fragment_settings_stations) {
    private val viewBinding: FragmentSettingsStationsBinding by FragmentViewBindingDelegate(this, FragmentSettingsStationsBinding::bind)
    private val viewModel: StationsSettingsViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        addWindowInsets()
        setupObservers()
        setupOnClickListeners()
    }

    private fun addWindowInsets() {
        // The scroll view gets inset padding while the reset button gets an inset margin, so both
        // stay clear of the navigation bar.
        viewBinding.uiScrollView.addInsetPadding(listOf(WindowInsetsCompat.Type.navigationBars()))
        viewBinding.gradientResetButton.uiResetButton.addInsetMargin(listOf(WindowInsetsCompat.Type.navigationBars()))
    }

    private fun setupObservers() {
        // Observing with viewLifecycleOwner ties each subscription to the view, so callbacks stop
        // when the view is destroyed.
        viewModel.settings.observe(viewLifecycleOwner) { settings ->
            viewBinding.uiFavoritesOnly.isChecked = (settings.favoritesOnly)
        }

        viewModel.showReset.observe(viewLifecycleOwner) { isVisible ->
            with(viewBinding) {
                gradientResetButton.root.makeVisibleIfTrue(isVisible)
                // Bottom padding tracks the reset button, so scrolled content can move clear of it
                // while it is shown; the padding is removed again once it hides.
                if (isVisible) {
                    uiScrollView.addBottomPaddingToAccommodateView(gradientResetButton.root)
                } else {
                    uiScrollView.removeBottomPaddingToAccommodateView(gradientResetButton.root)
                }
            }
        }

        viewModel.mutableUserLoggedIn.observe(viewLifecycleOwner) {
            viewBinding.uiFavoritesOnly.isEnabled = it
        }
    }

    private fun setupOnClickListeners() {
        viewBinding.gradientResetButton.uiResetButton.setOnClickListener { viewModel.resetOptions() }

        // Only user-made changes are saved, so setting isChecked from the settings observer does
        // not trigger a save.
        viewBinding.uiFavoritesOnly.onCheckedChange = { isChecked, isChangeFromUser ->
            if (isChangeFromUser) updateFavoritesOnlySetting(isChecked)
        }
    }

    private fun updateFavoritesOnlySetting(isChecked: Boolean) {
        // If the settings have not loaded yet, value is null and the toggle is not saved.
        viewModel.settings.value?.let { settings ->
            viewModel.save(settings.copy(favoritesOnly = isChecked))
        }
    }
}
