/*
 * Plugs the news feature into the FeatureCreator mechanism: it returns an icon loaded by name and
 * a news list fragment for one fixed feed.
 */
package at.talvenex.android.news

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle

import androidx.fragment.app.Fragment

import at.talvenex.android.util.loadDrawableIcon
import at.talvenex.fusion.FeatureCreator
import at.talvenex.subappnews.newsfragment.NewsListFragment

class NewsFeatureCreator : FeatureCreator {

    companion object {
        const val NEWS_FEATURE_IDENTIFIER = "news"
    }

    override fun getIcon(iconName: String, context: Context): Drawable {
       return loadDrawableIcon(context, iconName)
    }

    /**
     * featureId and params are ignored, so every call gives a new fragment for the same feed URL
     * and title.
     */
    override fun create(featureId: String, params: Bundle) : Fragment {
        return NewsListFragment.newInstance("https://www.autoclub.example/feeds/news", "Autoclub News")
    }
}
