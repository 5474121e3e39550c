/*
 * Supplies the API key used when starting the Places SDK.
 */
package at.talvenex.baseshared.places

interface PlacesApiKeyProvider {
    fun apiKey(): String
}
