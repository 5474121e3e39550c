/*
 * Lets the user edit fuel price and consumption for one transportation mode, which arrives as the
 * enum name in an intent extra. The binding is inflated lazily and becomes the content view, and
 * insets pad the toolbar and offset the reset button. Observers copy the ViewModel's mode, price
 * and consumption LiveData into the title and the two number inputs. Settings are loaded from the
 * extra on every resume and saved from the inputs on every pause, and reset is left to the
 * ViewModel.
 */
package at.talvenex.smr.ui.route

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.WindowInsetsCompat
import at.talvenex.smr.R
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.databinding.ActivityFuelCostsBinding
import at.talvenex.smr.ui.base.BaseActivity
import at.talvenex.smr.ui.logic.FuelCostsViewModel
import at.talvenex.smr.util.extensions.addInsetMargin
import at.talvenex.smr.util.extensions.addInsetPadding
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.viewModel

class FuelCostsActivity : BaseActivity() {

    /**
     * The binding is only touched on the main thread, so the lazy skips synchronization.
     */
    private val viewBinding: ActivityFuelCostsBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityFuelCostsBinding.inflate(layoutInflater)
    }

    private val viewModel: FuelCostsViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)
        viewBinding.toolbar.addInsetPadding(listOf(WindowInsetsCompat.Type.statusBars()))
        viewBinding.uiResetButton.addInsetMargin(listOf(WindowInsetsCompat.Type.navigationBars()))
        setupObservers()
        setupListener()
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume so the values are reloaded after returning, and it loads nothing if
        // the extra is missing.
        intent.getStringExtra(TRANSPORT_MODE_EXTRA)?.let { viewModel.loadSettings(it) }
    }

    override fun onPause() {
        super.onPause()
        val price = viewBinding.uiPricePerLiterInput.currentPrice.takeIf { it != null }
        val consumption = viewBinding.uiConsumptionInput.currentPrice.takeIf { it != null }
        // Saving is skipped only when both inputs are empty; if just one holds a value, the other
        // is passed as null.
        if (price == null && consumption == null) return
        viewModel.saveSettings(price, consumption)
    }

    private fun setupObservers() {
        viewModel.currentMode.observe(this) { transport ->
            val transportString = getString(transport.mode.nameRes)
            viewBinding.uiFuelCostsTitle.text =
                getString(R.string.fuelCosts_title_format, transportString)
        }
        viewModel.price.observe(this) { value ->
            viewBinding.uiPricePerLiterInput.setNumberValue(value ?: return@observe)
        }
        viewModel.consumption.observe(this) { value ->
            viewBinding.uiConsumptionInput.setNumberValue(value ?: return@observe)
        }
    }

    private fun setupListener() {
        viewBinding.toolbar.setNavigationOnClickListener {
            finish()
        }
        viewBinding.uiResetButton.setOnClickListener {
            viewModel.resetSettings()
        }
    }

    companion object {

        const val TRANSPORT_MODE_EXTRA = "TRANSPORT_MODE"

        fun show(context: Context, transportationMode: TransportationMode) {
            val intent = Intent(context, FuelCostsActivity::class.java)
            // The mode is stored by its enum name, which onResume reads back as a string.
            intent.putExtra(TRANSPORT_MODE_EXTRA, transportationMode.name)
            context.startActivity(intent)
        }
    }
}
