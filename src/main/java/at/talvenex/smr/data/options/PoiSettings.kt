/*
 * Groups the settings of every point-of-interest category into one value, with one required
 * constructor property per category and no defaults. The derived list lets callers handle all
 * categories in a loop instead of naming each one.
 */
package at.talvenex.smr.data.options

/**
 * Top level POI categories
 */
data class PoiSettings(
    val fuelSettings: FuelSettings,
    val efuelSettings: EFuelSettings,
    val parkingSettings: ParkingSettings,
    val trafficSettings: TrafficSettings,
    val talvenexSettings: TalvenexLocationSettings,
    val partnerSettings: PartnerSettings,
    val publicTransportSettings: PublicTransportSettings,
    val favoriteSettings: FavoriteSettings,
    val greenZoneSettings: GreenZoneSettings,

    val campingSettings: CampingSettings,
    val tollroadSettings: TollroadSettings,
    val passroadSettings: PassroadSettings,
    val tunnelSettings: TunnelSettings,
    val roadhouseSettings: RoadhouseSettings,
    val travelAlertSettings: TravelAlertSettings,
    val sightSettings: SightSettings,
) {
    /**
     * Holds the sixteen category properties in declaration order. It is rebuilt on every
     * construction, including copy(). A new category property must also be added here, or loops
     * over this list will skip it.
     */
    val allSettings: List<Settings<*>> = listOf(
        fuelSettings,
        efuelSettings,
        parkingSettings,
        trafficSettings,
        talvenexSettings,
        partnerSettings,
        publicTransportSettings,
        favoriteSettings,
        greenZoneSettings,
        campingSettings,
        tollroadSettings,
        passroadSettings,
        tunnelSettings,
        roadhouseSettings,
        travelAlertSettings,
        sightSettings
    )
}
