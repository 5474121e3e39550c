/*
 * Confirm row of the gas price report list, carrying two display flags.
 */
package at.talvenex.smr.ui.logic

data class GasPriceConfirmItem(
    val showAddFuelType: Boolean,
    val confirmEnabled: Boolean
) : GasPriceReportItem
