/*
 * Supplies the Fusion feature for the e-power dashboard by wrapping a WebFeatureFragment. getIcon
 * delegates to loadDrawableIcon, and create maps the feature bundle's title and URL onto the web
 * fragment's argument keys and sets fixed display flags.
 */
package at.talvenex.android.epower

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.fragment.app.Fragment
import at.talvenex.android.util.loadDrawableIcon
import at.talvenex.android.webfeature.WebFeatureFragment
import at.talvenex.fusion.FeatureCreator

class EPowerDashboardCreator : FeatureCreator {
    companion object {
        const val EPOWER_DASHBOARD_FEATURE_IDENTIFIER = "epower_dashboard"
    }

    override fun getIcon(iconName: String, context: Context): Drawable {
        return context.loadDrawableIcon(iconName)
    }

    /**
     * featureId is not read, and a missing FEATURE_TITLE or FEATURE_URL is passed on as a null
     * string.
     */
    override fun create(featureId: String, params: Bundle): Fragment {
        return WebFeatureFragment().apply {
            arguments = Bundle().apply {
                putString(
                    "TITLE_ARGUMENT",
                    params.getString("FEATURE_TITLE")
                )
                putString(
                    "URL_ARGUMENT",
                    params.getString("FEATURE_URL")
                )
                // The settings menu item is hidden, while the app bar and the close button are
                // shown.
                putBoolean(
                    "SHOW_SETTINGS_MENU_ITEM_ARGUMENT",
                    false
                )
                putBoolean(
                    "SHOW_APP_BAR",
                    true
                )
                putBoolean("SHOW_CLOSE_BUTTON_ITEM_ARGUMENT", true)
            }
        }
    }
}
