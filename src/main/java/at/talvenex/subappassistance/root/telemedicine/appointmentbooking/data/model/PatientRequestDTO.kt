/*
 * Patient details as strings, mapped from the domain request and sent to the patient API.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.data.model

data class PatientRequestDTO(
    val email: String,
    val DOB: String,
    val firstName: String,
    val lastName: String,
    val clubcardNumber: String,
    val phone: String,
    val country: String
)
