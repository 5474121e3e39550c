/*
 * Builds the fragment for the whats-new feature, mapping the feature's title and URL from params
 * onto WebFeatureFragment arguments and enabling its close button item. Icons are resolved by name
 * through loadDrawableIcon.
 */
package at.talvenex.android.settings

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle

import androidx.fragment.app.Fragment

import at.talvenex.android.util.loadDrawableIcon
import at.talvenex.android.webfeature.WebFeatureFragment
import at.talvenex.fusion.FeatureCreator

class WhatsNewCreator : FeatureCreator {
    companion object {
        const val WHATS_NEW_IDENTIFIER = "whats_new_in_app"
    }

    override fun getIcon(iconName: String, context: Context): Drawable = loadDrawableIcon(context, iconName)

    /**
     * The featureId argument is ignored. A missing FEATURE_TITLE or FEATURE_URL in params is
     * passed on as a null argument, because getString returns null for an absent key.
     */
    override fun create(featureId: String, params: Bundle): Fragment {
        return WebFeatureFragment().apply {
            arguments = Bundle().apply {
                putString("TITLE_ARGUMENT", params.getString("FEATURE_TITLE"))
                putString("URL_ARGUMENT", params.getString("FEATURE_URL"))
                putBoolean("SHOW_CLOSE_BUTTON_ITEM_ARGUMENT", true)
            }
        }
    }
}
