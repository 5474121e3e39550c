/*
 * Single stateless SavedRouteItem instance; every reference to it is identical.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

object EmptySavedRoutesListItem : SavedRouteItem {
}
