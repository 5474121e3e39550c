/*
 * Offers setters for the two bicycle toggles, each copying the current options with one field
 * changed and handing the copy to save.
 */
package at.talvenex.smr.ui.logic.options.route

import at.talvenex.smr.data.options.BikeRouteOptions
import at.talvenex.smr.data.transportation.TransportationMode

class BikeRouteOptionsViewModel : RouteOptionsViewModel<BikeRouteOptions>() {

    override val TRANSPORTATION_MODE = TransportationMode.BICYCLE

    fun setAvoidInclines(avoidInclines: Boolean) {
        // While options.value is null the call does nothing, so nothing is saved.
        options.value?.copy(avoidInclines = avoidInclines)?.let { save(it) }
    }

    fun setPreferCyclingInfrastructure(preferCyclingInfrastructure: Boolean) {
        options.value?.copy(preferCyclingInfrastructure = preferCyclingInfrastructure)
            ?.let { save(it) }
    }
}
