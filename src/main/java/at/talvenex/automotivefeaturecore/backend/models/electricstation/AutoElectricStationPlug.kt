/*
 * Plug value holding kW capacity, names and type; as a data class, equality compares all five
 * fields.
 */
package at.talvenex.automotivefeaturecore.backend.models.electricstation

data class AutoElectricStationPlug(
    val id: String,
    val capacityKw: Int,
    val name: String,
    val iconName: String,
    val plug: AutoElectricStationPlugType
)
