/*
 * Sealed marker interface, so a when over its subtypes can be exhaustive.
 */
package at.talvenex.smr.data.map

sealed interface MapFocus
