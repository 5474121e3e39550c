/*
 * Shows and edits the parking filter settings: a pair of price-mode toggles, two multi-selection
 * lists (parking categories and extra filters), a provider button, a favorites-only switch and a
 * reset button. The observer on the view model's settings redraws every control on each emission.
 * Each user change takes the settings value the view model currently holds, copies it with one
 * field changed and hands the copy to save. When that value is null, the change is dropped.
 * onViewCreated wires insets, adapters, observers and listeners, in that order.
 */
package at.talvenex.smr.ui.options.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import at.talvenex.smr.R
import at.talvenex.smr.data.options.ParkingPriceMode
import at.talvenex.smr.data.options.ParkingSettings
import at.talvenex.smr.databinding.FragmentSettingsParkingBinding
import at.talvenex.smr.ui.logic.options.settings.ParkingSettingsViewModel
import at.talvenex.smr.ui.options.ParkingProvidersActivity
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
import at.talvenex.smr.util.tracking.ParkingTracker
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The layout resource is passed to SettingsFragment, so the view is inflated there and this class
 * only binds to it.
 */
class ParkingSettingsFragment : SettingsFragment(R.layout.fragment_settings_parking) {

    /**
     * Obtained through Koin's viewModel delegate, so the instance is tied to this fragment rather
     * than shared with the activity.
     */
    private val viewModel: ParkingSettingsViewModel by viewModel()

    private val viewBinding by viewBinding(FragmentSettingsParkingBinding::bind)

    /**
     * The callback gets the toggled item. Its id picks which category field of the settings
     * changes, so these ids must match the ones built in getParkingOptions.
     */
    private val parkingOptionsAdapter = OptionsLayout.getMultiSelectionAdapter() {
        changeParkingOption(it.id, it.isSelected)
    }

    /**
     * Works like the category adapter, but its ids go to changeAdditionalOption and must match
     * getAdditionalOptions.
     */
    private val additionalOptionsAdapter = OptionsLayout.getMultiSelectionAdapter() {
        changeAdditionalOption(it.id, it.isSelected)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addWindowInset()
        // Adapters are attached before the observers are registered, so the first settings
        // emission fills lists that are already on screen.
        setupAdapters()
        setupObservers()
        setOnClickListeners()

        // Each list gets a separator drawable indented from the left by margin_medium. The
        // drawable is asserted non-null, so a missing resource throws here.
        viewBinding.uiParkingOptions.addItemDecoration(
            SeparatorItemDecoration(
                ContextCompat.getDrawable(requireContext(), R.drawable.drawable_separator)!!,
                1,
                SeparatorMargins(
                    left = requireContext().resources.getDimensionPixelSize(R.dimen.margin_medium)
                )
            )
        )

        viewBinding.uiAdditionalOptions.addItemDecoration(
            SeparatorItemDecoration(
                ContextCompat.getDrawable(requireContext(), R.drawable.drawable_separator)!!,
                1,
                SeparatorMargins(
                    left = requireContext().resources.getDimensionPixelSize(R.dimen.margin_medium)
                )
            )
        )
    }

    private fun addWindowInset() {
        // The scroll view takes the navigation-bar inset as padding, so its content can scroll
        // clear of the bar. The reset button takes it as margin, so the button itself sits above
        // the bar.
        viewBinding.uiScrollView.addInsetPadding(listOf(WindowInsetsCompat.Type.navigationBars()))
        viewBinding.gradientResetButton.uiResetButton.addInsetMargin(
            listOf(WindowInsetsCompat.Type.navigationBars())
        )
    }

    private fun setupAdapters() {
        viewBinding.uiParkingOptions.adapter = parkingOptionsAdapter
        viewBinding.uiAdditionalOptions.adapter = additionalOptionsAdapter
    }

