package at.talvenex.smr.net.api

import com.squareup.moshi.Json

/**
 * Content type of a [Comment]; HTML comments are preferred over plain text ones.
 */
enum class Mimetype {
  @Json(name = "PLAIN_TEXT")
  PLAIN_TEXT,

  @Json(name = "HTML")
  HTML;
}
