package at.talvenex.automotivefeaturecore.helper

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

object ResourceHelper {
    
    /**
     * Get a drawable resource by its name
     * @param context the context
     * @param resourceName the name of the drawable resource
     * @return the drawable or null if not found
     */
    fun getDrawableByName(context: Context?, resourceName: String?): Drawable? {
        if (context == null || resourceName.isNullOrEmpty()) {
            return null
        }
        
        val resources: Resources = context.resources
        // The lookup only searches this app's package. It returns 0 when no drawable has that
        // name.
        val resourceId = resources.getIdentifier(
            resourceName,
            "drawable",
            context.packageName
        )
        
        return if (resourceId != 0) {
            ContextCompat.getDrawable(context, resourceId)
        } else null
    }
    
    /**
     * Get a resource ID by its name
     * @param context the context
     * @param resourceName the name of the resource
     * @param resourceType the type of the resource (e.g. "drawable", "string", etc.)
     * @return the resource ID or 0 if not found
     */
    fun getResourceIdByName(context: Context?, resourceName: String?, resourceType: String?): Int {
        if (context == null || resourceName.isNullOrEmpty() || resourceType.isNullOrEmpty()) {
            return 0
        }
        
        val resources: Resources = context.resources
        // Returns 0 both for null or empty input and for a name that does not resolve, so callers
        // cannot tell these cases apart.
        return resources.getIdentifier(
            resourceName,
            resourceType,
            context.packageName
        )
    }
    
    /**
     * Get a bitmap from a drawable resource by its name
     * @param context the context
     * @param resourceName the name of the drawable resource
     * @return the bitmap or null if not found
     */
    fun getBitmapByName(context: Context?, resourceName: String?): Bitmap? {
        val drawable = getDrawableByName(context, resourceName) ?: return null
        
        // The bitmap takes the drawable's intrinsic size. A drawable reporting zero or -1 makes
        // createBitmap throw, for example a plain color.
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        
        val canvas = Canvas(bitmap)
        // Bounds must be set before draw. Otherwise they stay 0,0,0,0 and nothing is painted.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        
        return bitmap
    }
}
