/*
 * Pairs a shortcut favorite type with a list of defined locations.
 */
package at.talvenex.smr.data.search

import at.talvenex.smr.data.favorite.DefinedLocation

data class DefinedLocationListItem(val type: ShortCutFavoriteType, val definedLocations: List<DefinedLocation>) :
    DefinedItem
