/*
 * Declares the preference access for fuel type and parking price that an implementer must supply.
 */
package at.talvenex.automotivefeaturecore.components.smr

interface AutoSmrPreferencesDelegate {
    fun setPreferredFuelType()
    fun getParkingPriceOption(): String
    fun getPreferredFuelType(): String
}
