/*
 * Pairs a marker with an optional update listener, null by default.
 */
package at.talvenex.smr.ui.logic.data

import de.renmeno.mobile.mapcomponent.overlay.Marker

class UpdateMarker(
    val marker: Marker,
    val markerUpdatedListener: OnMarkerUpdatedListener? = null,
)
