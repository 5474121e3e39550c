/*
 * Gets a feature's icon from the creator registered for that id, giving null when no creator
 * exists or it has no icon.
 */
package at.talvenex.fusion.internal.feature

import android.content.Context
import android.graphics.drawable.Drawable
import at.talvenex.fusion.FeatureResourceProvider

internal class FeatureResourceManager(private val featureManager: FeatureManager) :
    FeatureResourceProvider {

    override fun icon(featureId: String, iconName: String, context: Context): Drawable? {
        return featureManager.featureCreator(featureId)?.getIcon(iconName, context)
    }
}
