/*
 * Maps the five availability states in JSON, by their exact upper-case names, to enum constants
 * that each carry a string resource for a display title.
 */
package at.talvenex.smr.net.api

import androidx.annotation.StringRes
import at.talvenex.smr.R
import com.squareup.moshi.Json

/**
 * The title is a string resource id, not text, so callers resolve it against the app resources to
 * get a label.
 */
enum class AvailabilityType(
    @StringRes
    val title: Int
) {
    @Json(name = "AVAILABLE")
    AVAILABLE(R.string.charging_availability_type_available),

    @Json(name = "OCCUPIED")
    OCCUPIED(R.string.charging_availability_type_occupied),

    @Json(name = "OUT_OF_SERVICE")
    OUT_OF_SERVICE(R.string.charging_availability_type_outOfService),

    @Json(name = "RESERVED")
    RESERVED(R.string.charging_availability_type_reserved),

    @Json(name = "UNKNOWN")
    UNKNOWN(R.string.charging_availability_type_unknown);
}
