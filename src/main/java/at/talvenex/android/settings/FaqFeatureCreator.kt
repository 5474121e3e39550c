/*
 * Creates the FAQ feature as a WebFeatureFragment. The title and URL from the feature params are
 * copied under the fragment's argument keys, and the close button is turned on. Icons are loaded
 * from drawables by name.
 */
package at.talvenex.android.settings

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import at.talvenex.android.util.loadDrawableIcon
import at.talvenex.android.webfeature.WebFeatureFragment
import at.talvenex.fusion.FeatureCreator

/**
 * [FeatureCreator] implementation to show a web page with FAQs.
 */
class FaqFeatureCreator : FeatureCreator {

    companion object {
        const val FAQ_IDENTIFIER = "faq"
    }

    override fun getIcon(iconName: String, context: Context) = context.loadDrawableIcon(iconName)

    override fun create(featureId: String, params: Bundle): Fragment {
        val webFeatureFragment = WebFeatureFragment()

        val args = Bundle()
        // A missing FEATURE_TITLE or FEATURE_URL is stored as a null argument rather than
        // rejected, leaving the fragment to cope with it.
        args.putString("TITLE_ARGUMENT", params.getString("FEATURE_TITLE"))
        args.putString("URL_ARGUMENT", params.getString("FEATURE_URL"))
        args.putBoolean("SHOW_CLOSE_BUTTON_ITEM_ARGUMENT", true)
        webFeatureFragment.arguments = args

        return webFeatureFragment
    }
}
