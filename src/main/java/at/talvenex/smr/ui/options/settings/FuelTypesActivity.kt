/*
 * Shows a single-choice list of fuel types and saves the one the user taps. The current choice
 * arrives in the launch intent under SELECTED_FUEL and only decides which row starts checked.
 * onCreate inflates the binding, starts the slide-in transition, pads for the system bars, fills
 * the list and wires the toolbar button. A tap passes the matching FuelType to GasStationTracker,
 * saves a copy of the view model's settings with the new fuel, and closes the screen, which slides
 * out in finish.
 */
package at.talvenex.smr.ui.options.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import at.talvenex.smr.R
import at.talvenex.smr.data.options.FuelType
import at.talvenex.smr.databinding.ActivityFuelTypeBinding
import at.talvenex.smr.ui.base.BaseActivity
import at.talvenex.smr.ui.logic.options.settings.FuelSettingsViewModel
import at.talvenex.smr.ui.options.items.OptionsLayout
import at.talvenex.smr.ui.options.items.SelectableItem
import at.talvenex.smr.util.extensions.addInsetPadding
import at.talvenex.smr.util.extensions.pendingTransition
import at.talvenex.smr.util.extensions.putParcelableExtra
import at.talvenex.smr.util.recyclerview.SeparatorItemDecoration
import at.talvenex.smr.util.recyclerview.SeparatorMargins
import at.talvenex.smr.util.tracking.GasStationTracker
import org.koin.androidx.viewmodel.ext.android.viewModel

class FuelTypesActivity : BaseActivity() {

    /**
     * Built on first access without locking, so it must only be touched from the main thread.
     */
    val viewBinding: ActivityFuelTypeBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityFuelTypeBinding.inflate(
            layoutInflater
        )
    }

    private val fuelViewModel: FuelSettingsViewModel by viewModel()


    //#################################################################################################
    // Override methods
    //#################################################################################################

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(viewBinding.root)
        pendingTransition(false, R.anim.slide_in_end, R.anim.stay)
        addInsetPadding()
        setupAdapter()
        setupListener()
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish() so the slide-out replaces the exit animation of every way this
        // screen closes, both a row tap and the toolbar button.
        pendingTransition(true, R.anim.stay, R.anim.slide_out_end)
    }

    //#################################################################################################
    // Private methods
    //#################################################################################################

    private fun addInsetPadding() {
        // The toolbar takes the status bar inset and the list takes the navigation bar inset, so
        // neither is drawn under system bars.
        viewBinding.toolbar.addInsetPadding(listOf(WindowInsetsCompat.Type.statusBars()))
        viewBinding.uiFuelTypesRecycler.addInsetPadding(
            listOf(WindowInsetsCompat.Type.navigationBars())
        )
    }

    private fun setupAdapter() {
        // The tapped item is mapped back to a FuelType by id, so the row ids built below must
        // equal FuelType ids.
        val adapter = OptionsLayout.getSingleSelectionAdapter { item ->
            val fuelType = FuelType.values().toMutableList().find { it.id == item.id }
            fuelType?.let { GasStationTracker.trackFavoriteFuelTypeChange(it) }
            // Both non-null assertions require the settings to be loaded and the tapped id to
            // match a FuelType.
            fuelViewModel.save(fuelViewModel.settings.value!!.copy(selectedFuel = fuelType!!))
            finish()
        }

        viewBinding.uiFuelTypesRecycler.adapter = adapter
        val readItems = mutableListOf<SelectableItem>()
        val selectedFuel: FuelType = intent.getSerializableExtra(SELECTED_FUEL) as FuelType

        viewBinding.uiFuelTypesRecycler.addItemDecoration(
            SeparatorItemDecoration(
                ContextCompat.getDrawable(this, R.drawable.drawable_separator)!!,
                1,
                margins = SeparatorMargins(right = resources.getDimensionPixelSize(R.dimen.margin_medium))
            )
        )

        // UNKNOWN is never offered; every other fuel becomes a row, checked only when it equals
        // selectedFuel.
        FuelType.values().filter { it != FuelType.UNKNOWN }.map {
            readItems.add(
                SelectableItem(
                    id = it.id, name = it.getTitle(this), isSelected = it == selectedFuel
                )
            )
        }

        adapter.setItemsAndNotify(readItems)
    }

    private fun setupListener() {
        viewBinding.toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    companion object {

        const val SELECTED_FUEL = "SELECTED_FUEL"

        /**
         * Puts the fuel under SELECTED_FUEL, the same key setupAdapter reads back.
         */
        fun createIntent(context: Context, selectedFuelType: FuelType) =
            Intent(context, FuelTypesActivity::class.java).putParcelableExtra(
                SELECTED_FUEL, selectedFuelType
            )
    }
}
