/*
 * Tests whether a score counts as great, with 90 as the inclusive threshold, so 89.9 gives false
 * and 90.0 gives true.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.statisticsinfo

internal object IsGreatScore : (Double) -> Boolean {

    override fun invoke(value: Double): Boolean {
        return value >= 90
    }
}
