/*
 * Plain site record with address, contact, map position and today's opening hours; phone is its
 * only nullable field.
 */
package at.talvenex.automotivefeaturecore.backend.models.sites

import com.google.android.gms.maps.model.LatLng

data class AutoTalvenexSite(
    val identifier: String,
    val category: String,
    val name: String,
    val street: String,
    val houseNumber: String,
    val city: String,
    val postalCode: String,
    val phone: String?,
    val email: String,
    val location: LatLng,
    val minutesLeftOpen: Int,
    val todayOpenFrom: String,
    val todayOpenTo: String,
)
