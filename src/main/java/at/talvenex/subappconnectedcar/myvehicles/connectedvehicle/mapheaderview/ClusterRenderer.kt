/*
 * Renders vehicle markers on a Google Map through the map utils clustering library. A single item
 * keeps its own icon. A group of three or more becomes one marker whose bitmap is the shared icon
 * with the item count written in its centre, sized by mapMode. After an item is rendered, a marker
 * that matches currentMarker by position and title gets its info window reopened.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.mapheaderview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.ConnectedCarIconHelper

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer

class ClusterRenderer(
    var context: Context,
    map: GoogleMap?,
    clusterManager: ClusterManager<MarkerItem>?,
    var icon: Drawable,
    val mapMode: Int,
    var currentMarker: Marker?
) :
    DefaultClusterRenderer<MarkerItem>(context, map, clusterManager) {

    /**
     * Items without their own icon keep whatever icon the options already hold, and the marker is
     * always made visible.
     */
    override fun onBeforeClusterItemRendered(
        markerItem: MarkerItem,
        markerOptions: MarkerOptions
    ) {
        if (markerItem.icon != null) {
            markerOptions.icon(markerItem.icon)
        }
        markerOptions.visible(true)
    }

    override fun onBeforeClusterRendered(        cluster: Cluster<MarkerItem>,
        markerOptions: MarkerOptions) {
        super.onBeforeClusterRendered(cluster, markerOptions)
        // Each cluster gets a fresh bitmap built from the shared icon and its size, which replaces
        // any icon set by the base class.
        val markerDrawable = createClusterIcon(cluster?.size, icon)
        markerOptions?.icon(markerDrawable)
    }

    override fun onClusterItemRendered(clusterItem: MarkerItem, marker: Marker) {
        super.onClusterItemRendered(clusterItem, marker)
        // Markers are matched to currentMarker by position and title rather than by identity, so a
        // newly created marker with the same values still counts as the selected one.
        if (currentMarker != null && marker?.position == currentMarker?.position && marker?.title == currentMarker?.title) {
            getMarker(clusterItem).showInfoWindow()
        }
    }

    override fun shouldRenderAsCluster(cluster: Cluster<MarkerItem>): Boolean {
        super.shouldRenderAsCluster(cluster)
        // Only the item count decides clustering, and the base class result is ignored. For
        // example, three items give 3 > 2 and form a cluster, while two items are drawn
        // separately.
        val mCount: Int? = cluster?.let { if (cluster.items != null) cluster.items.size else null }
        return mCount!! > 2
    }

    /**
     * Draws the icon into a square ARGB bitmap whose side comes from the large or small cluster
     * dimension. It then writes the count in white on a mutable copy, with the text size also
     * chosen by mapMode.
     */
    private fun createClusterIcon(clusterSize: Int?, drawable: Drawable): BitmapDescriptor {
        val bitmap: Bitmap
        if (mapMode == MapViewMode.LARGE_MAP_VIEW) {
            bitmap = Bitmap.createBitmap(
                context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_cluster_icon_size),
                context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_cluster_icon_size),
                Bitmap.Config.ARGB_8888
            )
            val drawableLayer =
                ConnectedCarIconHelper.createLayerDrawable(drawable, context.resources.getColor(R.color.transparent), GradientDrawable.RECTANGLE)
            val canvas = Canvas(bitmap)
            drawableLayer.setBounds(
                0,
                0,
                context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_cluster_icon_size),
                context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_cluster_icon_size)
            )
            drawableLayer.draw(canvas)
        } else {
            bitmap = Bitmap.createBitmap(
                context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_cluster_small_icon_size),
                context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_cluster_small_icon_size),
                Bitmap.Config.ARGB_8888
            )
            val drawableLayer =
                ConnectedCarIconHelper.createLayerDrawable(drawable, context.resources.getColor(R.color.transparent), GradientDrawable.RECTANGLE)
            val canvas = Canvas(bitmap)
            drawableLayer.setBounds(
                0,
                0,
                context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_cluster_small_icon_size),
                context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_cluster_small_icon_size)
            )
            drawableLayer.draw(canvas)
        }
        // The text is drawn on this copy, so the returned descriptor is built from the copy and
        // not from bitmap.
        val bitmapDrawable = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        val clusterSizeText = clusterSize.toString()
        val paint = Paint()
        if (mapMode == MapViewMode.LARGE_MAP_VIEW) {
            paint.textSize =
                context.resources.getDimensionPixelSize(R.dimen.smartconnect__settings_item_medium_size)
                    .toFloat()
        } else {
            paint.textSize =
                context.resources.getDimensionPixelSize(R.dimen.smartconnect__personal_zone_item_extra_small_size)
                    .toFloat()
        }
        paint.color = context.resources.getColor(R.color.connectedcar_white_color)
        val bounds = Rect()
        paint.getTextBounds(
            clusterSizeText,
            0,
            clusterSizeText.length,
            bounds
        ) //Get size of the text to write into the canvas
        // Centres the text horizontally: with a 40 px bitmap and text 12 px wide, x is 20 - 6 =
        // 14.
        val x = (bitmapDrawable.width / 2f) - (bounds.width() / 2f) //Calculate position of the text
        // bounds.top is negative because it is measured up from the baseline, so subtracting it
        // moves the baseline down. With height 40, text height 10 and top -10, y is 15 + 10 = 25,
        // so the glyphs span 15 to 25.
        val y =
            ((bitmapDrawable.height - bounds.height()) / 2f) - bounds.top //Calculate position of the text
        val canvas = Canvas(bitmapDrawable) //Prepare canvas
        canvas.drawText(clusterSizeText, x, y, paint) //Draw text into the canvas center
        return BitmapDescriptorFactory.fromBitmap(bitmapDrawable)
    }
}
