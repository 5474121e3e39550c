/*
 * Supplies the assistance feature's icon through the shared drawable loader, and a holder fragment
 * on each create call.
 */
package at.talvenex.android.assistance

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle

import androidx.fragment.app.Fragment

import at.talvenex.android.util.loadDrawableIcon
import at.talvenex.fusion.FeatureCreator

/**
 * Returns instances of the assistance holder fragment.
 */
class AssistanceFeatureCreator : FeatureCreator {
    override fun getIcon(iconName: String, context: Context): Drawable {
        return loadDrawableIcon(context, iconName)
    }

    /**
     * featureId and params are ignored, so every call returns a new, unconfigured holder.
     */
    override fun create(featureId: String, params: Bundle): Fragment {
        return AssistanceHolderFragment()
    }
}
