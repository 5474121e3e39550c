/*
 * Shows a form for reporting fuel prices at one station and sends the report through
 * ReportGasPriceViewModel. The list and the station id arrive as intent extras; the view model
 * turns them into displayItems, which feed a two-layout adapter of correction rows plus one
 * confirm row. Edits in a row go back to the view model at once, and its new item list is diffed
 * into the adapter. Extra fuel types are picked in SelectReportGasPriceActivity, and the pick
 * comes back through onActivityResult.
 */
package at.talvenex.smr.ui.gasprices

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import at.talvenex.smr.R
import at.talvenex.smr.data.options.FuelType
import at.talvenex.smr.databinding.ActivityReportGasPriceBinding
import at.talvenex.smr.databinding.ElementAddGasPriceItemBinding
import at.talvenex.smr.databinding.ElementReportGasPriceItemBinding
import at.talvenex.smr.ui.base.BaseActivity
import at.talvenex.smr.ui.logic.GasPriceConfirmItem
import at.talvenex.smr.ui.logic.GasPriceCorrectionItem
import at.talvenex.smr.ui.logic.GasPriceReportItem
import at.talvenex.smr.ui.logic.ReportGasPriceViewModel
import at.talvenex.smr.util.errors.Completable
import at.talvenex.smr.util.extensions.isValidGasPrice
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.pendingTransition
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.recyclerview.AdapterItemLayout
import at.talvenex.smr.util.recyclerview.EasyAdapter
import at.talvenex.smr.util.recyclerview.MarginItemDecoration
import org.koin.androidx.viewmodel.ext.android.viewModel

class ReportGasPriceActivity : BaseActivity() {

