/*
 * Carries an optional evseIds string list for JSON.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EpwrFilter (
	val evseIds: List<String>?
)
