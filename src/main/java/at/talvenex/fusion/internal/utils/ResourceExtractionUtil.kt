package at.talvenex.fusion.internal.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.Log
import androidx.core.content.ContextCompat
import at.talvenex.fusion.FeatureResourceProvider

internal fun getIcon(iconName: String, context: Context): Drawable? {
    // getIdentifier yields 0 for an unknown name; getDrawable then throws NotFoundException,
    // caught below.
    val drawableResourceId = context.resources.getIdentifier(
        iconName,
        "drawable",
        context.packageName
    )
    return try {
        ContextCompat.getDrawable(context, drawableResourceId)
    } catch (e: Resources.NotFoundException) {
        e.printStackTrace()
        null
    }
}

/**
 * The icon that the feature's creator gives, or else the app's drawable named [iconName]. Null
 * when neither has one.
 */
internal fun featureIcon(
    featureResourceProvider: FeatureResourceProvider?,
    featureId: String,
    iconName: String,
    context: Context
): Drawable? {
    // A creator may throw for an icon it doesn't know; that falls back to the app's drawables.
    val icon = try {
        featureResourceProvider?.icon(featureId, iconName, context)
    } catch (e: RuntimeException) {
        Log.e("ResourceExtractionUtil", e.toString())
        null
    }
    return icon ?: getIcon(iconName, context)
}
