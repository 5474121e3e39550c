/*
 * Maps the JSON strings "single" and "multi_post_vector" to enum constants through Moshi name
 * annotations.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json

enum class WorkflowType {

  @Json(name = "single")
  SINGLE,

  @Json(name = "multi_post_vector")
  MULTI_POST_VECTOR
}
