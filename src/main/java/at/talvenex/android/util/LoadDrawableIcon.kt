@file:JvmName("LoadDrawableIcon")

package at.talvenex.android.util

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable

import at.talvenex.fusion.internal.utils.getIcon

/**
 * The app's drawable named [iconName], looked up the way Fusion looks up feature icons. Throws
 * Resources.NotFoundException when the app has no such drawable; Fusion catches it and falls back
 * to its own lookup.
 */
fun loadDrawableIcon(context: Context, iconName: String): Drawable =
    getIcon(iconName, context) ?: throw Resources.NotFoundException("No drawable named $iconName")

@JvmName("loadDrawableIconOf")
fun Context.loadDrawableIcon(iconName: String): Drawable = loadDrawableIcon(this, iconName)
