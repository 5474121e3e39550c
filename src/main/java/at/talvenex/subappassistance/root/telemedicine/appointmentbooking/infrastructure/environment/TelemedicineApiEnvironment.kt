/*
 * Holds the host, path prefix and API key of one telemedicine environment.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.infrastructure.environment

data class TelemedicineApiEnvironment(
    val baseUrl: String,
    val path: String,
    val apiKey: String
)
