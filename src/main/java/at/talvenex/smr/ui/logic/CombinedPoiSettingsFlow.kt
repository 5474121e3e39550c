/*
 * Merges the settings flows into one stream of PoiSettings. combine emits only after every source
 * flow has emitted once, then emits again whenever any of them does, always using the latest value
 * of each. The array must follow the order given in the comment inside collect. Each position is
 * cast to a concrete settings type, so a wrong order fails with a ClassCastException at the first
 * emission, and fewer than sixteen flows fails when the array is indexed. Every call to collect
 * starts a new combine over the same flows.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.options.CampingSettings
import at.talvenex.smr.data.options.EFuelSettings
import at.talvenex.smr.data.options.FavoriteSettings
import at.talvenex.smr.data.options.FuelSettings
import at.talvenex.smr.data.options.GreenZoneSettings
import at.talvenex.smr.data.options.TalvenexLocationSettings
import at.talvenex.smr.data.options.ParkingSettings
import at.talvenex.smr.data.options.PartnerSettings
import at.talvenex.smr.data.options.PassroadSettings
import at.talvenex.smr.data.options.PoiSettings
import at.talvenex.smr.data.options.PublicTransportSettings
import at.talvenex.smr.data.options.RoadhouseSettings
import at.talvenex.smr.data.options.Settings
import at.talvenex.smr.data.options.SightSettings
import at.talvenex.smr.data.options.TollroadSettings
import at.talvenex.smr.data.options.TrafficSettings
import at.talvenex.smr.data.options.TravelAlertSettings
import at.talvenex.smr.data.options.TunnelSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

/**
 * The flows array is used as given: its length and element types are checked only when values
 * arrive.
 */
class CombinedPoiSettingsFlow(private val flows: Array<out Flow<Settings<*>>>) : Flow<PoiSettings> {
    override suspend fun collect(collector: FlowCollector<PoiSettings>) {
        // values arrive in the order of the combined flows:
        // fuel, traffic, parking, location, partner, public transport, favorite, e-fuel,
        // green zone, camping, tollroad, passroad, tunnel, roadhouse, travel alert, sight
        combine(*flows) { values ->
            val allSettings = PoiSettings(
                values[0] as FuelSettings,
                values[7] as EFuelSettings,
                values[2] as ParkingSettings,
                values[1] as TrafficSettings,
                values[3] as TalvenexLocationSettings,
                values[4] as PartnerSettings,
                values[5] as PublicTransportSettings,
                values[6] as FavoriteSettings,
                values[8] as GreenZoneSettings,
                values[9] as CampingSettings,
                values[10] as TollroadSettings,
                values[11] as PassroadSettings,
                values[12] as TunnelSettings,
                values[13] as RoadhouseSettings,
                values[14] as TravelAlertSettings,
                values[15] as SightSettings,
            )
            // The constructor's argument order differs from the array order. For example, e-fuel
            // at index 7 is passed second and traffic at index 1 is passed fourth, so a new
            // setting needs both orders updated.
            allSettings
        }.collect(collector)
    }
}
