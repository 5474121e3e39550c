/*
 * Pairs each AdhocChargingType option, POSSIBLE or FREE, with the string resource id of its text.
 */
package at.talvenex.smr.data.poi.item

import at.talvenex.smr.R

enum class AdhocChargingType(val text: Int) {
    POSSIBLE(R.string.poi_detail_charging_adhocCharging_possible),
    FREE(R.string.poi_detail_charging_adhocCharging_free)
}