    /**
     * Inflated on first access in onCreate; LazyThreadSafetyMode.NONE skips locking, so it must
     * only be touched from the main thread.
     */
    private val viewBinding: ActivityReportGasPriceBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityReportGasPriceBinding.inflate(layoutInflater)
    }

    private val viewModel: ReportGasPriceViewModel by viewModel()

    /**
     * Each layout is registered for one item class, so GasPriceCorrectionItem and
     * GasPriceConfirmItem rows pick their views by type.
     */
    private val adapter by lazy {
        EasyAdapter<GasPriceReportItem>().apply {
            addLayout(AdapterItemLayout(GasPriceCorrectionItem::class, R.layout.element_report_gas_price_item) { view, item, _ ->
                ElementReportGasPriceItemBinding.bind(view).apply {
                    uiFuelTypeTv.text = item.fuelType.getTitle(view.context)

                    // A row with an original price shows it and never shows the remove button;
                    // only a row without one can be removable.
                    if (item.originalPrice != null) {
                        val originalPrice = item.originalPrice!!
                        uiOriginalPriceTv.makeVisible()
                        uiRemoveButton.makeGone()
                        uiOriginalPriceTv.text = LocalizationHelper.getLocalizedCurrency(view.context, originalPrice, digits = 3)
                    } else {
                        uiOriginalPriceTv.makeGone()
                        if (item.removable) {
                            uiRemoveButton.makeVisible()
                            uiRemoveButton.setOnClickListener {
                                removeFuelType(item.fuelType)
                            }
                        } else {
                            uiRemoveButton.makeGone()
                        }
                    }

                    // Rebinding puts the stored correctedPriceText back into the field, so the
                    // typed text comes from the view model, not from the recycled view.
                    uiNewPriceEdit.setPriceText(item.correctedPriceText)

                    // The check skips fuel types no longer in currentFuelTypes, so losing focus on
                    // a row that has just been removed shows no warning.
                    uiNewPriceEdit.onFocusLost = {
                        if (viewModel.currentFuelTypes.contains(item.fuelType) && !(uiNewPriceEdit.currentPrice.isValidGasPrice())) {
                            showPriceInvalidDialog()
                        }
                    }

                    // The lambda returns true exactly when the price is invalid, after the warning
                    // dialog has been opened.
                    uiNewPriceEdit.onDone = {
                        val isValid = uiNewPriceEdit.currentPrice.isValidGasPrice()
                        if (!isValid) {
                            showPriceInvalidDialog()
                        }
                        !isValid
                    }

                    // Each change sends both the parsed price and the raw text, so the view model
                    // can check validity and restore the text on rebind.
                    uiNewPriceEdit.onPriceChanged = { price, priceText ->
                        viewModel.setGasPrice(item.fuelType, price, priceText)
                    }
                }
            })
            addLayout(AdapterItemLayout(GasPriceConfirmItem::class, R.layout.element_add_gas_price_item) { view, item, _ ->
                ElementAddGasPriceItemBinding.bind(view).apply {
                    // The add link and its separator are shown or hidden together from the same
                    // flag.
                    uiAddFuelType.makeVisibleIfTrue(item.showAddFuelType)
                    uiAddFuelSeparator.root.makeVisibleIfTrue(item.showAddFuelType)
                    uiAddFuelType.setOnClickListener {
                        addFuelType()
                    }

                    // The confirm row only gets a click listener while confirmEnabled is true; the
                    // disabled branch changes the colours only.
                    if (item.confirmEnabled) {
                        uiConfirmButtonText.setTextColor(ContextCompat.getColor(view.context, R.color.typography_primary))
                        uiButton.setBackgroundResource(R.drawable.drawable_route_button_background)

                        uiButton.setOnClickListener {
                            // The progress indicator appears before the validity check, which may
                            // still end in the invalid-price dialog.
                            uiFinishProgress.makeVisible()
                            confirmPrices()
                        }
                    } else {
                        uiConfirmButtonText.setTextColor(ContextCompat.getColor(view.context, R.color.typography_secondary))
                        uiButton.setBackgroundResource(R.drawable.drawable_rounded_square_button_background_light)
                    }
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(viewBinding.root)

        pendingTransition(enterAnim = R.anim.slide_in_end, exitAnim = R.anim.stay)

        viewBinding.apply {
            toolbar.setNavigationOnClickListener {
                finish()
            }

            uiGasPriceRv.adapter = adapter
            uiGasPriceRv.addItemDecoration(MarginItemDecoration(resources.getDimensionPixelSize(R.dimen.margin_medium), includeEdges = false))
        }

        setupObservers()

        // stationId is null when the extra is missing; setup only runs when the price list extra
        // is present.
        viewModel.stationId = intent.getStringExtra(STATION_ID_EXTRA)
        (intent.getParcelableArrayListExtra<GasPriceCorrectionItem>(GAS_PRICES_EXTRA))?.let { gasPrices ->
            viewModel.setup(gasPrices.toList())
        }
    }

    private fun setupObservers() {
        // The first callback decides whether two items are the same row, and the second decides
        // whether its content changed.
        viewModel.displayItems.observe(this) { items ->
            adapter.updateItems(
                items,
                // same item: correction rows are identified by their fuel type
                { (oldItem, newItem), _ ->
                    when {
                        oldItem is GasPriceCorrectionItem && newItem is GasPriceCorrectionItem -> {
                            // Correction rows match by fuel type reference, so a row keeps its
                            // place when prices change.
                            oldItem.fuelType === newItem.fuelType
                        }
                        // There is one confirm row, so any two confirm items count as the same
                        // row.
                        oldItem is GasPriceConfirmItem && newItem is GasPriceConfirmItem -> true
                        else -> false
                    }
                },
                // same content
                { (oldItem, newItem), _ ->
                    when {
                        oldItem is GasPriceCorrectionItem && newItem is GasPriceCorrectionItem -> {
                            // Content is compared by fuel type only, so a price edit alone does
                            // not rebind the row and reset the field being typed in.
                            oldItem.fuelType === newItem.fuelType
                        }
                        else -> oldItem == newItem
                    }
                }
            )
        }
    }

    /**
     * Every exit path, toolbar back or a completed report, passes through here and gets the
     * slide-out animation.
     */
    override fun finish() {
        super.finish()

        pendingTransition(true, R.anim.stay, R.anim.slide_out_end)
    }

    private fun addFuelType() {
        // Only fuel types not yet listed are offered; the chosen one comes back in
        // onActivityResult.
        SelectReportGasPriceActivity.show(this, viewModel.missingFuelTypes)
    }

    private fun removeFuelType(fuelType: FuelType) {
        viewModel.removeFuelType(fuelType)
    }

    private fun confirmPrices() {
        // Reporting starts only when the callback gets true; with invalid prices it gets false
        // after the dialog closes, and nothing is sent.
        checkPrices { prices ->
            if (prices) {
                // Completed closes the screen, Failed shows the exception's dialog, and any other
                // result is ignored.
                viewModel.reportGasPrices().observe(this) { result ->
                    if (result is Completable.Completed) {
                        finish()
                    } else if (result is Completable.Failed) {
                        result.exception?.showAlertDialog(this)
                    }
                }
            }
        }
    }

    /**
     * Valid prices call back at once with true; invalid ones call back with false only after the
     * warning dialog is dismissed.
     */
    private fun checkPrices(validCallback: ((Boolean) -> Unit)? = null) {
        val isValid = viewModel.allPricesValid
        if (!isValid) {
            showPriceInvalidDialog {
                validCallback?.invoke(isValid)
            }
            return
        }

        validCallback?.invoke(isValid)
    }

    private fun showPriceInvalidDialog(onDismiss: (() -> Unit)? = null) {
        AlertDialog.Builder(this).apply {
            setTitle(R.string.gas_station_price_report_price_validation_error_title)
            setMessage(R.string.gas_station_price_report_price_validation_error_message)
            // The OK button needs no action of its own, because the dismiss listener below runs
            // however the dialog is closed.
            setPositiveButton(android.R.string.ok) { _, _ ->

            }
            setOnDismissListener {
                onDismiss?.invoke()
            }
            show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // result of the fuel type selection started from SelectReportGasPriceActivity
        if (requestCode == SelectReportGasPriceActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // A missing intent or extra leaves the list unchanged.
            data?.getParcelableExtra<FuelType>("SELECTED_FUEL_TYPE")?.let { fuelType ->
                viewModel.addFuelType(fuelType)
            }
        } else {
            // Results from other requests, and cancelled selections, are passed to the base class.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        const val GAS_PRICES_EXTRA = "FUEL_TYPES"
        const val STATION_ID_EXTRA = "STATION_ID"

        fun show(
            context: Context,
            gasPrices: List<GasPriceCorrectionItem>,
            stationId: String?
        ) {
            Intent(context, ReportGasPriceActivity::class.java).apply {
                putExtra(STATION_ID_EXTRA, stationId)
                // The list is copied into an ArrayList because the extra is read back with
                // getParcelableArrayListExtra.
                putExtra(GAS_PRICES_EXTRA, ArrayList(gasPrices))
                context.startActivity(this)
            }
        }
    }
}
