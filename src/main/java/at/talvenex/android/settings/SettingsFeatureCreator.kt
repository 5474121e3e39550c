/*
 * Creates the settings feature as a SettingsFragment whose only argument is the title copied from
 * the feature params. Icons are loaded from drawables by name.
 */
package at.talvenex.android.settings

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import at.talvenex.android.util.loadDrawableIcon
import at.talvenex.fusion.FeatureCreator

/**
 * [FeatureCreator] implementation for settings.
 */
class SettingsFeatureCreator : FeatureCreator {

    companion object {
        const val SETTINGS_FEATURE_IDENTIFIER = "settings"
    }

    override fun getIcon(iconName: String, context: Context) = context.loadDrawableIcon(iconName)

    override fun create(featureId: String, params: Bundle): Fragment {
        // Each call returns a new fragment, whatever featureId is passed.
        val fragment = SettingsFragment()

        val arguments = Bundle()
        arguments.putString("SETTINGS_TITLE_ARGUMENT", params.getString("FEATURE_TITLE"))
        fragment.arguments = arguments

        return fragment
    }
}
