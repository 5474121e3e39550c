/*
 * Carries one input entry for CircleGraph.drawGraph: a percentage value and the color of its arc.
 */
package at.talvenex.subappconnectedcar.views.scorechart

class CircleGraphSegment(
    // Percentage value (0 - 100)
    val value: Float,

    // Color
    val color: Int
)
