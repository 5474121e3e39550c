/*
 * Creates the feature known as talvenex_apps as a web page. It uses the FAQ creator's argument
 * layout, with title and URL copied from the params and the close button on, so the URL in the
 * params decides which page is shown.
 */
package at.talvenex.android.settings

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import at.talvenex.android.util.loadDrawableIcon
import at.talvenex.android.webfeature.WebFeatureFragment
import at.talvenex.fusion.FeatureCreator

class TalvenexAppsCreator : FeatureCreator {

    companion object {
        const val TALVENEX_APPS_IDENTIFIER = "talvenex_apps"
    }

    override fun getIcon(iconName: String, context: Context) = context.loadDrawableIcon(iconName)

    override fun create(featureId: String, params: Bundle): Fragment {
        val webFeatureFragment = WebFeatureFragment()

        val args = Bundle()
        // Missing params become null arguments instead of failing here.
        args.putString("TITLE_ARGUMENT", params.getString("FEATURE_TITLE"))
        args.putString("URL_ARGUMENT", params.getString("FEATURE_URL"))
        args.putBoolean("SHOW_CLOSE_BUTTON_ITEM_ARGUMENT", true)
        webFeatureFragment.arguments = args

        return webFeatureFragment
    }
}
