package at.talvenex.fusion.configuration.service

import at.talvenex.fusion.configuration.service.entity.AppConfig

/**
 * Results arrive through callbacks rather than a return value, and failure receives the exception.
 */
interface ConfigServiceInterface {
    /**
     * Load the local configuration file
     *
     * @param configurationLoader the platform dependent implementation of FileReader
     * @param fileName the configuration file name stored in assets
     * @param success the callback which is called after the configuration is loaded successfully
     * @param failure the callback which is called in case of a failure loading the configuration
     */
    fun loadLocalConfiguration(
        configurationLoader: FileReader,
        fileName: String,
        success: (AppConfig) -> Unit,
        failure: (Exception) -> Unit
    )
}
