/*
 * Two language constants, which Moshi reads and writes under their exact constant names.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json

enum class Language {
  @Json(name = "GERMAN")
  GERMAN,

  @Json(name = "ENGLISH")
  ENGLISH;
}
