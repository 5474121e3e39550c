/*
 * Opens the shared multi-selection screen for countries to avoid, tied to one transportation mode.
 * show() packs the mode into the launching Intent. onCreate unpacks it into the Koin-provided view
 * model, and the base MultiSelectionActivity receives the placeholder string.
 */
package at.talvenex.smr.ui.options

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import at.talvenex.smr.R
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.ui.logic.options.route.CountryAvoidanceSelectionViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel

class CountryAvoidanceSelectionActivity :
    MultiSelectionActivity<CountryAvoidanceSelectionViewModel>(R.string.settings_car_avoidCountryList_placeholder) {

    override val viewModel: CountryAvoidanceSelectionViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate, so the mode is already set when the base class
        // initializes. If the extra is missing, the view model keeps its current mode.
        intent.getParcelableExtra<TransportationMode>(TRANSPORTATION_MODE_EXTRA)
            ?.let {
                viewModel.transportationMode = (it)
            }
        super.onCreate(savedInstanceState)
    }

    companion object {
        const val TRANSPORTATION_MODE_EXTRA = "transportation_mode"

        fun show(context: Context, transportationMode: TransportationMode) {
            val intent = Intent(context, CountryAvoidanceSelectionActivity::class.java)
            // The cast selects the Parcelable overload of putExtra, which matches the
            // getParcelableExtra read in onCreate.
            intent.putExtra(TRANSPORTATION_MODE_EXTRA, transportationMode as Parcelable)
            context.startActivity(intent)
        }
    }
}
