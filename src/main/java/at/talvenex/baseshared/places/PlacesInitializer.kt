/*
 * Contract for starting the Google Places SDK with a context, and stopping it.
 */
package at.talvenex.baseshared.places

import android.content.Context

interface PlacesInitializer {
    fun initializeGooglePlacesSdk(context: Context)
    fun deInitializeGooglePlacesSdk()
}
