/*
 * Chooses whether a polygon is drawn alone or together with its marker.
 */
package at.talvenex.smr.data.poi

enum class PolygonMode {
    POLYGON_ONLY,
    MARKER_AND_POLYGON,
}
