/*
 * Map marker view that draws a numbered waypoint pin offscreen into a bitmap. setData picks the
 * selected or normal drawable for the marker type and sets the number. The selected path also
 * restyles the number and raises a flag. createBitmapFromLayout measures and lays out the view,
 * then passes the bitmap to the callback, either at once or after layout. It also passes a
 * vertical offset that is non-zero only when that flag is set. So setData has to run before the
 * bitmap is built.
 */
package at.talvenex.smr.ui.route

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import at.talvenex.smr.R
import at.talvenex.smr.databinding.PinWaypointBinding
import at.talvenex.smr.ui.poi.DynamicMarker
import at.talvenex.smr.util.extensions.getPx
import at.talvenex.smr.util.extensions.setMargin
import at.talvenex.smr.util.extensions.viewBinding
import com.bumptech.glide.request.RequestListener

class DynamicWaypointMarker(context: Context) : ConstraintLayout(context),
    DynamicMarker<DynamicWaypointMarkerData> {

    private val viewBinding: PinWaypointBinding by viewBinding(PinWaypointBinding::inflate)

    /**
     * Set only by applySelectedState; it decides whether createBitmapFromLayout reports a negative
     * y offset.
     */
    private var applySelectionOffset: Boolean = false

    companion object {
        /**
         * Passed through getPx and subtracted from half the measured height to get the selection
         * offset.
         */
        const val BOTTOM_MARGIN = 8
    }

    override fun setData(
        poiMarkerData: DynamicWaypointMarkerData, selected: Boolean, requestListener: RequestListener<Drawable>?
    ) {
        setWaypointData(poiMarkerData, selected)
    }

    private fun setWaypointData(waypointMarkerData: DynamicWaypointMarkerData, selected: Boolean) {
        if (selected) {
            viewBinding.uiPinMarker.setImageDrawable(
                waypointMarkerData.markerType?.let { ContextCompat.getDrawable(context, it.selectedMarkerDrawable) }
            )
            applySelectedState()
        }

        if (!selected) {
            viewBinding.uiPinMarker.setImageDrawable(
                waypointMarkerData.markerType?.let { ContextCompat.getDrawable(context, it.markerDrawable) }
            )
        }

        // A null number keeps whatever text the view already showed.
        waypointMarkerData.number?.let {
            viewBinding.uiPinNumber.text = it.toString()
        }
    }

    private fun applySelectedState() {
        TextViewCompat.setTextAppearance(viewBinding.uiPinNumber, R.style.MarkerNumberSelected)
        // Extra bottom margin for the selected style, read from a dimension resource.
        viewBinding.uiPinNumber.setMargin(bottom = context.resources.getDimension(R.dimen.map_marker_icon_margin).toInt())

        applySelectionOffset = true
    }

    override fun createBitmapFromLayout(loaded: Boolean, callback: (Bitmap, Float) -> Unit) {
        // UNSPECIFIED lets the view take the size its content asks for, since it has no parent to
        // bound it.
        val measureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        measure(measureSpec, measureSpec)

        // draw right away if already laid out, otherwise wait for the next layout pass
        if (isLaidOut && !isLayoutRequested) {
            // half the measured height minus the bottom margin
            val yOffset = (measuredHeight / 2) - BOTTOM_MARGIN.getPx()

            // create a bitmap and a canvas with the layout dimensions
            val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
            draw(Canvas(bitmap))

            // Example: with measuredHeight 100 and getPx giving 24, yOffset is 50 - 24 = 26, so a
            // selected pin reports -26f.
            callback(bitmap, if (applySelectionOffset) -yOffset.toFloat() else 0f)
        } else {
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int,
                    oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // Removed first so the bitmap is built and the callback runs only once per
                    // request.
                    view.removeOnLayoutChangeListener(this)

                    val yOffset = (measuredHeight / 2) - BOTTOM_MARGIN.getPx()

                    // create a bitmap and a canvas with the layout dimensions
                    val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap)
                    draw(canvas)

                    callback(bitmap, if (applySelectionOffset) -yOffset.toFloat() else 0f)
                }
            })
        }

        // Gives the view bounds equal to its measured size. In the deferred branch, layout()
        // notifies layout-change listeners, which fires the listener added above.
        layout(0, 0, measuredWidth, measuredHeight)
    }
}
