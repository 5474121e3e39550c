/*
 * Renders a traffic-camera POI pin and turns it into a bitmap for the map. setData applies a
 * favorite badge, shifts the badge when selected and sets the inner icon from an asset or a
 * drawable. createBitmapFromLayout measures, lays out and draws the view. It passes the bitmap and
 * minus half its height to the callback, either at once or from a one-shot layout listener.
 * setData must run before the bitmap call for the data to appear in it.
 */
package at.talvenex.smr.ui.poi

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import at.talvenex.smr.R
import at.talvenex.smr.databinding.PinPoiTrafficBinding
import at.talvenex.smr.util.ImageResource
import at.talvenex.smr.util.extensions.setMargin
import at.talvenex.smr.util.extensions.viewBinding

import com.bumptech.glide.request.RequestListener

import java.io.InputStream

class DynamicTrafficCamPoiMarker(context: Context) : ConstraintLayout(context), DynamicMarker<DynamicMarkerData> {

    /**
     * Binding to the traffic pin's child views; unlike in the regular marker it is public.
     */
    val viewBinding by viewBinding(PinPoiTrafficBinding::inflate)

    /**
     * Only DynamicPoiMarkerData is applied, through the private overload chosen by the smart cast;
     * other data leaves the view unchanged.
     */
    override fun setData(poiMarkerData: DynamicMarkerData, selected: Boolean, requestListener: RequestListener<Drawable>?) {
        if (poiMarkerData is DynamicPoiMarkerData) {
            setData(poiMarkerData, selected)
        }
    }

    private fun setData(poiMarkerData: DynamicPoiMarkerData, selected: Boolean) {
        // Only favorite drives a badge here. When it is false the badge view keeps its current
        // image; when true the big asset is used if selected.
        if (poiMarkerData.isFavorite) {
            viewBinding.uiPinBadge.setImageDrawable(
                if (selected) ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_pin_marker_badge_favorite_big
                ) else ContextCompat.getDrawable(context, R.drawable.ic_pin_marker_badge_favorite_small)
            )
        }

        // Selection only moves the badge; the icon keeps its laid-out size.
        if (selected) {
            adaptSelectedState()
        }
        with(poiMarkerData.innerIconRes) {
            when (this) {
                is ImageResource.AssetsRes -> {
                    try {
                        // Same rounded-icon path as the regular marker: the radius is half the
                        // longer side, so a 40×40 asset gets radius 20 and shows as a circle. Open
                        // failures and a null decode both end in the catch.
                        context.assets.open(assetsName).use { ims: InputStream ->

                        // load image as Bitmap
                        val d: Bitmap = BitmapFactory.decodeStream(ims)
                        val resources = context.resources
                        val drawable = RoundedBitmapDrawableFactory.create(resources, d)
                        val radius = Math.max(d.width, d.height) / 2.0f
                        drawable.cornerRadius = radius
                        // set image to ImageView
                        viewBinding.uiPinIcon.setImageDrawable(drawable)
                        }
                    } catch (e: Exception) {
                        // Uses the fallback drawable if present, else a transparent color.
                        this.fallBackIcon?.let {
                            viewBinding.uiPinIcon.setImageDrawable(
                                ContextCompat.getDrawable(
                                    context,
                                    it
                                )
                            )
                        } ?: run {
                            viewBinding.uiPinIcon.setImageResource(android.R.color.transparent)
                        }
                    }
                }
                is ImageResource.DrawableRes -> {
                    viewBinding.uiPinIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            this.icon
                        )
                    )
                }
                is ImageResource.UrlRes -> {
                    // URL icons are not loaded here
                }
                else -> Unit
            }
        }
    }

    /**
     * Uses the traffic-specific dimensions, truncated to whole pixels.
     */
    private fun adaptSelectedState() {
        viewBinding.uiPinBadge.setMargin(
            start = context.resources.getDimension(R.dimen.map_selected_traffic_marker_badge_start_margin)
                .toInt(),
            bottom = context.resources.getDimension(R.dimen.map_selected_traffic_marker_badge_bottom_margin)
                .toInt()
        )
    }

    /**
     * Draws at once when already laid out with no layout pending; otherwise it waits for the
     * layout that the final layout call triggers. The offset is minus half the measured height
     * with no bottom margin, so a height of 50 gives -25f.
     */
    override fun createBitmapFromLayout(loaded: Boolean, callback: (Bitmap, Float) -> Unit) {
        val widthMeasureSpec: Int = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightMeasureSpec: Int = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        measure(widthMeasureSpec, heightMeasureSpec)
        if (isLaidOut && !isLayoutRequested) {
            val heightOffset = measuredHeight / 2
            val bitmap = Bitmap.createBitmap(
                measuredWidth, measuredHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            draw(canvas)
            callback(bitmap, -heightOffset.toFloat())
        } else {
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View, left: Int, top: Int,
                    right: Int, bottom: Int, oldLeft: Int,
                    oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // Detaches itself so the callback runs only once.
                    view.removeOnLayoutChangeListener(this)
                    val heightOffset = measuredHeight / 2
                    val b = Bitmap.createBitmap(
                        measuredWidth,
                        measuredHeight,
                        Bitmap.Config.ARGB_8888
                    )
                    val c = Canvas(b)
                    draw(c)
                    callback(b, -heightOffset.toFloat())
                }
            })
        }
        // Lays the view out at its measured size; in the deferred branch this is what fires the
        // listener.
        layout(
            0, 0, measuredWidth,
            measuredHeight
        )
    }

}
