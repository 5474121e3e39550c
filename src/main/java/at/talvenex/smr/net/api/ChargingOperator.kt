/*
 * Defines three charging operators, each tied to a view id, a title string and an icon. Each is
 * made parcelable by writing only the constant's name, which the nested Creator turns back into a
 * constant with valueOf.
 */
package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import at.talvenex.smr.R

enum class ChargingOperator(@IdRes val idRes: Int, @StringRes val titleRes: Int, @DrawableRes val iconRes: Int) : Parcelable {
    CPO(
        R.id.settings_efuel_operator_cpo,
        R.string.settings_efuel_operator_cpo,
        R.drawable.ic_e_operator_cpo,
    ),
    EMP(
        R.id.settings_efuel_operator_emp,
        R.string.settings_efuel_operator_emp,
        R.drawable.ic_e_charging_talvenex
    ),
    OTHERS(
        R.id.settings_efuel_operator_others,
        R.string.settings_efuel_operator_others,
        R.drawable.ic_e_charging
    );

    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.name)
    }

    companion object {

        val operatorÖAMTC = listOf(CPO, EMP)

        val operatorEMPOthers = listOf(EMP, OTHERS)

        val operatorCPOOthers = listOf(CPO, OTHERS)

        /**
         * Returns the operator whose idRes matches; an id that no constant carries makes first
         * throw NoSuchElementException.
         */
        fun byIdRes(@IdRes idRes: Int) = values().first { it.idRes == idRes }

        @JvmField
        val CREATOR: Parcelable.Creator<ChargingOperator> = Creator()
    }

    class Creator : Parcelable.Creator<ChargingOperator> {

        /**
         * The name written by writeToParcel must match a constant, or valueOf throws
         * IllegalArgumentException.
         */
        override fun createFromParcel(parcel: Parcel) = ChargingOperator.valueOf(parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<ChargingOperator>(size)
    }
}
