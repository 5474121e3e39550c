/*
 * Treats a score as great when it is 90 or higher; 89 gives false.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail

internal object IsGreatScore : (Int) -> Boolean {
    override fun invoke(score: Int): Boolean {
        return score >= 90
    }
}