    private fun setupObservers() {
        viewModel.settings.observe(viewLifecycleOwner) {
            // Any mode other than HOURLY checks the monthly toggle, so exactly one of the two is
            // checked after each emission.
            viewBinding.uiHourlyPrice.isChecked = (it.priceMode == ParkingPriceMode.HOURLY)
            viewBinding.uiMonthlyPrice.isChecked = (it.priceMode != ParkingPriceMode.HOURLY)
            // Rows are matched by id and rebound only when the whole item differs. A change to one
            // category therefore redraws only that row.
            parkingOptionsAdapter.updateItems(
                newList = getParkingOptions(it),
                areItemsTheSame = { (old, new), _ -> old.id == new.id },
                areContentsTheSame = { (old, new), _ -> old == new })

            // The button shows the names of the providers currently in the settings.
            viewBinding.uiProviderButton.setSelection(it.providers.map { it.name })

            additionalOptionsAdapter.updateItems(
                newList = getAdditionalOptions(it),
                areItemsTheSame = { (old, new), _ -> old.id == new.id },
                areContentsTheSame = { (old, new), _ -> old == new })

            // Setting this programmatically fires onCheckedChange with fromUser false, which the
            // listener ignores, so nothing is saved back.
            viewBinding.uiFavoritesOnly.isChecked = (it.favoritesOnly)
        }

        viewModel.showReset.observe(viewLifecycleOwner) {
            // While the reset button is visible, the scroll view gets extra bottom padding so the
            // button does not cover the last rows. The padding is removed again when the button is
            // hidden.
            viewBinding.gradientResetButton.root.makeVisibleIfTrue(it)
            if (it) {
                viewBinding.uiScrollView.addBottomPaddingToAccommodateView(viewBinding.gradientResetButton.root)
            } else {
                viewBinding.uiScrollView.removeBottomPaddingToAccommodateView(viewBinding.gradientResetButton.root)
            }
        }

        viewModel.mutableUserLoggedIn.observe(viewLifecycleOwner) {
            // The switch stays in place for logged-out users but cannot be toggled.
            viewBinding.uiFavoritesOnly.isEnabled = it
        }
    }

    private fun getParkingOptions(settings: ParkingSettings): List<SelectableItem> {
        // The order of this list is the on-screen order. Each id here is one branch in
        // changeParkingOption.
        return listOf(
            SelectableItem(
                R.id.settings_parking_open_area,
                getString(R.string.settings_parking_openArea),
                settings.openAreas,
                R.drawable.ic_parking_open_area
            ),
            SelectableItem(
                R.id.settings_parking_parking_garage,
                getString(R.string.settings_parking_parkingGarage),
                settings.garages,
                R.drawable.ic_parking_parking_garage
            ),
            SelectableItem(
                R.id.settings_parking_park_and_ride,
                getString(R.string.settings_parking_parkAndRide),
                settings.parkAndRide,
                R.drawable.ic_parking_park_and_ride
            ),
            SelectableItem(
                R.id.settings_parking_park_and_drive,
                getString(R.string.settings_parking_parkAndDrive),
                settings.parkAndDrive,
                R.drawable.ic_parking_park_and_drive
            ),
            SelectableItem(
                R.id.settings_parking_short_time,
                getString(R.string.settings_parking_shortTimeParking),
                settings.shortTime,
                R.drawable.ic_parking_short_time
            ),
            SelectableItem(
                R.id.settings_parking_bus,
                getString(R.string.settings_parking_bus),
                settings.bus,
                R.drawable.ic_parking_bus
            )
        ).minSelection(1)
    }

    private fun getAdditionalOptions(settings: ParkingSettings): List<SelectableItem> {
        // Unlike the category list, these items carry no icon.
        return listOf(
            SelectableItem(
                R.id.settings_parking_still_open,
                getString(R.string.settings_parking_stillOpen),
                settings.openNextHour
            ),
            SelectableItem(
                R.id.settings_parking_open_all_time,
                getString(R.string.settings_parking_openAllTime),
                settings.open24h
            ),
            SelectableItem(
                R.id.settings_parking_only_advantage_partner,
                getString(R.string.settings_parking_onlyAdvantagePartner),
                settings.partnersOnly
            ),
            SelectableItem(
                R.id.settings_parking_only_accessible,
                getString(R.string.settings_parking_onlyAccessible),
                settings.accessibilityOnly
            ),
            SelectableItem(
                R.id.settings_parking_only_free_parking,
                getString(R.string.settings_parking_onlyFreeParking),
                settings.freeSpaceOnly
            )
        )
    }

