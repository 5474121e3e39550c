/*
 * Lists the fuel choices, each with an Int id and a string resource for its title, and maps each
 * one to a POI sort order and a tracking label. Instances cross Parcels by constant name and Moshi
 * by their @Json names.
 */
package at.talvenex.smr.data.options

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import at.talvenex.smr.R
import at.talvenex.smr.net.api.PoiSort

import com.squareup.moshi.Json

enum class FuelType(
  internal val id: Int,
  internal val titleRes: Int
) : Parcelable {

  /**
   * JSON uses GASOLINE_SUPER for this constant, while writeToParcel stores the Kotlin name
   * GASOLINE.
   */
  @Json(name = "GASOLINE_SUPER")
  GASOLINE(0, R.string.fuel_type_gasoline),

  @Json(name = "DIESEL")
  DIESEL(1, R.string.fuel_type_diesel),

  @Json(name = "NATURAL_GAS")
  NATURAL_GAS(8, R.string.fuel_type_naturalGas),

  @Json(name = "UNKNOWN")
  UNKNOWN(12, R.string.placeholder_string);

  internal fun getTitle(context: Context): String = context.getString(titleRes)

  internal fun getSortType(): PoiSort =
      when (this) {
        GASOLINE -> PoiSort.FUEL_PRICE_GASOLINE_SUPER_ASC
        DIESEL -> PoiSort.FUEL_PRICE_DIESEL_ASC
        NATURAL_GAS -> PoiSort.FUEL_PRICE_NATURAL_GAS_ASC
        // UNKNOWN sorts by the plain gasoline price, not the super price used for GASOLINE.
        UNKNOWN -> PoiSort.FUEL_PRICE_GASOLINE_ASC
      }

  // returns type string required for tracking implementation
  fun getTrackingType(): String? =
      when (this) {
        GASOLINE -> "super"
        DIESEL -> "diesel"
        NATURAL_GAS -> "cng"
        else -> null
      }

  override fun describeContents(): Int = 0
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(name)
  }

  class Creator : Parcelable.Creator<FuelType> {
    /**
     * valueOf throws IllegalArgumentException for a name with no matching constant, and a null
     * string fails at the !! operator.
     */
    override fun createFromParcel(`in`: Parcel): FuelType = valueOf(`in`.readString()!!)

    override fun newArray(size: Int): Array<FuelType?> = arrayOfNulls(size)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<FuelType> = Creator()
  }
}
