package at.talvenex.fusion.configuration.service

import android.content.res.AssetManager

class ConfigurationFileReader(private val assetManager: AssetManager) : FileReader {
    /**
     * Reads and returns a configuration file as string.
     *
     * @return The contents of the file as a string.
     * @throws IOException If an I/O error occurs while reading the file.
     */
    @Throws(Exception::class)
    override fun readFile(fileName: String): String {
        // The name is resolved relative to the assets root. A missing asset makes open throw an
        // IOException, and bufferedReader decodes as UTF-8.
        return assetManager.open(fileName).bufferedReader().use { it.readText() }
    }
}
