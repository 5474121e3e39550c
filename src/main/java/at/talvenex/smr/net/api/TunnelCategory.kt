/*
 * Single-value category for tunnels, mapped to the JSON string "TUNNEL", supplying the list icon,
 * map pin icon and label string resources that PoiItemCategory asks for.
 */
package at.talvenex.smr.net.api

import androidx.annotation.DrawableRes
import at.talvenex.smr.R
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
enum class TunnelCategory : PoiItemCategory {
    @Json(name = "TUNNEL")
    TUNNEL;

    @get:DrawableRes
    override val icon: Int get() {
        return R.drawable.ic_tunnel
    }

    @get:DrawableRes
    override val pinIcon: Int get() {
        return R.drawable.ic_tunnel_black
    }

    override val label: Int get() {
        return R.string.poi_category_tunnels
    }
}
