/*
 * Subclasses decide, from the current camera, its change reason and the visible box, whether a
 * pending map move is reached.
 */
package at.talvenex.smr.ui.shared

import de.renmeno.mobile.mapcomponent.Bbox
import de.renmeno.mobile.mapcomponent.Camera
import de.renmeno.mobile.mapcomponent.MapModel
import kotlin.Pair

abstract class ScheduledMove {
    abstract fun isReached(currentMapPosition: Pair<Camera, MapModel.CameraChangeReason>, currentBbox: Bbox): Boolean
}
