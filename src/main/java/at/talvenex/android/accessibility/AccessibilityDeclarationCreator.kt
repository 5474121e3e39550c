/*
 * Creates the fragment for the "accessibility" feature as a WebFeatureFragment showing the given
 * title and URL with a close button item, and loads feature icons by name.
 */
package at.talvenex.android.accessibility

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle

import androidx.fragment.app.Fragment

import at.talvenex.android.util.loadDrawableIcon
import at.talvenex.android.webfeature.WebFeatureFragment
import at.talvenex.fusion.FeatureCreator

class AccessibilityDeclarationCreator : FeatureCreator {
    companion object {
        const val ACCESSIBILITY_DECLARATION_IDENTIFIER = "accessibility"
    }

    override fun create(featureId: String, params: Bundle): Fragment {
        val webFeatureFragment = WebFeatureFragment()
        val args = Bundle()
        // Maps the caller's FEATURE_TITLE and FEATURE_URL onto the fragment's own argument keys; a
        // missing key passes null.
        args.putString("TITLE_ARGUMENT", params.getString("FEATURE_TITLE"))
        args.putString("URL_ARGUMENT", params.getString("FEATURE_URL"))
        args.putBoolean("SHOW_CLOSE_BUTTON_ITEM_ARGUMENT", true)
        webFeatureFragment.arguments = args
        return webFeatureFragment
    }

    override fun getIcon(iconName: String, context: Context): Drawable {
        return loadDrawableIcon(context, iconName)
    }
}
