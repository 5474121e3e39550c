/*
 * Integer map modes; ClusterRenderer uses larger icon and text sizes only for LARGE_MAP_VIEW.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.mapheaderview

import kotlin.annotation.AnnotationTarget

class MapViewMode {
    companion object{
        const val LARGE_MAP_VIEW = 1
        const val SMALL_MAP_VIEW = 0
    }

    @Target(allowedTargets = [AnnotationTarget.TYPE])
    annotation class Type
}
