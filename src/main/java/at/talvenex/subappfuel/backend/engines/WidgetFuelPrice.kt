/*
 * Holds one Gson-mapped fuel price entry and renders its price as a locale-formatted string with
 * one integer digit and three fraction digits.
 */
package at.talvenex.subappfuel.backend.engines

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

class WidgetFuelPrice {
    @Expose
    @SerializedName("fuel")
    var fuel: String? = null

    @Expose
    @SerializedName("price")
    var price: Double? = null

    @Expose
    @SerializedName("lastUpdated")
    var lastUpdated: String? = null

    @Expose
    @SerializedName("fuelSource")
    var fuelSource: String? = null

    fun priceFormatted(): String? {
        return price?.let {
            // Returns null when price is null or the default locale's number format is not a
            // DecimalFormat.
            val format = NumberFormat.getNumberInstance(Locale.getDefault()) as? DecimalFormat ?: return null
            format.maximumFractionDigits = 3
            format.minimumFractionDigits = 3
            // With one integer digit and three fraction digits, 1.5 formats as 1.500 in an English
            // locale, and higher integer digits are dropped, so 12.345 becomes 2.345.
            format.maximumIntegerDigits = 1
            format.minimumIntegerDigits = 1
            format.isDecimalSeparatorAlwaysShown = true

            format.format(it)
        }
    }
}
