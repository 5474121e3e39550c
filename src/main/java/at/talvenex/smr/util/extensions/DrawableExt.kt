/*
 * Renders the drawable into a new ARGB_8888 bitmap of its intrinsic size; width and height only
 * change the drawing bounds.
 */
package at.talvenex.smr.util.extensions

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable

fun Drawable.toBitmap(width: Int? = null, height: Int? = null): Bitmap {
    val bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // Without width or height, the bounds fill the whole bitmap. A larger value draws beyond the
    // bitmap and is clipped.
    setBounds(0, 0, width ?: canvas.width, height ?: canvas.height)
    draw(canvas)
    return bitmap
}
