/*
 * Supplies the Places API key for both provider interfaces it implements, always as one fixed
 * string.
 */
package at.talvenex.android.assistance.googleplaces

import at.talvenex.baseshared.places.PlacesApiKeyProvider
import at.talvenex.subappassistance.places.GooglePlacesApiKeyProvider

class GooglePlacesApiKeyProviderImpl : GooglePlacesApiKeyProvider, PlacesApiKeyProvider {

    override fun apiKey(): String = "YOUR_GOOGLE_PLACES_API_KEY"
}
