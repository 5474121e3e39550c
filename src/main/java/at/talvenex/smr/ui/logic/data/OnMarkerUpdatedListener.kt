/*
 * Callback given the id of an updated marker and the Marker itself.
 */
package at.talvenex.smr.ui.logic.data

import de.renmeno.mobile.mapcomponent.overlay.Marker

interface OnMarkerUpdatedListener {
    fun onMarkerUpdated(id: String, marker: Marker)
}
