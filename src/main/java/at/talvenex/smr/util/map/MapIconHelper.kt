/*
 * Turns a rendered marker bitmap into a MarkerIcon, reusing any icon already cached under the key.
 */
package at.talvenex.smr.util.map

import android.graphics.Bitmap

import de.renmeno.mobile.mapcomponent.overlay.MarkerIcon

internal fun generateMarkerIcon(
    bitmap: Bitmap,
    anchorYFactor: Float,
    cacheId: String
): MarkerIcon {
    // The y offset is height × (0.5 − anchorYFactor); a 100 px bitmap with factor 1 gives −50.
    return MarkerIcon.getIconFromCache(cacheId) ?: MarkerIcon(
        bitmap,
        0f,
        bitmap.height * (0.5f - anchorYFactor),
        cacheId
    )
}
