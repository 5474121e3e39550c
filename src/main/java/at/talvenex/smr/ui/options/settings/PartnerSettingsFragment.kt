/*
 * Shows and edits the partner settings screen: seven partner categories in a multi-selection list,
 * plus switches for "open next hour" and "favorites only", all backed by the PartnerSettings value
 * the view model publishes in settings. Each user edit reads the current settings, copies it with
 * one field changed and passes the copy to save. The settings observer draws whatever value the
 * view model publishes into the switches and the list adapter. onViewCreated sets up insets, click
 * listeners, the adapter and then the observers. An edit made while settings has no value is
 * dropped.
 */
package at.talvenex.smr.ui.options.settings

import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import at.talvenex.smr.R
import at.talvenex.smr.data.options.PartnerSettings
import at.talvenex.smr.databinding.FragmentSettingsPartnersBinding
import at.talvenex.smr.ui.logic.options.settings.PartnerSettingsViewModel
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
import at.talvenex.smr.util.tracking.PartnerTracker
import org.koin.androidx.viewmodel.ext.android.viewModel

class PartnerSettingsFragment :
    SettingsFragment(R.layout.fragment_settings_partners) {

    private val viewBinding by viewBinding(FragmentSettingsPartnersBinding::bind)

    private val viewModel: PartnerSettingsViewModel by viewModel()

    /**
     * Built when the fragment is constructed, before any view exists; the callback gets the
     * toggled item and routes its id and new selection state to changePartnerOption.
     */
    private val partnerAdapter = OptionsLayout.getMultiSelectionAdapter {
        changePartnerOption(it.id, it.isSelected)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addWindowInsets()
        setupOnClickListeners()
        setupAdapters()
        setupObservers()
    }

    private fun addWindowInsets() {
        viewBinding.uiScrollView.addInsetPadding(listOf(WindowInsetsCompat.Type.navigationBars()))
        viewBinding.gradientResetButton.uiResetButton.addInsetMargin(listOf(WindowInsetsCompat.Type.navigationBars()))
    }

    private fun setupOnClickListeners() {
        // resetOptions is delegated entirely to the view model; the screen refreshes only through
        // the observers below.
        viewBinding.gradientResetButton.uiResetButton.setOnClickListener { viewModel.resetOptions() }
        // Only changes flagged as coming from the user are saved, so the settings observer setting
        // isChecked does not save anything back.
        viewBinding.uiOpenNextHour.onCheckedChange = { checked, isUser ->
            if (isUser) updateOpeningHourSetting(checked)
        }
        viewBinding.uiFavoritesOnly.onCheckedChange = { checked, isUser ->
            if (isUser) updateFavoritesOnlySetting(checked)
        }
    }

    private fun updateFavoritesOnlySetting(favoritesOnly: Boolean) {
        // If settings has no value yet, apply is skipped and the toggle is not saved.
        viewModel.settings.value?.apply { viewModel.save(copy(favoritesOnly = favoritesOnly)) }
    }

    private fun setupAdapters() {
        viewBinding.uiPartners.adapter = partnerAdapter
    }

    private fun setupObservers() {
        // Both switches and the whole category list are redrawn from each emitted PartnerSettings.
        viewModel.settings.observe(viewLifecycleOwner) { settings ->
            viewBinding.uiOpenNextHour.isChecked = settings.openNextHour
            viewBinding.uiFavoritesOnly.isChecked = settings.favoritesOnly
            val partnerOptions = getPartnerOptions(settings)
            // Items count as the same entry when their ids match, and as unchanged when they are
            // equal, so a change to one flag updates only that entry.
            partnerAdapter.updateItems(
                partnerOptions,
                { (first, second), _ -> first.id == second.id },
                { (first, second), _ -> first == second }
            )
        }

        viewModel.showReset.observe(viewLifecycleOwner) {
            viewBinding.gradientResetButton.root.makeVisibleIfTrue(it)

            // The scroll view gets extra bottom padding while the reset button is visible, so the
            // button does not cover the last content, and loses it again when the button is
            // hidden.
            if (it) viewBinding.uiScrollView
                .addBottomPaddingToAccommodateView(viewBinding.gradientResetButton.root)
            else viewBinding.uiScrollView
                .removeBottomPaddingToAccommodateView(viewBinding.gradientResetButton.root)
        }

        // The favorites-only switch can only be toggled while the user is logged in; its checked
        // state is still drawn from settings.
        viewModel.mutableUserLoggedIn.observe(viewLifecycleOwner) {
            viewBinding.uiFavoritesOnly.isEnabled = it
        }
    }

    private fun updateOpeningHourSetting(openNextHour: Boolean) {
        viewModel.settings.value?.apply {
            viewModel.save(copy(openNextHour = openNextHour))
        }
    }

    /**
     * Each item pairs a resource id with its label, current flag and icon; changePartnerOption
     * uses that same id to find the field to change.
     */
    private fun getPartnerOptions(settings: PartnerSettings) = listOf(
        SelectableItem(
            R.id.settings_partners_festivals,
            getString(R.string.settings_partners_entertainment),
            settings.festivals,
            R.drawable.ic_partner_setting_festivals,
        ),
        SelectableItem(
            R.id.settings_partners_shopping,
            getString(R.string.settings_partners_shopping),
            settings.shopping,
            R.drawable.ic_partner_setting_shopping,
        ),
        SelectableItem(
            R.id.settings_partners_restaurants,
            getString(R.string.settings_partners_gastronomy),
            settings.restaurants,
            R.drawable.ic_partner_setting_restaurants,
        ),
        SelectableItem(
            R.id.settings_partners_leisure,
            getString(R.string.settings_partners_leisure),
            settings.leisure,
            R.drawable.ic_partner_setting_leisure,
        ),
        SelectableItem(
            R.id.settings_partners_hotel,
            getString(R.string.settings_partners_accommodation),
            settings.hotel,
            R.drawable.ic_partner_setting_hotel,
        ),
        SelectableItem(
            R.id.settings_partners_mobility,
            getString(R.string.settings_partners_mobility),
            settings.mobility,
            R.drawable.ic_partner_setting_mobility,
        ),
        SelectableItem(
            R.id.settings_partners_sport,
            getString(R.string.settings_partners_sports),
            settings.sport,
            R.drawable.ic_partner_setting_sport,
        ),
    ).minSelection(1)

    /**
     * An id that matches no branch saves nothing, but the tracking call below still runs.
     */
    private fun changePartnerOption(id: Int, isSelected: Boolean) {
        when (id) {
            R.id.settings_partners_festivals -> changePartnerOptions(festivals = isSelected)
            R.id.settings_partners_shopping -> changePartnerOptions(shopping = isSelected)
            R.id.settings_partners_restaurants -> changePartnerOptions(restaurants = isSelected)
            R.id.settings_partners_leisure -> changePartnerOptions(leisure = isSelected)
            R.id.settings_partners_hotel -> changePartnerOptions(hotel = isSelected)
            R.id.settings_partners_mobility -> changePartnerOptions(mobility = isSelected)
            R.id.settings_partners_sport -> changePartnerOptions(sport = isSelected)
        }

        // Tracking reads settings.value after save has been called and sends its selectedTypes;
        // nothing is tracked while settings is null.
        viewModel.settings.value?.selectedTypes?.let {
            PartnerTracker.trackPreferenceChange(it)
        }
    }

    /**
     * A null argument keeps the current value. For example, changePartnerOptions(hotel = false)
     * saves a copy with hotel false and the other six categories unchanged.
     */
    private fun changePartnerOptions(
        festivals: Boolean? = null,
        shopping: Boolean? = null,
        restaurants: Boolean? = null,
        leisure: Boolean? = null,
        hotel: Boolean? = null,
        mobility: Boolean? = null,
        sport: Boolean? = null,
    ) {
        viewModel.settings.value?.apply {
            viewModel.save(
                copy(
                    festivals = festivals ?: this.festivals,
                    shopping = shopping ?: this.shopping,
                    restaurants = restaurants ?: this.restaurants,
                    leisure = leisure ?: this.leisure,
                    hotel = hotel ?: this.hotel,
                    mobility = mobility ?: this.mobility,
                    sport = sport ?: this.sport,
                )
            )
        }
    }
}
