/*
 * Domain-side patient data, all strings, which the mapper copies unchanged into the request DTO.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.model

data class PatientRequestBody(
    val email: String,
    val DOB: String,
    val firstName: String,
    val lastName: String,
    val clubcardNumber: String,
    val phone: String,
    val country: String
)
