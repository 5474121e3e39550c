/*
 * Shows the fuel search settings: three checkable lists (opening hours, services, operating mode),
 * the selected fuel type, the chosen operators and a favorites-only switch, all filled from
 * viewModel.settings. Each user change copies the current settings with one field altered and
 * hands the copy to viewModel.save. The settings observer then rebuilds every list from whatever
 * value settings emits. Lists and adapters are plain data here; the view model is the single
 * source of the state shown.
 */
package at.talvenex.smr.ui.options.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import at.talvenex.smr.R
import at.talvenex.smr.data.options.FuelOperatorFilters
import at.talvenex.smr.data.options.FuelOperatorOpeningHours
import at.talvenex.smr.data.options.FuelOperatorServices
import at.talvenex.smr.databinding.FragmentFuelSettingOptionsBinding
import at.talvenex.smr.ui.logic.options.settings.FuelSettingsViewModel
import at.talvenex.smr.ui.options.GasStationOperatorsActivity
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
import at.talvenex.smr.util.recyclerview.SeparatorItemDecoration
import at.talvenex.smr.util.recyclerview.SeparatorMargins
import org.koin.android.ext.android.inject

class FuelSettingOptionsFragment : SettingsFragment(R.layout.fragment_fuel_setting_options) {

    //region variable declaration

    private val viewModel: FuelSettingsViewModel by inject()
    private val viewBinding: FragmentFuelSettingOptionsBinding by viewBinding { FragmentFuelSettingOptionsBinding.bind(it) }

    /**
     * Adapters are created anew for each view in setupAdapters and attached to the recyclers
     * there.
     */
    private var openingHoursAdapter: EasyAdapter<SelectableItem> =
        OptionsLayout.getMultiSelectionAdapter(::updateOpeningHours)

    private var servicesAdapter: EasyAdapter<SelectableItem> =
        OptionsLayout.getMultiSelectionAdapter(::updateServices)

    private var filtersAdapter: EasyAdapter<SelectableItem> =
        OptionsLayout.getMultiSelectionAdapter(::updateFilters)

    /**
     * Called by the opening-hours adapter with the toggled item. The two flags are independent, so
     * both can be true at once. Nothing is saved while settings holds no value, and an unknown id
     * saves the settings unchanged.
     */
    private fun updateOpeningHours(item: SelectableItem) {
        viewModel.settings.value?.let {
            viewModel.save(
                when (item.id) {
                    R.id.settings_fuel_open_1h -> it.copy(
                        openingHours = it.openingHours.copy(openNextHour = item.isSelected)
                    )
                    R.id.settings_fuel_open_24h -> it.copy(
                        openingHours = it.openingHours.copy(open24h = item.isSelected)
                    )
                    else -> it
                }
            )
        }
    }

    /**
     * Works like updateOpeningHours: repair, shop and carwash are independent flags, and only the
     * one matching the item id is changed.
     */
    private fun updateServices(item: SelectableItem) {
        viewModel.settings.value?.let {
            viewModel.save(
                when (item.id) {
                    R.id.settings_fuel_repair -> it.copy(services = it.services.copy(repair = item.isSelected))
                    R.id.settings_fuel_shop -> it.copy(services = it.services.copy(shop = item.isSelected))
                    R.id.settings_fuel_carwash -> it.copy(services = it.services.copy(carwash = item.isSelected))
                    else -> it
                }
            )
        }
    }

    /**
     * The three operating modes exclude one another: each branch clears the other two flags. For
     * example, with vendingMachine true, selecting self-service saves vendingMachine=false,
     * service=false, selfService=true. Deselecting the active mode leaves all three false, so no
     * filter applies.
     */
    private fun updateFilters(item: SelectableItem) {
        viewModel.settings.value?.let {
            viewModel.save(
                when (item.id) {
                    R.id.settings_fuel_vendingMachine -> it.copy(
                        filters = it.filters.copy(
                            vendingMachine = item.isSelected,
                            service = false,
                            selfService = false
                        )
                    )
                    R.id.settings_fuel_selfservice -> it.copy(
                        filters = it.filters.copy(
                            vendingMachine = false,
                            service = false,
                            selfService = item.isSelected
                        )
                    )
                    R.id.settings_fuel_service -> it.copy(
                        filters = it.filters.copy(
                            vendingMachine = false,
                            service = item.isSelected,
                            selfService = false
                        )
                    )
                    else -> it
                }
            )
        }
    }

