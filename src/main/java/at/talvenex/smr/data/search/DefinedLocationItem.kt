/*
 * Pairs a shortcut favorite type with one defined location, possibly null.
 */
package at.talvenex.smr.data.search

import at.talvenex.smr.data.favorite.DefinedLocation

data class DefinedLocationItem(
    val type: ShortCutFavoriteType,
    val definedLocation: DefinedLocation?
) : DefinedItem
