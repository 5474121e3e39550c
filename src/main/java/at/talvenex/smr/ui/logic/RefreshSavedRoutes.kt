/*
 * Reloads favorite routes and hands each emitted list to SavedRoutesCollector.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.logger.logd

internal suspend fun PoiViewModel.refreshSavedRoutes(showLoading: Boolean) {
    // Without showLoading, the previous routes stay visible until the first emission.
    if (showLoading) {
        mutableSavedRoutes.value = Loading()
    }

    logd("job refresh for saved routes")
    favoriteRepository.getFavoriteRoutes(true)
        .collect(SavedRoutesCollector(this))
}
