/*
 * Gives the dashboard the preferred fuel type and parking-price option, and a way to set the fuel
 * type.
 */
package dashboard.widget.fuel

interface DashboardSmrPreferencesDelegate {
    fun getPreferredFuelType(): String?
    fun setPreferredFuelType()
    fun getParkingPriceOption(): String?
}
