/*
 * Declares starting and stopping the Places client for a given context.
 */
package at.talvenex.subappassistance.places

import android.content.Context

interface GooglePlacesInitializer {
    fun initialize(context: Context)
    fun deInitialize()
}
