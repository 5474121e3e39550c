/*
 * Supplies separate API key strings for the live and staging telemedicine environments.
 */
package at.talvenex.subappassistance.telemedicineapi

interface TelemedicineApiKeyProvider {

  fun liveEnvironmentApiKey(): String

  fun stagingEnvironmentApiKey(): String
}
