/*
 * Declares an empty singleton object with no members or state.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.results

object UnOfficialFuelPriceTitle