    //endregion

    //region overrides

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observers are registered before setupAdapters runs. This works because LiveData delivers
        // values only once the view lifecycle is started, and the observer reads the adapter
        // fields at call time. By then they already point at the adapters attached below.
        super.onViewCreated(view, savedInstanceState)
        addWindowInset()
        setupClickListeners()
        setupObservers()
        setupAdapters()
    }

    private fun addWindowInset() {
        with(viewBinding) {
            // The scroll content and the reset button both get the navigation-bar inset, so
            // neither sits under the system bar.
            uiScrollView.addInsetPadding(listOf(WindowInsetsCompat.Type.navigationBars()))
            gradientResetButton.uiResetButton.addInsetMargin(listOf(WindowInsetsCompat.Type.navigationBars()))
        }
    }

    /**
     * A fresh adapter set is built on every onViewCreated, so a recreated view never shares
     * adapters with the recyclers of an earlier view.
     */
    private fun setupAdapters() = viewBinding.run {
        openingHoursAdapter = OptionsLayout.getMultiSelectionAdapter(::updateOpeningHours)
        servicesAdapter = OptionsLayout.getMultiSelectionAdapter(::updateServices)
        filtersAdapter = OptionsLayout.getMultiSelectionAdapter(::updateFilters)
        uiOpeningHoursRecycler.adapter = openingHoursAdapter
        uiServicesRecycler.adapter = servicesAdapter
        uiFilterRecycler.adapter = filtersAdapter

        // Each recycler needs its own decoration instance with the same separator look. The
        // drawable is force-unwrapped, so a missing resource throws here. The separator is inset
        // only on the left.
        uiServicesRecycler.addItemDecoration(
            SeparatorItemDecoration(
                ContextCompat.getDrawable(requireContext(), R.drawable.drawable_separator)!!,
                1,
                margins = SeparatorMargins(
                    left = requireContext().resources.getDimensionPixelSize(R.dimen.margin_medium),
                )
            )
        )

        uiOpeningHoursRecycler.addItemDecoration(
            SeparatorItemDecoration(
                ContextCompat.getDrawable(requireContext(), R.drawable.drawable_separator)!!,
                1,
                margins = SeparatorMargins(
                    left = requireContext().resources.getDimensionPixelSize(R.dimen.margin_medium),
                )
            )
        )

        uiFilterRecycler.addItemDecoration(
            SeparatorItemDecoration(
                ContextCompat.getDrawable(requireContext(), R.drawable.drawable_separator)!!,
                1,
                margins = SeparatorMargins(
                    left = requireContext().resources.getDimensionPixelSize(R.dimen.margin_medium),
                )
            )
        )
    }

    private fun setupObservers() = with(viewBinding) {
        viewModel.settings.observe(viewLifecycleOwner) {
            // Each list is rebuilt whole from the emitted settings, which keeps the checkmarks in
            // step with what was saved.
            openingHoursAdapter.setItemsAndNotify(getOpeningHours(it.openingHours))
            servicesAdapter.setItemsAndNotify(getServices(it.services))
            filtersAdapter.setItemsAndNotify(getFilters(it.filters))
            uiSelectedFuelText.text = it.selectedFuel.getTitle(requireContext())
            // The description and the selected-fuel text both use the title of the same selected
            // fuel type.
            uiFuelDescription.text = context?.getString(
                R.string.settings_fuel_type_description_format,
                it.selectedFuel.getTitle(requireContext())
            )
            // The provider button gets only the operator names, not the operator objects.
            uiProviderButton.setSelection(it.operators.map { operator -> operator.name })
            // Setting isChecked from code also reaches the switch's change callback, which ignores
            // it because fromUser is false. Without that check, every emission would save again.
            uiFavoritesOnly.isChecked = it.favoritesOnly
        }

        viewModel.showReset.observe(viewLifecycleOwner) {
            // When the reset button shows, bottom padding is added to the scroll view so the last
            // rows can scroll clear of the button. The padding is removed again when the button
            // hides.
            gradientResetButton.root.makeVisibleIfTrue(it)
            if (it) {
                uiScrollView.addBottomPaddingToAccommodateView(gradientResetButton.root)
            } else {
                uiScrollView.removeBottomPaddingToAccommodateView(gradientResetButton.root)
            }
        }

        viewModel.mutableUserLoggedIn.observe(viewLifecycleOwner) {
            // The favorites-only switch can only be toggled while a user is logged in.
            uiFavoritesOnly.isEnabled = it
        }
    }

    private fun setupClickListeners() = with(viewBinding) {
        uiReportGasStation.setOnClickListener {
            // Opens the gas-station report page through ACTION_VIEW. If no app handles the intent,
            // a toast is shown instead of letting the exception crash the screen.
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(context?.getString(R.string.settings_fuel_add_gasStation_url))
                    )
                )
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                    requireContext(),
                    "No application can handle this request. Please install a webbrowser",
                    Toast.LENGTH_LONG
                ).show()
                e.printStackTrace()
            }
        }
        fuelRoot.setOnClickListener {
            // Opens the fuel-type picker with the current type. The tap does nothing until
            // settings and its selected fuel are both available.
            viewModel.settings.value?.selectedFuel?.let { type ->
                startActivity(FuelTypesActivity.createIntent(requireContext(), type))
            }
        }

        gradientResetButton.uiResetButton.setOnClickListener {
            // The view model resets the options. The screen refreshes through the settings and
            // showReset observers, not here.
            viewModel.resetOptions()
        }

        uiProviderButton.onClick = {
            startActivity(Intent(context, GasStationOperatorsActivity::class.java))
        }

        uiFavoritesOnly.onCheckedChange = { isChecked, fromUser ->
            if (fromUser) {
                updateFavoritesOnlySetting(isChecked)
            }
        }
    }

    private fun updateFavoritesOnlySetting(favoritesOnly: Boolean) {
        // The current settings are copied with only favoritesOnly changed. Nothing is saved while
        // settings has no value.
        viewModel.settings.value?.let {
            viewModel.save(it.copy(favoritesOnly = favoritesOnly))
        }
    }

    //endregion

    //region helper function

    private fun getOpeningHours(openingHours: FuelOperatorOpeningHours): List<SelectableItem> =
        listOf(
            SelectableItem(
                R.id.settings_fuel_open_1h,
                getString(R.string.settings_fuel_openingHours_stillOpen),
                openingHours.openNextHour
            ),
            SelectableItem(
                R.id.settings_fuel_open_24h,
                getString(R.string.settings_fuel_openingHours_allDay),
                openingHours.open24h
            )
        )

    /**
     * This display order is carwash, shop, repair. updateServices matches on item ids, so
     * reordering these entries changes only what the user sees.
     */
    private fun getServices(services: FuelOperatorServices): List<SelectableItem> =
        listOf(
            SelectableItem(
                R.id.settings_fuel_carwash,
                getString(R.string.settings_fuel_services_carwash),
                services.carwash,
            ),
            SelectableItem(
                R.id.settings_fuel_shop,
                getString(R.string.settings_fuel_services_shop),
                services.shop,
            ),
            SelectableItem(
                R.id.settings_fuel_repair,
                getString(R.string.settings_fuel_services_repair),
                services.repair,
            )
        )

    /**
     * Exactly one of these items is checked at most, because updateFilters clears the other two
     * modes on each selection.
     */
    private fun getFilters(filters: FuelOperatorFilters): List<SelectableItem> =
        listOf(
            SelectableItem(
                R.id.settings_fuel_vendingMachine,
                getString(R.string.settings_fuel_operatingMode_vendor),
                filters.vendingMachine,
            ),
            SelectableItem(
                R.id.settings_fuel_selfservice,
                getString(R.string.settings_fuel_operatingMode_selfService),
                filters.selfService,
            ),
            SelectableItem(
                R.id.settings_fuel_service,
                getString(R.string.settings_fuel_operatingMode_service),
                filters.service,
            )
        )

    //endregion

}
