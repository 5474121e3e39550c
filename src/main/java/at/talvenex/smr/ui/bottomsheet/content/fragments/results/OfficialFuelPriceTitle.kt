/*
 * Declares an empty singleton with no state, usable only as a marker value.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.results

object OfficialFuelPriceTitle
