package at.talvenex.fusion

import android.content.Context
import android.graphics.drawable.Drawable

/**
 * This interface provides the mechanism to retrieve resources specific to a feature, such as icons or images.
 * Implementations of this interface can handle the loading and returning of these resources in a manner
 * that is decoupled from the specifics of resource storage and access.
 */
interface FeatureResourceProvider {
    /**
     * Retrieves an icon for a given feature and icon name. The icon can then be used within the
     * specified context, for example to display in the UI. This method abstracts away the details
     * of where the icon is stored and how it is accessed.
     *
     * @param featureId The identifier of the feature for which the icon is requested.
     * @param iconName The name of the icon to be retrieved.
     * @param context The context in which the icon will be used, which can be important for
     * accessing context-specific resources.
     * @return The drawable representing the icon, or null if the feature has none.
     */
    @Throws(RuntimeException::class)
    fun icon(featureId: String, iconName: String, context: Context): Drawable?
}
