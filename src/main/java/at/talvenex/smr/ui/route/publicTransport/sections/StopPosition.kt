/*
 * Tells a stop row whether it is first, inner or last, which decides its bars.
 */
package at.talvenex.smr.ui.route.publicTransport.sections

enum class StopPosition {
    TOP,
    MIDDLE,
    BOTTOM
}
