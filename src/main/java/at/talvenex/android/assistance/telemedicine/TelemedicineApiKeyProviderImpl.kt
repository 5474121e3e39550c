package at.talvenex.android.assistance.telemedicine

import at.talvenex.subappassistance.telemedicineapi.TelemedicineApiKeyProvider

/**
 * Both keys are fixed strings compiled into the app, so changing either one needs a new build.
 */
class TelemedicineApiKeyProviderImpl : TelemedicineApiKeyProvider {

    /**
     * This function exposes a value that represents the API key for the live environment
     * of the telemedicine service.
     * @return The API key for the live environment.
     */
    override fun liveEnvironmentApiKey(): String {
        return "YOUR_LIVE_API_KEY"
    }

    /**
     * This function exposes a value that represents the API key for the staging environment
     * of the telemedicine service.
     * @return The API key for the staging environment.
     */
    override fun stagingEnvironmentApiKey(): String {
        return "YOUR_STAGING_API_KEY"
    }
}
