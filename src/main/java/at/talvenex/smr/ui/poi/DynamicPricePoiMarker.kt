/*
 * Builds a map pin view showing a badge, a price and an inner icon from DynamicPoiMarkerData, then
 * renders that view into a bitmap for the map. Callers fill it with setData first and then call
 * createBitmapFromLayout, which measures, lays out and draws the view and passes the bitmap plus a
 * vertical anchor offset to a callback. The selected flag switches badges to their big variants
 * and, through adaptSelectedState, swaps the pin drawable, the price text style and the icon size
 * and margins.
 */
package at.talvenex.smr.ui.poi

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.widget.TextViewCompat
import at.talvenex.smr.R
import at.talvenex.smr.databinding.PinPoiPriceBinding
import at.talvenex.smr.util.ImageResource
import at.talvenex.smr.util.extensions.getPx
import at.talvenex.smr.util.extensions.loadUrl
import at.talvenex.smr.util.extensions.setMargin
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.logger.logd
import com.bumptech.glide.request.RequestListener
import kotlin.math.max

class DynamicPricePoiMarker(context: Context) : ConstraintLayout(context), DynamicMarker<DynamicMarkerData> {

    companion object {
        const val BOTTOM_MARGIN = 8
    }

    private val viewBinding: PinPoiPriceBinding by viewBinding(PinPoiPriceBinding::inflate)

    /**
     * Only DynamicPoiMarkerData is handled; any other DynamicMarkerData subtype leaves the view
     * unchanged.
     */
    override fun setData(poiMarkerData: DynamicMarkerData, selected: Boolean, requestListener: RequestListener<Drawable>?) {
        if (poiMarkerData is DynamicPoiMarkerData) {
            setData(poiMarkerData, selected, requestListener)
        }
    }

    fun setData(
        poiMarkerData: DynamicPoiMarkerData,
        selected: Boolean,
        requestListener: RequestListener<Drawable>? = null
    ) {
        // The partner-and-favorite case is tested first so the combined badge wins over either
        // single one; if neither flag is set, the badge drawable is not touched.
        if (poiMarkerData.isFavorite && poiMarkerData.isPartner) {
            viewBinding.uiPinBadge.setImageDrawable(if (selected) ContextCompat.getDrawable(context, R.drawable.ic_pin_marker_badge_group_partner_favorite_big) else ContextCompat.getDrawable(context, R.drawable.ic_pin_marker_badge_group_partner_favorite_small))
        } else if (poiMarkerData.isPartner) {
            viewBinding.uiPinBadge.setImageDrawable(if (selected) ContextCompat.getDrawable(context, R.drawable.ic_pin_marker_badge_partner_big) else ContextCompat.getDrawable(context, R.drawable.ic_pin_marker_badge_partner_small))
        } else if (poiMarkerData.isFavorite) {
            viewBinding.uiPinBadge.setImageDrawable(if (selected) ContextCompat.getDrawable(context, R.drawable.ic_pin_marker_badge_favorite_big) else ContextCompat.getDrawable(context, R.drawable.ic_pin_marker_badge_favorite_small))
        }

        // A null price keeps whatever text the price view already shows.
        if (poiMarkerData.price != null) {
            viewBinding.uiPinPrice.text = poiMarkerData.price.toString()
        }

        // A null innerIconRes leaves the icon view as it was.
        poiMarkerData.innerIconRes?.let { icon ->
            when (icon) {
                is ImageResource.DrawableRes -> {
                    logd("dynamic price poi marker drawable res")
                    viewBinding.uiPinIcon.setImageDrawable(ContextCompat.getDrawable(context, icon.icon))
                }
                is ImageResource.UrlRes -> {
                    logd("dynamic price poi marker url res")
                    // The request listener is passed through so the caller can react when the
                    // remote image finishes or fails loading.
                    viewBinding.uiPinIcon.loadUrl(
                        icon.url,
                        placeholder = AppCompatResources.getDrawable(context, icon.fallBackIcon),
                        requestListener = requestListener
                    )
                }
                is ImageResource.AssetsRes -> {
                    logd("dynamic price poi marker assets res ${icon.assetsName}")

                    try {
                        val inputStream = context.assets.open(icon.assetsName)
                        val resources = context.resources
                        // If the asset cannot be opened, or decodeStream returns null and
                        // bitmap.width then throws, control goes to the catch block below.
                        val bitmap = inputStream.use { BitmapFactory.decodeStream(it) }
                        val roundedDrawable: RoundedBitmapDrawable = RoundedBitmapDrawableFactory
                            .create(resources, bitmap)
                        // Half the larger side rounds the shorter sides fully: a 64x64 bitmap gets
                        // radius 32 and becomes a circle, while 64x40 also gets 32.
                        roundedDrawable.cornerRadius = max(bitmap.width, bitmap.height) / 2.0f
                        viewBinding.uiPinIcon.setImageDrawable(roundedDrawable)
                        inputStream.close()

                    } catch (e: Exception) {
                        // Without a fallback icon, the icon view is cleared to transparent
                        // instead.
                        icon.fallBackIcon?.toInt()?.let { fallbackIcon ->
                            viewBinding.uiPinIcon.setImageDrawable(ContextCompat.getDrawable(context, fallbackIcon))
                        } ?: run {
                            viewBinding.uiPinIcon.setImageResource(android.R.color.transparent)
                        }
                    }
                }
            }
        }

        if (selected) {
            adaptSelectedState()
        }
    }

