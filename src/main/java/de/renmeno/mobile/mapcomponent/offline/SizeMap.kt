package de.renmeno.mobile.mapcomponent.offline

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

/**
 * Loads a size map: a square image whose pixels give the relative amount of tile data per tile
 * at the zoom level log2(width), as one byte per pixel (ALPHA_8).
 */
internal object SizeMap {
    fun createMap(context: Context, drawableRes: Int): Bitmap {
        val options = BitmapFactory.Options().apply { inScaled = false }
        val source = BitmapFactory.decodeResource(context.resources, drawableRes, options)
        val result = source.extractAlpha()
        if (result !== source) source.recycle()
        return result
    }
}
