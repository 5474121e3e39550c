package at.talvenex.core.favorites.models.multi

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Data class representing a multi parking
 * @property utilization utilization
 * @property pricePerHour price per hour
 * @property pricePerDay price per day
 * @property pricePerMonth price per month
 * @property categories categories
 */
data class MultiParking(
    @SerializedName("categories")
    var categories: ArrayList<String> = arrayListOf(),
    @SerializedName("pricePerDay")
    var pricePerDay: Double? = null,
    @SerializedName("pricePerHour")
    var pricePerHour: Double? = null,
    @SerializedName("pricePerMonth")
    var pricePerMonth: Double? = null,
    @SerializedName("utilization")
    var utilization: MultiUtilization? = MultiUtilization()
)
