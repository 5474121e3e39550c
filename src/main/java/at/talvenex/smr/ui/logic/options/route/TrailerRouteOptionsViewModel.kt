/*
 * Reuses the generic car route options logic for TrailerRouteOptions, bound to the TRAILER
 * transportation mode.
 */
package at.talvenex.smr.ui.logic.options.route

import at.talvenex.smr.data.options.TrailerRouteOptions
import at.talvenex.smr.data.transportation.TransportationMode

class TrailerRouteOptionsViewModel : GeneralCarRouteOptionsViewModel<TrailerRouteOptions>() {
    override val TRANSPORTATION_MODE: TransportationMode = TransportationMode.TRAILER
}
