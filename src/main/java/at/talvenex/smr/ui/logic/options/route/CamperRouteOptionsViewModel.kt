/*
 * Binds the shared car-style options logic to the CAMPER mode with CamperRouteOptions as its
 * options type.
 */
package at.talvenex.smr.ui.logic.options.route

import at.talvenex.smr.data.options.CamperRouteOptions
import at.talvenex.smr.data.transportation.TransportationMode

class CamperRouteOptionsViewModel : GeneralCarRouteOptionsViewModel<CamperRouteOptions>() {
    override val TRANSPORTATION_MODE = TransportationMode.CAMPER
}
