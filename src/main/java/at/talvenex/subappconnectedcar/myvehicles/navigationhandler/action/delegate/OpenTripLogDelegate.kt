/*
 * Declares the single callback that OpenTripLogAction invokes to show the trip log.
 */
package at.talvenex.subappconnectedcar.myvehicles.navigationhandler.action.delegate

interface OpenTripLogDelegate {
    fun showTripLog()
}
