package at.talvenex.smr.util.sharedprefs

import android.content.Context
import android.content.SharedPreferences

class ApplicationPrefDelegate(context: Context) : PrefDelegate(context) {
    companion object {

        const val SHARED_PREF_QUALIFIER = "_preferences"
        const val IS_APP_UPDATED_FROM_V5_TO_V6 = "TALVENEX_APP_ANDROID_IS_APP_UPDATED_FROM_V5_TO_V6"
        const val PREVIOUS_INSTALLED_VERSION = "TALVENEX_APP_ANDROID_PREVIOUS_INSTALLED_VERSION"
    }

    /**
     * Opens the file named after the package plus "_preferences". The getPreferences override
     * routes every inherited helper here instead of the base "TALVENEX_SMR" file.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences(context.applicationContext.packageName + SHARED_PREF_QUALIFIER, Context.MODE_PRIVATE)

    override fun getPreferences() = preferences
}
