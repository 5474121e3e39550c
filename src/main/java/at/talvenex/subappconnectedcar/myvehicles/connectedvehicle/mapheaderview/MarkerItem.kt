/*
 * Cluster item that holds a position plus an optional icon, title and snippet, read by the
 * clustering library and by ClusterRenderer.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.mapheaderview

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterItem

class MarkerItem : ClusterItem {
    private var mPosition: LatLng
    private var mIcon: BitmapDescriptor? = null
    private var mTitle: String? = null
    private var mSnippet: String? = null

    val icon: BitmapDescriptor?
        get() = mIcon

    /**
     * No z-index is supplied for any item.
     */
    override fun getZIndex(): Float? = null

    fun setIcon(icon: BitmapDescriptor) {
        mIcon = icon
    }

    constructor(lat: Double, lng: Double, icon: BitmapDescriptor) {
        mPosition = LatLng(lat, lng)
        mIcon = icon
    }

    /**
     * Items made this way have no icon, so ClusterRenderer leaves their marker icon unchanged.
     */
    constructor(lat: Double, lng: Double, title: String, snippet: String) {
        mPosition = LatLng(lat, lng)
        mTitle = title
        mSnippet = snippet
    }

    /**
     * Copies position, title, snippet and icon from existing marker options, so any of the last
     * three may be null.
     */
    constructor(marker: MarkerOptions) {
        mPosition = marker.position
        mTitle = marker.title
        mSnippet = marker.snippet
        mIcon = marker.icon
    }

    override fun getSnippet(): String? {
        return mSnippet
    }

    override fun getTitle(): String? {
        return mTitle
    }

    override fun getPosition(): LatLng {
        return mPosition
    }

}