    /**
     * Applies the selected look on top of what setData already set; icon size and margins come
     * from dimension resources.
     */
    private fun adaptSelectedState() {
        viewBinding.uiPinMarker.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pins_poi_blue_price_selected))
        TextViewCompat.setTextAppearance(viewBinding.uiPinPrice, R.style.MarkerPriceSelected)

        viewBinding.uiPinIcon.layoutParams.height = context.resources.getDimension(R.dimen.map_selected_marker_icon_size).toInt()
        viewBinding.uiPinIcon.layoutParams.width = context.resources.getDimension(R.dimen.map_selected_marker_icon_size).toInt()
        viewBinding.uiPinIcon.setMargin(bottom = (context.resources.getDimension(R.dimen.map_selected_marker_icon_margin).toInt()))
        viewBinding.uiPinBadge.setMargin(
            start = context.resources.getDimension(R.dimen.map_selected_price_marker_badge_start_margin).toInt(),
            bottom = (context.resources.getDimension(R.dimen.map_selected_price_marker_badge_bottom_margin).toInt())
        )
    }

    override fun createBitmapFromLayout(
        loaded: Boolean,
        callback: (bitmap: Bitmap, yAnchorFactor: Float) -> Unit
    ) {
        // Renders the measured view into a bitmap; the anchor offset moves the pin tip onto the position
        fun execute() {
            // offsetY is half the measured height minus the bottom margin in pixels, using integer
            // division. For example, height 101 and getPx giving 16 yield 50 - 16 = 34, so the
            // callback gets -34.0.
            val bottomAnchor = BOTTOM_MARGIN.getPx()
            val offsetY = measuredHeight / 2 - bottomAnchor

            val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            draw(canvas)
            callback(bitmap, -offsetY.toFloat())
        }

        // A zero UNSPECIFIED spec lets the view take its natural content size; the same spec is
        // reused for the height.
        val widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        measure(widthMeasureSpec, widthMeasureSpec)

        // Drawing must wait for a layout pass that sets the bounds. The listener is registered
        // before the layout call at the end of this method, so that layout pass delivers it.
        if (!isLaidOut || isLayoutRequested) {

            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself so later layouts do not draw again and call the
                    // callback a second time.
                    v?.removeOnLayoutChangeListener(this)
                    execute()
                }
            })

        } else {
            // When the view is already laid out and no layout is pending, it is drawn right away,
            // before the final layout call.
            execute()
        }

        // Positions the view at the origin with its measured size, which is the layout pass the
        // listener above waits for.
        layout(0, 0, measuredWidth, measuredHeight)
    }

}
