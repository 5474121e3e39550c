/*
 * Shows and edits the camping search settings: a list of two camping types, a list with one extra
 * option and a favorites-only switch, all rebuilt from the view model's settings LiveData. Each
 * user toggle copies the current settings value with one field changed and passes it to
 * viewModel.save, so the lists are refreshed by the observer rather than directly. A reset button,
 * visible only while showReset is true, calls resetOptions, and the scroll view's bottom padding
 * follows that visibility. The favorites switch is enabled only while the user is logged in.
 */
package at.talvenex.smr.ui.options.settings

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.DividerItemDecoration
import at.talvenex.smr.R
import at.talvenex.smr.data.options.CampingSettings
import at.talvenex.smr.databinding.FragmentCampingSettingsBinding
import at.talvenex.smr.ui.logic.options.settings.CampingSettingsViewModel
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
import at.talvenex.smr.util.recyclerview.SeparatorItemDecoration
import at.talvenex.smr.util.recyclerview.SeparatorMargins
import at.talvenex.smr.util.tracking.CampingTracker
import org.koin.androidx.viewmodel.ext.android.viewModel

class CampingSettingsFragment : SettingsFragment(R.layout.fragment_camping_settings) {

    private val viewModel by viewModel<CampingSettingsViewModel>()
    private val viewBinding by viewBinding(FragmentCampingSettingsBinding::bind)

    /**
     * The adapters are built when the fragment is constructed, before any view exists; each click
     * callback receives the tapped item with its id and new isSelected state.
     */
    private val campingOptionsAdapter = OptionsLayout.getMultiSelectionAdapter {
        changeCampingOption(it.id, it.isSelected)
    }
    private val additionalOptionsAdapter = OptionsLayout.getMultiSelectionAdapter {
        changeAdditionalOption(it.id, it.isSelected)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // setupAdapters attaches the adapters before setupObservers registers the callbacks that
        // fill them, and the click listeners are set last.
        addWindowInsets()
        setupAdapters()
        setupObservers()
        setOnClickListeners()

        // Both lists get the same separator with a right inset of margin_medium; the !! throws if
        // the separator drawable cannot be loaded.
        viewBinding.uiCategoryRecycler.addItemDecoration(
            SeparatorItemDecoration(
                ContextCompat.getDrawable(requireContext(), R.drawable.drawable_separator)!!,
                DividerItemDecoration.VERTICAL,
                SeparatorMargins(
                    right = requireContext().resources.getDimensionPixelSize(R.dimen.margin_medium)
                )
            )
        )
        viewBinding.uiAdditionalOptionsRecycler.addItemDecoration(
            SeparatorItemDecoration(
                ContextCompat.getDrawable(requireContext(), R.drawable.drawable_separator)!!,
                DividerItemDecoration.VERTICAL,
                SeparatorMargins(
                    right = requireContext().resources.getDimensionPixelSize(R.dimen.margin_medium)
                )
            )
        )
    }

    private fun addWindowInsets() {
        viewBinding.uiScrollView.addInsetPadding(listOf(WindowInsetsCompat.Type.navigationBars()))
        viewBinding.gradientResetButton.uiResetButton.addInsetMargin(listOf(WindowInsetsCompat.Type.navigationBars()))
    }

    private fun setupAdapters() {
        viewBinding.uiCategoryRecycler.adapter = campingOptionsAdapter
        viewBinding.uiAdditionalOptionsRecycler.adapter = additionalOptionsAdapter
    }

    private fun setupObservers() {
        // Each emission rebuilds both item lists from the settings. Rows are matched by id, and a
        // row is treated as changed when any field of the SelectableItem differs.
        viewModel.settings.observe(viewLifecycleOwner) { settings ->
            campingOptionsAdapter.updateItems(
                getCampingOptions(settings),
                areItemsTheSame = { (old, new), _ -> old.id == new.id },
                areContentsTheSame = { (old, new), _ -> old == new },
            )

            additionalOptionsAdapter.updateItems(
                getAdditionalOptions(settings),
                areItemsTheSame = { (old, new), _ -> old.id == new.id },
                areContentsTheSame = { (old, new), _ -> old == new },
            )

            // Setting isChecked here can fire onCheckedChange, but the listener in
            // setOnClickListeners ignores changes that are not from the user, so this does not
            // save the value again.
            viewBinding.uiFavoritesOnly.isChecked = settings.favoritesOnly
        }

        viewModel.showReset.observe(viewLifecycleOwner) {
            viewBinding.gradientResetButton.root.makeVisibleIfTrue(it)
            // The padding is added or removed together with the button's visibility, so the
            // scrolled content can reach past the button only while it is shown.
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

        viewModel.mutableUserLoggedIn.observe(viewLifecycleOwner) { loggedIn ->
            viewBinding.uiFavoritesOnly.isEnabled = loggedIn
        }
    }

    /**
     * Camper and tent share one list, so minSelection(1) is applied to both types together.
     */
    private fun getCampingOptions(settings: CampingSettings) = listOf(
        SelectableItem(
            id = R.id.settings_camping_type_camper,
            name = getString(R.string.settings_camping_type_camper),
            iconRes = R.drawable.ic_camping_camper,
            isSelected = settings.camper
        ),
        SelectableItem(
            id = R.id.settings_camping_type_camping,
            name = getString(R.string.settings_camping_type_camping),
            iconRes = R.drawable.ic_camping_tent,
            isSelected = settings.camping
        )
    ).minSelection(1)

    private fun getAdditionalOptions(settings: CampingSettings) = listOf(
        SelectableItem(
            id = R.id.settings_camping_open,
            name = getString(R.string.settings_camping_currentlyOpen),
            isSelected = settings.openNextHour
        )
    )

    private fun setOnClickListeners() {
        viewBinding.gradientResetButton.uiResetButton.setOnClickListener {
            viewModel.resetOptions()
        }
        // Only user-made changes are saved; programmatic updates from the settings observer are
        // filtered out by fromUser.
        viewBinding.uiFavoritesOnly.onCheckedChange = { checked, fromUser ->
            if (fromUser) updateFavoritesOnlySetting(checked)
        }
    }

    private fun updateFavoritesOnlySetting(checked: Boolean) {
        // If settings has not emitted yet, the change is dropped.
        viewModel.settings.value?.let {
            viewModel.save(it.copy(favoritesOnly = checked))
        }
    }

    /**
     * Ids other than the two camping types are ignored.
     */
    private fun changeCampingOption(id: Int, newValue: Boolean) {
        if (id == R.id.settings_camping_type_camper) {
            changeCampingOptions(newValue, null)
        } else if (id == R.id.settings_camping_type_camping) {
            changeCampingOptions(null, newValue)
        }
    }

    /**
     * A null argument keeps the current field. For example, turning camper off while camping is
     * true saves camper = false and camping = true.
     */
    private fun changeCampingOptions(
        camper: Boolean? = null,
        camping: Boolean? = null,
    ) {
        viewModel.settings.value?.let {
            val settings =
                it.copy(camper = camper ?: it.camper, camping = camping ?: it.camping)
            viewModel.save(settings)
            // Tracking reports the types taken from the settings that were just saved, not the
            // previous ones.
            CampingTracker.trackPreferenceChange(settings.getTrackingTypes())
        }
    }

    private fun changeAdditionalOption(id: Int, newValue: Boolean) {
        // An unrecognized id still calls save, with the current settings unchanged.
        viewModel.settings.value?.let {
            viewModel.save(
                when (id) {
                    R.id.settings_camping_open -> it.copy(openNextHour = newValue)
                    else -> it
                }
            )
        }
    }
}
