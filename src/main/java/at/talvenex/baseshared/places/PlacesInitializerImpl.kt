/*
 * Starts and stops the Google Places SDK with the key from the provider. Each call checks the SDK
 * state first, so repeated starts or stops do nothing.
 */
package at.talvenex.baseshared.places

import android.content.Context
import com.google.android.libraries.places.api.Places

class PlacesInitializerImpl(private val apiKeyProvider: PlacesApiKeyProvider) : PlacesInitializer {

    override fun initializeGooglePlacesSdk(context: Context) {
        if (!Places.isInitialized()) {
            Places.initialize(context.applicationContext, apiKeyProvider.apiKey())
        }
    }

    override fun deInitializeGooglePlacesSdk() {
        if (Places.isInitialized()) {
            Places.deinitialize()
        }
    }
}
