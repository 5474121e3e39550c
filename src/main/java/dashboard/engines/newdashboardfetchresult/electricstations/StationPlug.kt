/*
 * Immutable plug entry with value equality; WidgetElectricStation keeps a list of them.
 */
package dashboard.engines.newdashboardfetchresult.electricstations

data class StationPlug(
    val id: String,
    val capacityKw: Int,
    val name: String,
    val iconName: String,
    val plug: ElectricStationPlugType
)
