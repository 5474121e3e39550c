package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.mapheaderview

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import at.talvenex.subappconnectedcar.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

/**
 * Info window of the trip map's DTC and event markers: the marker's title (the DTC code or the
 * event description) and its snippet below it, in the map's default frame.
 */
class MapViewInfoWindowAdaptor(private val context: Context, private val type: InfoWindowAdaptorType) : GoogleMap.InfoWindowAdapter {

    override fun getInfoWindow(marker: Marker): View? = null

    override fun getInfoContents(marker: Marker): View? {
        if (marker.title.isNullOrEmpty()) return null
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply {
                text = marker.title
                setTextColor(context.resources.getColor(R.color.smartconnect__text_color_black))
            })
            marker.snippet?.takeIf { it.isNotEmpty() }?.let { snippet ->
                addView(TextView(context).apply {
                    text = snippet
                    setTextColor(context.resources.getColor(R.color.smartconnect__text_color_cool_gray))
                })
            }
        }
    }

    companion object {
        enum class InfoWindowAdaptorType {
            DTCs, EVENTS
        }
    }
}
