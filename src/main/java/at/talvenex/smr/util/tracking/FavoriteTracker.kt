/*
 * Sends favorites events, with one method per action. Each method sends one fixed pair, such as
 * select_poi to home, and takes no arguments.
 */
package at.talvenex.smr.util.tracking

object FavoriteTracker : BaseTracker("favorites"), SortTrackerInterface {

    fun trackFavoriteRouteClick() {
        track("select_poi" to "favorites_routes")
    }

    fun trackWorkPoiClick() {
        track("select_poi" to "work")
    }

    fun trackHomePoiClick() {
        track("select_poi" to "home")
    }

    fun trackFavoritePoiClick() {
        track("select_poi" to "favorite_poi")
    }

    /**
     * Uses the options key, which other trackers use for preference changes.
     */
    fun trackAddFavoriteListSuccessful() {
        track("options" to "add_new_list")
    }

    fun trackDeleteFavorite() {
        track("delete_poi" to "delete")
    }

    fun trackEditFavorite() {
        track("edit_poi" to "edit")
    }

}
