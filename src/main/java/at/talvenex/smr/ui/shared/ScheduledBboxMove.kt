/*
 * Describes a pending map move to a bounding box with insets and an animation flag, judged reached
 * by box containment.
 */
package at.talvenex.smr.ui.shared

import de.renmeno.mobile.mapcomponent.Bbox
import de.renmeno.mobile.mapcomponent.Camera
import de.renmeno.mobile.mapcomponent.Insets
import de.renmeno.mobile.mapcomponent.MapModel
import kotlin.Pair

class ScheduledBboxMove(val bbox: Bbox, val insets: Insets, val animated: Boolean) : ScheduledMove() {
    override fun isReached(currentMapPosition: Pair<Camera, MapModel.CameraChangeReason>, currentBbox: Bbox): Boolean {
        // Camera and change reason are ignored; only containment of the target box decides.
        return currentBbox.includes(bbox)
    }
}
