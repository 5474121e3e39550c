/*
 * Maps the app's URLs.Environment to telemedicine API settings. Live gets the live host and live
 * key, while Int, Beta and Test share the staging host and staging key. Both branches use the path
 * /prod.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.infrastructure.environment

import at.talvenex.core.urls.URLs
import at.talvenex.subappassistance.telemedicineapi.TelemedicineApiKeyProvider

class TelemedicineApiEnvironmentProviderImpl(
    private val environment: URLs.Environment,
    private val apiKeyProvider: TelemedicineApiKeyProvider
) : TelemedicineApiEnvironmentProvider {
    override fun defaultEnvironment(): TelemedicineApiEnvironment =
        when (environment) {
            URLs.Environment.Live -> TelemedicineApiEnvironment(
                baseUrl = "https://telemedicine-live.example",
                path = "/prod",
                apiKey = apiKeyProvider.liveEnvironmentApiKey().orEmpty()
            )

            URLs.Environment.Int,
            URLs.Environment.Beta,
            URLs.Environment.Test -> TelemedicineApiEnvironment(
                baseUrl = "https://telemedicine-staging.example",
                path = "/prod",
                apiKey = apiKeyProvider.stagingEnvironmentApiKey().orEmpty()
            )
        }
}
