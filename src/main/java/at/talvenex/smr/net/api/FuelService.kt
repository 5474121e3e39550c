/*
 * Services a fuel station can offer, each tied to its JSON wire name and to a string resource for
 * its display title.
 */
package at.talvenex.smr.net.api

import androidx.annotation.StringRes
import at.talvenex.smr.R
import com.squareup.moshi.Json

enum class FuelService(@StringRes val title: Int) {
    @Json(name = "SHOP") SHOP(R.string.poi_gasStation_service_type_shop),
    @Json(name = "CAR_WORKSHOP") CAR_WORKSHOP(R.string.poi_gasStation_service_type_workshop),
    @Json(name = "CAR_WASH") CAR_WASH(R.string.poi_gasStation_service_type_carwash);
}
