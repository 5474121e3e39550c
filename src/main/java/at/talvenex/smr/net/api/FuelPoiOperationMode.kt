/*
 * JSON names differ from constant names; unlike FuelOperationMode, there is no UNKNOWN.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json

enum class FuelPoiOperationMode {
  @Json(name = "MACHINE") VENDING_MACHINE,
  @Json(name = "SELF_SERVICE") SELF_SERVICE,
  @Json(name = "CLERK") SERVICE
}
