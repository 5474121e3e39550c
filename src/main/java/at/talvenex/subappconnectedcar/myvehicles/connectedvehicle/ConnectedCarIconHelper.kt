/*
 * Builds a layered drawable: a solid coloured shape as the background, with an optional icon drawn
 * on top.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import androidx.annotation.ColorInt
import kotlin.jvm.JvmStatic

class ConnectedCarIconHelper {
    companion object {
        @JvmStatic
        fun createLayerDrawable(icon: Drawable?, @ColorInt iconBackground: Int, shape: Int): LayerDrawable {
            val drawable = GradientDrawable()
            drawable.setColor(iconBackground)
            drawable.shape = shape

            // With an icon, both slots get the background and slot 1 is then replaced, giving
            // [background, icon]. With a null icon, the result is just [background].
            val icons = if (icon != null) arrayOfNulls<Drawable>(2) else arrayOfNulls<Drawable>(1)
            @Suppress("LoopToCallChain")
            for (i in icons.indices) {
                icons[i] = drawable
            }
            if (icon != null) icons[1] = icon
            return LayerDrawable(icons)
        }
    }
}
