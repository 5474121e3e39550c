package at.talvenex.fusion.configuration.service

/**
 * Abstracts file access so ConfigProviderImpl can read configurations without depending on Android
 * assets.
 */
interface FileReader {
    /**
     * Reads and returns the content of a file specified by [fileName]
     *
     * @param fileName The file name in the platform specific directory
     * @return The contents of the file as a string.
     * @throws IOException If an I/O error occurs while reading the file.
     */
    @Throws(Exception::class)
    fun readFile(fileName: String): String
}
