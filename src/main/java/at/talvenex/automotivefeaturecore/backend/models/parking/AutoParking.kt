/*
 * Holds one parking site as a read-only value; as a data class, equality, hashing and copy cover
 * every listed property, the LatLng location included.
 */
package at.talvenex.automotivefeaturecore.backend.models.parking

import com.google.android.gms.maps.model.LatLng

data class AutoParking(
    val identifier: String,
    val name: String,
    val street: String,
    val postalCode: String,
    val city: String,
    val houseNumber: String,
    val price: Double?,
    val pricePerHour: Double?,
    val pricePerMonth: Double?,
    val utilisationStatus: String,
    val location: LatLng,
    val parkingSiteCategory: List<String>,
    val hasHourlyPrice: Boolean,
    val hasMonthlyPrice: Boolean,
    val minutesLeftOpen: Int,
    val todayOpenFrom: String,
    val todayOpenTo: String,
    val phoneNumber: String?
)
