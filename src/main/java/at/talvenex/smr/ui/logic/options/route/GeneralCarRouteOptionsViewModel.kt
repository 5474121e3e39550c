/*
 * Gives each car route setting a setter that copies the current options with one value changed and
 * passes the copy to save. When options.value is null, nothing is copied or saved. Subclasses
 * supply the transportation mode.
 */
package at.talvenex.smr.ui.logic.options.route

import at.talvenex.smr.data.options.AvoidTunnelSetting
import at.talvenex.smr.data.options.GeneralCarRouteOptions
import at.talvenex.smr.data.options.PreferredRouteMode
import at.talvenex.smr.data.transportation.TransportationMode

abstract class GeneralCarRouteOptionsViewModel<T : GeneralCarRouteOptions> : RouteOptionsViewModel<GeneralCarRouteOptions>() {

    fun setAvoidHighways(value: Boolean) {
        options.value?.copyOptions(avoidHighways = value)?.let { save(it) };
    }

    fun setAvoidVignette(value: Boolean) {
        options.value?.copyOptions(avoidVignette = value)?.let { save(it) };
    }

    fun setAvoidTolls(value: Boolean) {
        options.value?.copyOptions(avoidTolls = value)?.let { save(it) };
    }

    fun setAvoidFerries(value: Boolean) {
        options.value?.copyOptions(avoidFerries = value)?.let { save(it) };
    }

    fun setAvoidTunnels(value: Boolean) {
        options.value?.copyOptions(avoidTunnels = value)?.let { save(it) };
    }

    fun setAvoidTunnelsSetting(value: AvoidTunnelSetting) {
        options.value?.copyOptions(avoidTunnelsSetting = value)?.let { save(it) };
    }


    /**
     * Only the on/off flag is set here. The list of avoided countries is the separate
     * avoidCountriesSetting field, which CountryAvoidanceSelectionViewModel writes.
     */
    fun setAvoidCountries(value: Boolean) {
        options.value?.copyOptions(avoidCountries = value)?.let { save(it) };
    }

    fun setPreferredRouteMode(value: PreferredRouteMode) {
        options.value?.copyOptions(preferredRoute = value)?.let { save(it) };
    }

    /**
     * Each subclass names the mode whose options it edits.
     */
    abstract override val TRANSPORTATION_MODE: TransportationMode
}
