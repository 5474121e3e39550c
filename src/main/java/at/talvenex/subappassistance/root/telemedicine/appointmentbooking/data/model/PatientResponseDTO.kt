/*
 * Patient API reply; the use case reads both fields to pick a result.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.data.model

data class PatientResponseDTO(
    val success: Boolean,
    val statusCode: Int
)
