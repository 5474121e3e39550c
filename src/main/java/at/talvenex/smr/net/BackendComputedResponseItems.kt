/*
 * Wraps only the "computed" value of a response, without its data.
 */
package at.talvenex.smr.net

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BackendComputedResponseItems<T>(@Json(name = "computed") val computed: T)
