/*
 * Holds one selectable country: display name, two-letter code and flag emoji.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.selectcountry.domain.model

data class TelemedicineCountry(
    val name: String,
    val countryCode: String,
    val flag: String,
)
