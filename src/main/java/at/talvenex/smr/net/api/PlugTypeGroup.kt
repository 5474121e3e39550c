/*
 * Groups plug types into the choices offered in settings, each tied to a view id, a title string
 * and an icon. `byIdRes` maps a selected view id back to its group. The hand-written Parcelable
 * support writes only the constant's name, so a group can travel in a `Parcel` and be restored
 * with `valueOf`. Plug types without a group of their own, such as `TESLA` and `CCS_TYP1`, are
 * collected under `UNKNOWN`.
 */
package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import at.talvenex.smr.R

enum class PlugTypeGroup(@IdRes val idRes: Int,
                         @StringRes val titleRes: Int,
                         @DrawableRes val iconRes: Int,
                         val plugs: List<PlugType>): Parcelable {
    TYP2(R.id.settings_efuel_plug_type_typ2,
            R.string.settings_efuel_plug_type_typ2,
            R.drawable.ic_e_plug_typ2,
            listOf(PlugType.TYP2)),
    CCS(R.id.settings_efuel_plug_type_ccs,
            R.string.settings_efuel_plug_type_ccs,
            R.drawable.ic_e_plug_ccs_typ2,
            listOf(PlugType.CCS_TYP2)),
    CHADEMO(R.id.settings_efuel_plug_type_CHAdeMo,
            R.string.settings_efuel_plug_type_CHAdeMo,
            R.drawable.ic_e_plug_ch_ade_mo,
            listOf(PlugType.CHA_DE_MO)),
    TYP1(R.id.settings_efuel_plug_type_typ1,
            R.string.settings_efuel_plug_type_typ1,
            R.drawable.ic_e_plug_typ1,
            listOf(PlugType.TYP1)),
    SCHUKO(R.id.settings_efuel_plug_type_schuko,
            R.string.settings_efuel_plug_type_schuko,
            R.drawable.ic_e_plug_schuko,
            listOf(PlugType.SCHUKO)),
    /**
     * One choice covers both the three-pole and the five-pole CEE plugs and shows the three-pole
     * icon.
     */
    CEE(R.id.settings_efuel_plug_type_cee,
            R.string.settings_efuel_plug_type_cee,
            R.drawable.ic_e_plug_cee_three,
            listOf(PlugType.CEE_THREE_POLE, PlugType.CEE_FIVE_POLE)),
    UNKNOWN(R.id.settings_efuel_plug_type_unknown,
            R.string.settings_efuel_plug_type_unknown,
            R.drawable.ic_charger,
            listOf(PlugType.UNKNOWN,
                    PlugType.IEC_60309_2_RED_32A,
                    PlugType.TYP3,
                    PlugType.TESLA,
                    PlugType.CCS_TYP1)
    );

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Only the constant name is written, so `createFromParcel` must read exactly one string
        // back.
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlugTypeGroup> = Creator()

        fun byIdRes(@IdRes idRes: Int): PlugTypeGroup
        {
            // `first` throws `NoSuchElementException` when no group has this id, so callers must
            // pass one of the ids declared above.
            return PlugTypeGroup.values().first { it.idRes == idRes }
        }
    }

    class Creator : Parcelable.Creator<PlugTypeGroup> {
        override fun createFromParcel(parcel: Parcel): PlugTypeGroup {
            // `valueOf` throws `IllegalArgumentException` for a name that is not a constant, and
            // `!!` throws if the parcel holds a null string.
            return PlugTypeGroup.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PlugTypeGroup?> {
            return arrayOfNulls(size)
        }
    }
}
