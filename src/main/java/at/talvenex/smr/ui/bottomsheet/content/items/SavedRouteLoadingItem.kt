/*
 * A single stateless instance implementing SavedRouteItem, so every use refers to one object.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

object SavedRouteLoadingItem : SavedRouteItem
