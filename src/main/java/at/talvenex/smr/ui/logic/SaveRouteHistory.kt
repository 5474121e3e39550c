/*
 * Saves the current search items to route history, skipping any entry that has no search item.
 */
package at.talvenex.smr.ui.logic

private suspend fun RoutePlanningBottomSheetViewModel.saveRouteHistory() {
  routeManager.saveRouteHistoryItem(internalRouteSearchItems.mapNotNull { it.searchItem })
}
