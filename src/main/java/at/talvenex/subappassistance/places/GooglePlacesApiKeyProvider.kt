/*
 * Supplies the key string passed when the Places client is initialized.
 */
package at.talvenex.subappassistance.places

internal interface GooglePlacesApiKeyProvider {
    fun apiKey(): String
}
