package at.talvenex.fusion.internal.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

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
