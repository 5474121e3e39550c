package at.talvenex.smr.data.favorite

import at.talvenex.smr.net.api.FavoriteRoute

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

// Emits the cached routes unless a refresh is forced, then reloads them if they are outdated or forced.
internal suspend fun FavoriteRepositoryImpl.emitFavoriteRoutes(collector: FlowCollector<List<FavoriteRoute>>, forceRefresh: Boolean) {
  if (!forceRefresh) {
    // first() suspends until the cached flow emits, then takes that one snapshot and stops
    // listening.
    val routes = favoriteRouteAndTrafficAlertFlow.first()
    collector.emit(routes)
  }
  if (favoriteRoutesOutdated || forceRefresh) {
    refreshRoutes()
    // Cleared only after refreshRoutes returns, so a throwing refresh leaves the flag set for the
    // next call.
    favoriteRoutesOutdated = false
  }
}
