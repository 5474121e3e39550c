/*
 * Renders a map POI pin as a ConstraintLayout and turns it into a bitmap. The caller first passes
 * marker data to setData. setData picks the badge and the pin background for the selected or
 * normal state. It sets the inner icon from an asset, a drawable or a URL, and tints the icon when
 * the marker is disabled. createBitmapFromLayout then measures, lays out and draws the view into
 * an ARGB_8888 bitmap, handing it back with a vertical offset. Because selection also resizes the
 * icon and moves margins, setData must run before the bitmap is made.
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
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import at.talvenex.smr.R
import at.talvenex.smr.databinding.PinPoiRegularBinding
import at.talvenex.smr.util.ImageResource
import at.talvenex.smr.util.extensions.loadUrl
import at.talvenex.smr.util.extensions.px
import at.talvenex.smr.util.extensions.setMargin
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.logger.logd

import com.bumptech.glide.request.RequestListener

import java.io.InputStream

class DynamicRegularPoiMarker(context: Context) : ConstraintLayout(context), DynamicMarker<DynamicMarkerData> {

    /**
     * Binding to the pin's child views (uiPinBadge, uiPinMarker, uiPinIcon); every later step
     * reaches the views through it.
     */
    private val viewBinding by viewBinding(PinPoiRegularBinding::inflate)

    /**
     * Only DynamicPoiMarkerData is applied; any other DynamicMarkerData leaves the view as it was.
     * The smart cast makes the argument's type more specific, so the call resolves to the private
     * overload and does not recurse.
     */
    override fun setData(poiMarkerData: DynamicMarkerData, selected: Boolean, requestListener: RequestListener<Drawable>?) {
        if (poiMarkerData is DynamicPoiMarkerData) {
            setData(poiMarkerData, selected, requestListener)
        }
    }

    private fun setData(
        poiMarkerData: DynamicPoiMarkerData,
        selected: Boolean,
        requestListener: RequestListener<Drawable>? = null
    ) {
        // Combined partner badges win over single ones, and favorite wins over locked. Favorite,
        // locked and partner all true gives the partner-favorite group badge, while favorite plus
        // locked without partner gives the plain favorite badge; each case uses the big asset when
        // selected.
        val badge = when {
            poiMarkerData.isFavorite && poiMarkerData.isPartner -> {
                if (selected) R.drawable.ic_pin_marker_badge_group_partner_favorite_big else R.drawable.ic_pin_marker_badge_group_partner_favorite_small
            }
            poiMarkerData.isLocked && poiMarkerData.isPartner -> {
                if (selected) R.drawable.ic_pin_marker_badge_group_partner_lock_big else R.drawable.ic_pin_marker_badge_group_partner_lock_small
            }
            poiMarkerData.isPartner -> {
                if (selected) R.drawable.ic_pin_marker_badge_partner_big else R.drawable.ic_pin_marker_badge_partner_small
            }
            poiMarkerData.isFavorite -> {
                if (selected) R.drawable.ic_pin_marker_badge_favorite_big else R.drawable.ic_pin_marker_badge_favorite_small
            }
            poiMarkerData.isLocked -> {
                if (selected) R.drawable.ic_pin_marker_badge_lock_big else R.drawable.ic_pin_marker_badge_lock_small
            }
            else -> null
        }
        // With no flag set the badge view keeps whatever it already shows.
        if (badge != null) {
            viewBinding.uiPinBadge.setImageDrawable(ContextCompat.getDrawable(context, badge))
        }

        // A null markerType or drawable id leaves the pin background with no drawable.
        if (selected) {
            adaptSelectedState()
            val selectedMarkerDrawable =
                poiMarkerData.markerType?.selectedMarkerDrawable?.let { ContextCompat.getDrawable(context, it) }
            viewBinding.uiPinMarker.setImageDrawable(selectedMarkerDrawable)
        } else {
            val markerDrawable =
                poiMarkerData.markerType?.markerDrawable?.let { ContextCompat.getDrawable(context, it) }
            viewBinding.uiPinMarker.setImageDrawable(markerDrawable)
        }
        with(poiMarkerData.innerIconRes) {
            when (this) {
                is ImageResource.AssetsRes -> {
                    logd("dynamic price poi marker assets res $assetsName")
                    // A missing asset ends in the catch below, and so does a decode that returns
                    // null, because it fails the non-null Bitmap declaration.
                    try {
                        context.assets.open(assetsName).use { ims: InputStream ->

                        // load image as Bitmap
                        val d: Bitmap = BitmapFactory.decodeStream(ims)
                        val resources = context.resources
                        val drawable = RoundedBitmapDrawableFactory.create(resources, d)
                        // Half the longer side, so a 48×48 bitmap gets radius 24 and shows as a
                        // circle.
                        val radius = Math.max(d.width, d.height) / 2.0f
                        drawable.cornerRadius = radius
                        // set image to ImageView
                        viewBinding.uiPinIcon.setImageDrawable(drawable)
                        }
                    } catch (e: Exception) {
                        // Without a fallBackIcon the icon is set to a transparent color rather
                        // than left unchanged.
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
                    // Loaded asynchronously; the fallback drawable is the placeholder, and the
                    // caller's requestListener is passed through so it learns how the load ends.
                    viewBinding.uiPinIcon.loadUrl(
                        this.url,
                        placeholder = AppCompatResources.getDrawable(context, this.fallBackIcon),
                        requestListener = requestListener
                    )

                }
                else -> Unit
            }
        }

        // Applied after the icon is chosen, so the tint covers asset, drawable and URL icons
        // alike.
        if (!poiMarkerData.isEnabled) {
            viewBinding.uiPinIcon.imageTintList =
                ContextCompat.getColorStateList(context, R.color.disabled_tint)
        }
    }

    /**
     * Sizes come from dimension resources and are truncated to whole pixels by toInt.
     */
    private fun adaptSelectedState() {
        viewBinding.uiPinIcon.layoutParams.height =
            context.resources.getDimension(R.dimen.map_selected_marker_icon_size).toInt()
        viewBinding.uiPinIcon.layoutParams.width =
            context.resources.getDimension(R.dimen.map_selected_marker_icon_size).toInt()
        viewBinding.uiPinIcon.setMargin(
            bottom = context.resources.getDimension(R.dimen.map_selected_marker_icon_margin).toInt()
        )
        viewBinding.uiPinBadge.setMargin(
            start = context.resources.getDimension(R.dimen.map_selected_marker_badge_start_margin)
                .toInt(),
            bottom = context.resources.getDimension(R.dimen.map_selected_marker_badge_bottom_margin)
                .toInt()
        )
    }

    /**
     * If the view is laid out with no layout pending, the bitmap is drawn and handed back at once.
     * Otherwise a one-shot layout listener does it, and the layout call at the end is what
     * triggers that listener, so the callback runs during that call.
     */
    override fun createBitmapFromLayout(loaded: Boolean, callback: (Bitmap, Float) -> Unit) {
        // UNSPECIFIED lets the view take its natural content size.
        val widthMeasureSpec: Int = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightMeasureSpec: Int = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        measure(widthMeasureSpec, heightMeasureSpec)
        if (isLaidOut && !isLayoutRequested) {
            // The second callback value is minus half the height, less BOTTOM_MARGIN.px. If the
            // measured height were 60 and BOTTOM_MARGIN.px were 16, it would be -(30 - 16) = -14f.
            val heightOffset = measuredHeight / 2

            // make pin points to real latlng
            val heightOffsetWithBottomMargin = heightOffset - BOTTOM_MARGIN.px

            val bitmap = Bitmap.createBitmap(
                measuredWidth, measuredHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            draw(canvas)
            callback(bitmap, -heightOffsetWithBottomMargin.toFloat())
        } else {
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View, left: Int, top: Int,
                    right: Int, bottom: Int, oldLeft: Int,
                    oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // Removed first so later layouts do not draw and call back again.
                    view.removeOnLayoutChangeListener(this)

                    val heightOffset = measuredHeight / 2

                    // make pin points to real latlng
                    val heightOffsetWithBottomMargin = heightOffset - BOTTOM_MARGIN.px

                    val b = Bitmap.createBitmap(
                        measuredWidth,
                        measuredHeight,
                        Bitmap.Config.ARGB_8888
                    )
                    val c = Canvas(b)
                    draw(c)
                    callback(b, -heightOffsetWithBottomMargin.toFloat())
                }
            })
        }
        // Places the view at the origin at its measured size.
        layout(
            0, 0, measuredWidth,
            measuredHeight
        )
    }

    companion object {
        /**
         * Subtracted, through px, from the half height in the offset passed to the callback.
         */
        const val BOTTOM_MARGIN = 8
    }
}
