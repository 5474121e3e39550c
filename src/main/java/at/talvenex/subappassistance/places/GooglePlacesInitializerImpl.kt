/*
 * Starts and stops the global Places client. Each call first checks whether the client is already
 * initialized, so repeated calls do nothing.
 */
package at.talvenex.subappassistance.places

import android.content.Context

import at.talvenex.subappassistance.AssistanceSubApp

import com.google.android.libraries.places.api.Places

import javax.inject.Inject

internal class GooglePlacesInitializerImpl : GooglePlacesInitializer {
    @Inject
    lateinit var googlePlacesApiKeyProvider: GooglePlacesApiKeyProvider

    /**
     * The shared component fills the injected field during construction, so the key provider is
     * set before initialize can run.
     */
    init {
        AssistanceSubApp.getComponent().inject(this)
    }

    override fun initialize(context: Context) {
        if (!Places.isInitialized()) {
            Places.initialize(context.applicationContext, googlePlacesApiKeyProvider.apiKey())
        }
    }

    override fun deInitialize() {
        if (Places.isInitialized()) {
            Places.deinitialize()
        }
    }
}
