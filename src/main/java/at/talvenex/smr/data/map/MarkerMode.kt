/*
 * Lists the ways a map marker can be shown.
 */
package at.talvenex.smr.data.map

enum class MarkerMode {
    Compact, Parking_KPZ, Detail, Parking_APZ, Traffic
}
