/*
 * Lists the four states a map floating action button can take.
 */
package at.talvenex.smr.ui.shared

enum class MapFabState {

    UserLocation, NonUserLocation, TiltedMap, RotatedMap
}
