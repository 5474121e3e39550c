package at.talvenex.android.trafficalert

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.fragment.app.Fragment
import at.talvenex.android.util.loadDrawableIcon
import at.talvenex.fusion.FeatureCreator
import at.talvenex.subapptraffic.trafficalert.TrafficAlertFragment

/**
 * Implementation of the [FeatureCreator] interface, to connect the feature to the main app navigation
 */
internal class TrafficAlertFeatureCreator: FeatureCreator {

    /**
     * always returns a TrafficAlertFragment.
     */
    override fun create(featureId: String, params: Bundle): Fragment = TrafficAlertFragment()

    /**
     * Icon lookup is delegated to loadDrawableIcon. create, by contrast, ignores featureId and
     * params.
     */
    override fun getIcon(iconName: String, context: Context): Drawable {
        return context.loadDrawableIcon(iconName)
    }
}
