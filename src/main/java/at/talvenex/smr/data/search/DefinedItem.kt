/*
 * Sealed marker type implemented by single and list defined-location items.
 */
package at.talvenex.smr.data.search

sealed interface DefinedItem
