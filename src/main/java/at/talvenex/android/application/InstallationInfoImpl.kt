/*
 * Returns a per-installation id, creating a random UUID on first use and storing it in application
 * shared preferences so that later calls return the same value.
 */
package at.talvenex.android.application

import android.content.Context
import pepper.android.content.SharedPreferences
import java.lang.ref.WeakReference
import java.util.UUID

internal class InstallationInfoImpl(private val context: WeakReference<Context?>) : InstallationInfo {

    /**
     * Synchronized so that two concurrent first calls cannot each generate and store a different
     * id.
     */
    @Synchronized
    override fun installationId(): String {
        val sp = SharedPreferences.getApplicationPreferences(context.get()?.applicationContext)
        val applicationId: String? =
            sp.getString("sApplicationUUIDPreferencesKey", null)
        if (applicationId == null) {
            val newApplicationId = UUID.randomUUID().toString()
            sp.edit().putString("sApplicationUUIDPreferencesKey", newApplicationId)
                .commit()
            return newApplicationId
        }
        return applicationId
    }
}
