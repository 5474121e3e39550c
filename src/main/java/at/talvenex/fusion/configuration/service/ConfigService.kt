package at.talvenex.fusion.configuration.service

import at.talvenex.fusion.configuration.service.entity.AppConfig
import kotlinx.serialization.json.Json

/**
 * Reads the configuration file through [ConfigProviderImpl] and decodes it into an [AppConfig].
 * Every failure, from the file type check to decoding, reaches failure; success is called only
 * with a fully decoded configuration.
 */
class ConfigService : ConfigServiceInterface {

    override fun loadLocalConfiguration(
        configurationLoader: FileReader,
        fileName: String,
        success: (AppConfig) -> Unit,
        failure: (Exception) -> Unit
    ) {
        val appConfig = try {
            val configuration = ConfigProviderImpl(configurationLoader).configuration(fileName)
            json.decodeFromString(AppConfig.serializer(), configuration)
        } catch (e: Exception) {
            failure(e)
            return
        }
        success(appConfig)
    }

    companion object {
        // Keys the entities don't declare are skipped, so newer configuration files still load.
        private val json = Json { ignoreUnknownKeys = true }
    }
}
