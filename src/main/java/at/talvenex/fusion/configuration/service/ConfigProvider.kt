package at.talvenex.fusion.configuration.service

/**
 * Implementations may reject a file name before reading it, signalled by IllegalArgumentException.
 */
interface ConfigProvider {
    /**
     * Method which returns a configuration file as string
     *
     * @param fileName the filename of the configuration
     */
    @Throws(IllegalArgumentException::class, Exception::class)
    fun configuration(fileName: String): String
}
