/*
 * Holds one required Duration read from the JSON "duration" key.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.Duration

@JsonClass(generateAdapter = true)
data class Delay(
  @Json(name = "duration") val duration: Duration
)
