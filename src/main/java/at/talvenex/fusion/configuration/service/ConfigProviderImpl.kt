/*
 * Returns the text of a configuration file, read through the given FileReader, but only for names
 * whose extension checks out as json. Any other name throws IllegalArgumentException before
 * anything is read.
 */
package at.talvenex.fusion.configuration.service

class ConfigProviderImpl(private val configurationLoader: FileReader) : ConfigProvider {

    /**
     * Method which returns a configuration file as string
     *
     * @param fileName the filename of the configuration
     */
    @Throws(IllegalArgumentException::class, Exception::class)
    override fun configuration(fileName: String): String {
        validateConfigurationFileType(fileName).also {
            if (it) {
                return readConfigurationFile(fileName)
            } else {
                throw IllegalArgumentException("The configuration file is not supported. Only the file type json is supported.")
            }
        }
    }

    private fun validateConfigurationFileType(configurationFileName: String): Boolean {
        // The name is split on every dot and only the second piece is checked. So "app.json"
        // passes, while "app" and "app." fail, and "app.v2.json" fails because its second piece is
        // "v2".
        val split = configurationFileName.split(".")
        if (split.size < 2 || split[1].isBlank()) {
            return false
        }
        return split[1] == FILE_TYPE_JSON
    }

    @Throws(IllegalArgumentException::class, Exception::class)
    private fun readConfigurationFile(configurationFileName: String): String {
        // Read errors from the loader reach the caller unchanged.
        return configurationLoader.readFile(configurationFileName)
    }

    companion object {
        private const val FILE_TYPE_JSON = "json"
    }
}
