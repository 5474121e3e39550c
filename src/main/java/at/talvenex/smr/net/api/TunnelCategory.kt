package at.talvenex.smr.net.api

import androidx.annotation.DrawableRes
import at.talvenex.smr.R
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * The single constant is read and written as "TUNNEL". Its icons and label come from app
 * resources.
 */
@Parcelize
enum class TunnelCategory : PoiItemCategory {
    @Json(name = "TUNNEL")
    TUNNEL;

    @DrawableRes
    override fun getIcon(): Int {
        return R.drawable.ic_tunnel
    }

    @DrawableRes
    override fun getPinIcon(): Int {
        return R.drawable.ic_tunnel_black
    }

    override fun getLabel(): Int {
        return R.string.poi_category_tunnels
    }
}
