/*
 * Callback that receives a MarkerIcon once its image has loaded.
 */
package at.talvenex.smr.ui.logic.data

import de.renmeno.mobile.mapcomponent.overlay.MarkerIcon

interface OnImageLoadedListener {
    fun onLoaded(markerIcon: MarkerIcon)
}
