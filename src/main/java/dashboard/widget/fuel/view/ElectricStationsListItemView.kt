/*
 * Renders a charging station as a POI list row with its title, distance and street, city, an icon
 * framed by a coloured rounded border, and rows of plug tiles below. updateViewAccordingToModel
 * runs the base update, fills the title, then calls updateViewAccordingToDistance, which rewrites
 * the address lines and rebuilds the plug rows. Models that are not WidgetElectricStation are
 * skipped by both methods.
 */
package dashboard.widget.fuel.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.Log
import android.widget.LinearLayout
import at.talvenex.dashboard.R
import at.talvenex.poi.util.DistanceCalculator
import at.talvenex.poi.view.POIListItemView
import dashboard.engines.newdashboardfetchresult.electricstations.WidgetElectricStation
import dashboard.widget.electricstations.views.ElectricStationPlugTypeView
import java.util.Locale

class ElectricStationsListItemView(context: Context?) : POIListItemView(context) {
    init {
        vRightContentContainterTextView.visibility = VISIBLE
        vRightContentContainterTextView.setTextColor(resources.getColor(R.color.talvenex__listitem_title_color))
        vBottomContainer.visibility = VISIBLE
    }


    override fun updateViewAccordingToModel() {
        super.updateViewAccordingToModel()
        // A model of any other type skips the block below, leaving only what the base update set.
        val stationModel = mPOIModel as? WidgetElectricStation

        stationModel?.let { stationModel ->
            vTitleTextView.text = stationModel.getTitle()
            updateViewAccordingToDistance()

                 // The station flag picks the frame colour, and a fresh bitmap is decoded and
                 // drawn on every update.
                 val listItemIcon = createListItem(stationModel.talvenexEPowerStation)

            vIconImageView.setImageBitmap(listItemIcon)
            vIconImageView.contentDescription = context.getString(R.string.dashboard__electric_station_logo_content_description)

            // Hides again the right-hand text view that init made visible.
            vRightContentContainterTextView.visibility = GONE
        }
    }

    /**
     * The subtitle reads "<distance> - <street>" when both a model and a last location exist;
     * otherwise it shows only the street.
     */
    override fun updateViewAccordingToDistance() {
        val distanceDescription = mPOIModel?.let { mPOIModel ->
            mLastReportedLocation?.let {
                mLastReportedLocation ->
                    DistanceCalculator.calculateDistance(mPOIModel, mLastReportedLocation)
            }
        }

        (mPOIModel as? WidgetElectricStation)?.let {
            mPOIModel ->
                if (distanceDescription != null) {
                    vSubtitleTextView.text = StringBuilder(distanceDescription).append(" - ").append(mPOIModel.street)
                } else {
                    vSubtitleTextView.setText(mPOIModel.street)
                }
            mPOIModel.cityWithPostalCode
            vSubsubtitleTextView.setText(mPOIModel.cityWithPostalCode)
            // Clearing first keeps repeated calls from stacking duplicate plug rows.
            vBottomContainer.removeAllViews()
            setupPlugs(mPOIModel)
        }
    }

    // Lays out the station's plugs in horizontal rows of up to three.
    private fun setupPlugs(stationModel: WidgetElectricStation) {
        // Seven plugs, for example, give rows of 3, 3 and 1, while no plugs add no rows.
        val plugs = stationModel.stationPlugs.chunked(3)

        plugs.map { chunk ->
            val linearLayout = LinearLayout(context)
            linearLayout.orientation = LinearLayout.HORIZONTAL
            // The screen width in pixels is split among the row's plugs, minus 50 px each, so 1080
            // px with three plugs gives 310 px per tile and a lone plug gets 1030 px.
            val itemWidth = (context.resources.displayMetrics.widthPixels / chunk.size) - 50
            val layoutParam = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
            )

            // These margins are raw pixel values, not scaled by density; the negative start margin
            // shifts the row 25 px left.
            layoutParam.marginStart = -25
            layoutParam.topMargin = 16

            linearLayout.layoutParams = layoutParam

            chunk.map { plug ->
                val plugTypeView = ElectricStationPlugTypeView(context)
                plugTypeView.setTitle(plug.name)
                plugTypeView.setSubtitle("${plug.capacityKw} kW")

                // The drawable name is the plug value's string, lowercased with the default
                // locale.
                val iconResId = getDrawableIcon(context, plug.plug.toString().lowercase(Locale.getDefault()))
                iconResId?.let { plugTypeView.setImage(it) }
                val viewLayoutParam = LinearLayout.LayoutParams(
                    itemWidth,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )

                viewLayoutParam.marginStart = 5

                plugTypeView.layoutParams = viewLayoutParam
                linearLayout.addView(plugTypeView)
            }
            vBottomContainer.addView(linearLayout)
            linearLayout
        }
    }



    /**
     * Looks a drawable up by name in this app's package; a NotFoundException is logged and turned
     * into null.
     */
    private fun getDrawableIcon(context: Context, iconName: String): Int? {
        try {
            return context.resources.getIdentifier(iconName, "drawable", context.packageName)
        } catch (exception: Resources.NotFoundException) {
            Log.e("IconUtil", exception.toString());
        }
        return null
    }

    /**
     * Decodes the base icon, stores it in the shared companion field, and draws on a mutable
     * ARGB_8888 copy so the decoded bitmap stays untouched. The frame is a square whose side is
     * the bitmap's width.
     */
    private fun createListItem(isOEAMTCEPowerStatietItem: Boolean): Bitmap {
        sListItemBaseIcon           = BitmapFactory.decodeResource(resources, R.drawable.ic_travel_information_e_station)!!
        val listItemBase            = sListItemBaseIcon!!
        val size                    = listItemBase.getWidth()
        val copy                    = listItemBase.copy(Bitmap.Config.ARGB_8888, true)

        return createRoundedRectBitmap(isOEAMTCEPowerStatietItem, copy, size)
    }

    /**
     * Strokes a rounded-rectangle outline onto the given bitmap in place and returns that same
     * bitmap.
     */
    private fun createRoundedRectBitmap(isOEAMTCEPowerStatietItem: Boolean, copy: Bitmap, size: Int): Bitmap {
        val canvas              = Canvas(copy)
        val rectanglePaint      = Paint().apply {
            style       = Paint.Style.STROKE
            // A stroke is centred on its path, which runs along the bitmap's edges, so only the
            // inner 30 px of this 60 px stroke lands inside the bitmap.
            strokeWidth = 60f
            color       = if (isOEAMTCEPowerStatietItem) context.getColor(R.color.talvenex_yellow)
                                                                                                    else Color.GRAY
        }
        val rect                = Rect(0, 0, size, size)
        val rectF               = RectF(rect)
        val path                = Path()
        // The eight values give x and y radii of 15 px for each of the four corners.
        val radiuses            = floatArrayOf(15f, 15f, 15f, 15f, 15f, 15f, 15f, 15f)

        rectanglePaint.setAntiAlias(true)

        canvas.drawARGB(0, 0, 0, 0)

        path.addRoundRect(rectF, radiuses, Path.Direction.CW)

        canvas.drawPath(path, rectanglePaint)

        // With SRC_IN, each drawn pixel is scaled by the alpha already on the canvas at that spot.
        rectanglePaint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))

        canvas.drawBitmap(copy, rect, rect, rectanglePaint)
        return copy
    }

    companion object {

        /**
         * This field is shared by all instances and is overwritten on each createListItem call.
         */
        private var sListItemBaseIcon: Bitmap? = null
    }
}
