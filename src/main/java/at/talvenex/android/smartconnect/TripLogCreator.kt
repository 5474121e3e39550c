package at.talvenex.android.smartconnect

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.fragment.app.Fragment
import at.talvenex.android.util.loadDrawableIcon
import at.talvenex.android.webfeature.WebFeatureFragment
import at.talvenex.fusion.FeatureCreator

/**
 * Factory that creates the smartConnect trip log feature, i.e. a web feature fragment showing
 * the feature's title and URL with a close button.
 */
class TripLogCreator : FeatureCreator {

    companion object {
        const val TRIP_LOG_IDENTIFIER = "trip_log"
    }

    override fun getIcon(iconName: String, context: Context): Drawable = loadDrawableIcon(context, iconName)

    /**
     * featureId is ignored, so every trip log fragment is built the same way from params alone.
     */
    override fun create(featureId: String, params: Bundle): Fragment = WebFeatureFragment().apply {
        arguments = Bundle().apply {
            // Bundle.getString returns null for a missing key, so an absent FEATURE_TITLE or
            // FEATURE_URL is passed on as null rather than left out.
            putString("TITLE_ARGUMENT", params.getString("FEATURE_TITLE"))
            putString("URL_ARGUMENT", params.getString("FEATURE_URL"))
            putBoolean("SHOW_CLOSE_BUTTON_ITEM_ARGUMENT", true)
        }
    }
}
