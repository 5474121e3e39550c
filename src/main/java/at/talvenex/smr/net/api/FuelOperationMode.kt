/*
 * Maps each JSON string to a constant that carries an Android string resource id for its display
 * title.
 */
package at.talvenex.smr.net.api

import at.talvenex.smr.R
import com.squareup.moshi.Json

enum class FuelOperationMode(val title: Int) {
  @Json(name = "UNKNOWN")
  UNKNOWN(R.string.poi_gasStation_operationMode_unknown),

  @Json(name = "MACHINE")
  MACHINE(R.string.poi_gasStation_operationMode_machine),

  @Json(name = "CLERK")
  CLERK(R.string.poi_gasStation_operationMode_clerk),

  @Json(name = "SELF_SERVICE")
  SELF_SERVICE(R.string.poi_gasStation_operationMode_selfService)
}
