/*
 * Specializes GeneralCarRouteOptionsViewModel for MotorcycleRouteOptions, with the overridden
 * TRANSPORTATION_MODE fixed to MOTORCYCLE as its only addition.
 */
package at.talvenex.smr.ui.logic.options.route

import at.talvenex.smr.data.options.MotorcycleRouteOptions
import at.talvenex.smr.data.transportation.TransportationMode

/**
 * ViewModel for motorcycle route options
 *
 */
class MotorcycleRouteOptionsViewModel : GeneralCarRouteOptionsViewModel<MotorcycleRouteOptions>() {
    override val TRANSPORTATION_MODE: TransportationMode = TransportationMode.MOTORCYCLE
}
