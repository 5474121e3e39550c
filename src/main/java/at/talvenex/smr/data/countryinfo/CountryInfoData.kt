/*
 * Parcelable country info holding a country code and its info items.
 */
package at.talvenex.smr.data.countryinfo

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class CountryInfoData(

    val countryCode: String,
    val items: List<CountryInfoItem>
) : Parcelable
