/*
 * Lets the user pick one fuel type from a set handed over by the caller, and returns the pick as
 * an activity result. The companion's show packs the set into an intent list and starts this
 * screen for a result under REQUEST_CODE. onCreate then sets window insets, the single-selection
 * list and the click listeners, in that order. currentlySelectedFuelType holds the choice: it
 * starts as the first passed type, the adapter callback updates it, and the confirm button reads
 * it. Every close goes through finish, which plays the slide-out transition.
 */
package at.talvenex.smr.ui.gasprices

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import at.talvenex.smr.R
import at.talvenex.smr.data.options.FuelType
import at.talvenex.smr.databinding.ActivitySelectReportGasPriceBinding
import at.talvenex.smr.ui.base.BaseActivity
import at.talvenex.smr.ui.options.items.OptionsLayout
import at.talvenex.smr.ui.options.items.SelectableItem
import at.talvenex.smr.util.extensions.addInsetPadding
import at.talvenex.smr.util.extensions.pendingTransition
import at.talvenex.smr.util.extensions.putParcelableExtra
import at.talvenex.smr.util.recyclerview.SeparatorItemDecoration
import at.talvenex.smr.util.recyclerview.SeparatorMargins

class SelectReportGasPriceActivity : BaseActivity() {

    companion object {

        const val FUEL_TYPES_EXTRA = "FUEL_TYPES"
        const val SELECTED_FUEL_TYPE_EXTRA = "SELECTED_FUEL_TYPE"
        const val REQUEST_CODE = 17326

        /**
         * Intent extras need an ArrayList, so the set is copied into one. The set's iteration
         * order decides which type ends up preselected.
         */
        fun show(activity: Activity, fuelTypes: Set<FuelType>) {
            val intent = Intent(activity, SelectReportGasPriceActivity::class.java)
                .putParcelableArrayListExtra(FUEL_TYPES_EXTRA, fuelTypes.toCollection(ArrayList()))
            activity.startActivityForResult(intent, REQUEST_CODE)
        }

    }

    private val viewBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivitySelectReportGasPriceBinding.inflate(layoutInflater)
    }

    /**
     * Stays null when no fuel types were passed. Confirming then returns RESULT_OK without the
     * selected-type extra.
     */
    private var currentlySelectedFuelType: FuelType? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)

        pendingTransition(enterAnim = R.anim.slide_in_end, exitAnim = R.anim.stay)

        addWindowInsets()
        setupAdapter()
        setupListener()
    }

    private fun addWindowInsets() {
        viewBinding.toolbar.addInsetPadding(listOf(WindowInsetsCompat.Type.statusBars()))
        viewBinding.uiButton.addInsetPadding(listOf(WindowInsetsCompat.Type.navigationBars()))
    }

    private fun setupAdapter() {
        val adapter = OptionsLayout.getSingleSelectionAdapter {
            // Maps the clicked item back to a FuelType by id. If no enum value has that id, the
            // selection becomes null.
            currentlySelectedFuelType = FuelType.values().find { fuelType -> fuelType.id == it.id }
        }

        viewBinding.uiFuelTypesRecycler.addItemDecoration(
            SeparatorItemDecoration(
                dividerDrawable = ContextCompat.getDrawable(this, R.drawable.drawable_separator)!!,
                orientation = RecyclerView.VERTICAL,
                margins = SeparatorMargins(left = resources.getDimensionPixelSize(R.dimen.margin_medium))
            )
        )
        viewBinding.uiFuelTypesRecycler.adapter = adapter

        // The first passed fuel type is preselected
        val fuelTypes = intent.getParcelableArrayListExtra<FuelType>(FUEL_TYPES_EXTRA)
        // Marking index 0 as selected below keeps the list and this field in step. For example,
        // passing [A, B] preselects A and leaves B unselected. An empty or missing list gives null
        // and no rows.
        currentlySelectedFuelType = fuelTypes?.firstOrNull()
        val options = fuelTypes?.mapIndexed { index, fuelType ->
            SelectableItem(
                id = fuelType.id,
                name = fuelType.getTitle(this),
                isSelected = index == 0
            )
        }.orEmpty()

        adapter.setItemsAndNotify(options)
    }

    private fun setupListener() {
        // Closes without calling setResult, so the caller receives the default canceled result.
        viewBinding.toolbar.setNavigationOnClickListener {
            finish()
        }

        viewBinding.uiButton.setOnClickListener {
            val result = Intent()
            currentlySelectedFuelType?.let { fuelType ->
                result.putParcelableExtra(SELECTED_FUEL_TYPE_EXTRA, fuelType)
            }

            setResult(Activity.RESULT_OK, result)
            finish()
        }
    }

    override fun finish() {
        super.finish()
        // The transition is applied after super.finish so it affects this closing screen on both
        // the back and confirm paths.
        pendingTransition(true, R.anim.stay, R.anim.slide_out_end)
    }
}