    private fun setOnClickListeners() {
        // Only asks the view model to reset. The new values reach the screen through the settings
        // observer.
        viewBinding.gradientResetButton.uiResetButton.setOnClickListener {
            viewModel.resetOptions()
        }

        // Both toggles go to one handler, each passing its own mode.
        viewBinding.uiHourlyPrice.onCheckedChange = { checked, fromUser ->
            changeParkingPriceMode(ParkingPriceMode.HOURLY, checked, fromUser)
        }
        viewBinding.uiMonthlyPrice.onCheckedChange = { checked, fromUser ->
            changeParkingPriceMode(ParkingPriceMode.MONTHLY, checked, fromUser)
        }

        viewBinding.uiProviderButton.onClick = {
            startActivity(Intent(context, ParkingProvidersActivity::class.java))
        }

        viewBinding.uiFavoritesOnly.onCheckedChange = { checked, fromUser ->
            if (fromUser) updateFavoritesOnlySetting(checked)
        }
    }

    private fun updateFavoritesOnlySetting(favoritesOnly: Boolean) {
        // A null settings value makes the safe call skip save entirely.
        viewModel.settings.value?.copy(
            favoritesOnly = favoritesOnly
        )?.let(viewModel::save)
    }

    private fun changeParkingPriceMode(
        priceMode: ParkingPriceMode,
        checked: Boolean,
        fromUser: Boolean
    ) {
        // Only a user turning a toggle on counts. Unchecks and programmatic changes are ignored.
        if (fromUser && checked) {
            // Both toggles are set at once to keep them mutually exclusive before any new settings
            // arrive. Example: tapping monthly while hourly is on leaves hourly false and monthly
            // true, then saves MONTHLY.
            viewBinding.uiHourlyPrice.isChecked = (priceMode == ParkingPriceMode.HOURLY)
            viewBinding.uiMonthlyPrice.isChecked = (priceMode == ParkingPriceMode.MONTHLY)
            viewModel.settings.value?.copy(
                priceMode = priceMode
            )?.let(viewModel::save)
        }
    }

    private fun changeParkingOption(optionId: Int, checked: Boolean) {
        // An id not listed here changes nothing, but tracking below still runs.
        when (optionId) {
            R.id.settings_parking_open_area -> changeParkingOptions(openAreas = checked)
            R.id.settings_parking_parking_garage -> changeParkingOptions(garages = checked)
            R.id.settings_parking_park_and_ride -> changeParkingOptions(parkAndRide = checked)
            R.id.settings_parking_park_and_drive -> changeParkingOptions(parkAndDrive = checked)
            R.id.settings_parking_short_time -> changeParkingOptions(shortTime = checked)
            R.id.settings_parking_bus -> changeParkingOptions(bus = checked)
        }
        // After the save call, the categories from the view model's current value are reported to
        // ParkingTracker. Nothing is reported while the value is null.
        viewModel.settings.value?.selectedCategories?.let { categories ->
            ParkingTracker.trackPreferenceChange(categories)
        }
    }

    // A null argument keeps the current value of that option.
    private fun changeParkingOptions(
        openAreas: Boolean? = null, garages: Boolean? = null, parkAndRide: Boolean? = null,
        parkAndDrive: Boolean? = null, shortTime: Boolean? = null, bus: Boolean? = null
    ) {
        // Example: changeParkingOptions(bus = false) copies the current settings with bus false
        // and every other category unchanged.
        viewModel.settings.value?.let {
            it.copy(
                openAreas = openAreas ?: it.openAreas,
                garages = garages ?: it.garages,
                parkAndRide = parkAndRide ?: it.parkAndRide,
                parkAndDrive = parkAndDrive ?: it.parkAndDrive,
                shortTime = shortTime ?: it.shortTime,
                bus = bus ?: it.bus
            )
        }?.let(viewModel::save)
    }

    private fun changeAdditionalOption(optionId: Int, checked: Boolean) {
        viewModel.settings.value?.let {
            // An unknown id yields the settings unchanged, and that copy is still passed to save.
            val newSettings = when (optionId) {
                R.id.settings_parking_still_open -> it.copy(openNextHour = checked)
                R.id.settings_parking_open_all_time -> it.copy(open24h = checked)
                R.id.settings_parking_only_advantage_partner -> it.copy(partnersOnly = checked)
                R.id.settings_parking_only_accessible -> it.copy(accessibilityOnly = checked)
                R.id.settings_parking_only_free_parking -> it.copy(freeSpaceOnly = checked)
                else -> it
            }
            viewModel.save(newSettings)
        }
    }
}
