/*
 * Holds a single FuelPrice from the network API as detail-view data.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.results

import at.talvenex.smr.net.api.FuelPrice

data class FuelPriceDetailData(
    val fuelPriceData: FuelPrice
) {

}
