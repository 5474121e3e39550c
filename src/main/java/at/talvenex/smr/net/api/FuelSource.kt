/*
 * Source of price data, mapped from its JSON name, with a drawable logo, except OTHER, which has
 * no icon.
 */
package at.talvenex.smr.net.api

import androidx.annotation.DrawableRes
import at.talvenex.smr.R
import com.squareup.moshi.Json

enum class FuelSource(@DrawableRes val icon: Int?) {
    @Json(name = "ECONTROL") ECONTROL(R.drawable.ic_atom_logo_e_control),
    @Json(name = "OTHER") OTHER(null),
    @Json(name = "TALVENEX") TALVENEX(R.drawable.talvenex_logo)
}
