/*
 * Supplies the environment that PatientApiImpl builds its request URLs from.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.infrastructure.environment

interface TelemedicineApiEnvironmentProvider {
    fun defaultEnvironment(): TelemedicineApiEnvironment
}
