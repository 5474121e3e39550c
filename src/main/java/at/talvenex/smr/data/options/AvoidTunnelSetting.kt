/*
 * Lists tunnel-avoidance choices, each tying a view id to a length threshold, with JSON names for
 * Moshi. getString renders ALL with its own text and every other value through a format filled
 * with lengthValue.
 */
package at.talvenex.smr.data.options

import android.content.Context
import at.talvenex.smr.R
import com.squareup.moshi.Json

enum class AvoidTunnelSetting(val id: Int, val lengthValue: Int) {
    @Json(name = "all")
    ALL(R.id.settings_car_tunnel_all, 0),

    @Json(name = "500")
    LONGER_THAN_500(R.id.settings_car_tunnel_500, 500),

    @Json(name = "1000")
    LONGER_THAN_1000(R.id.settings_car_tunnel_1000, 1000),

    @Json(name = "5000")
    LONGER_THAN_5000(R.id.settings_car_tunnel_5000, 5000);

    fun getString(context: Context) = when(this) {
        ALL -> context.getString(R.string.settings_car_avoidTunnels_length_all)
        else -> context.getString(R.string.settings_car_avoidTunnels_length_greaterThan_format, lengthValue)
    }
}
