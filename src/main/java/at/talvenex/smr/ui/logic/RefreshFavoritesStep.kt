/*
 * Passes the doImmediately flag unchanged to the view model's startFavoriteRefreshJob.
 */
package at.talvenex.smr.ui.logic

private fun PoiViewModel.refreshFavoritesStep(doImmediately: Boolean) {
    startFavoriteRefreshJob(doImmediately)
}
