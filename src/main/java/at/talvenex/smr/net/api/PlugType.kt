/*
 * Maps each plug code sent by the API to an enum constant that carries a string resource and a
 * drawable resource for display. Moshi matches the `@Json` names, so a code's JSON spelling may
 * differ from the constant name. Both resources default to null in the constructor, but every
 * constant supplies both.
 */
package at.talvenex.smr.net.api

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import at.talvenex.smr.R
import com.squareup.moshi.Json

/**
 * List of plugs for charging stations.
 */
enum class PlugType(@StringRes val titleRes: Int? = null, @DrawableRes val iconRes: Int? = null) {
    @Json(name = "TYP2") TYP2(R.string.efuel_plug_type_typ2, R.drawable.ic_e_plug_typ2),
    @Json(name = "CCS_TYP2") CCS_TYP2(R.string.efuel_plug_type_ccs_typ2, R.drawable.ic_e_plug_ccs_typ2),
    @Json(name = "CEE_THREE_POLE") CEE_THREE_POLE(R.string.efuel_plug_type_cee_three, R.drawable.ic_e_plug_cee_three),
    @Json(name = "CEE_FIVE_POLE") CEE_FIVE_POLE(R.string.efuel_plug_type_cee_five, R.drawable.ic_e_plug_cee_five),
    /**
     * The JSON code "SCHUKO_PLUG" maps to the shorter constant `SCHUKO`.
     */
    @Json(name = "SCHUKO_PLUG") SCHUKO(R.string.efuel_plug_type_schuko, R.drawable.ic_e_plug_schuko),
    @Json(name = "CHA_DE_MO") CHA_DE_MO(R.string.efuel_plug_type_CHAdeMo, R.drawable.ic_e_plug_ch_ade_mo),
    @Json(name = "UNKNOWN") UNKNOWN(R.string.efuel_plug_type_unknown, R.drawable.ic_e_station),
    @Json(name = "TYP1") TYP1(R.string.efuel_plug_type_typ1, R.drawable.ic_e_plug_typ1),
    @Json(name = "CCS_TYP1") CCS_TYP1(R.string.efuel_plug_type_ccs_typ1, R.drawable.ic_e_plug_ccs_typ1),
    /**
     * `TESLA` and `TYP3` reuse the Type 2 plug icon.
     */
    @Json(name = "TESLA") TESLA(R.string.efuel_plug_type_tesla, R.drawable.ic_e_plug_typ2),
    @Json(name = "TYP3") TYP3(R.string.efuel_plug_type_unknown, R.drawable.ic_e_plug_typ2),
    @Json(name = "IEC_60309-2_RED_32A") IEC_60309_2_RED_32A(R.string.efuel_plug_type_unknown, R.drawable.ic_e_station)
}
