/*
 * Loaded state; narrows the location data to a non-null search result.
 */
package at.talvenex.smr.data.search

data class LoadedLocationData(override val locationData: SearchResultLocationData) : LoadableLocationData
