/*
 * Parcelable titled country info section holding its sub items and a type.
 */
package at.talvenex.smr.data.countryinfo

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class CountryInfoItem(
    val title: String,
    val items: List<CountryInfoSubItem>,
    val type: CountryItemInfoType
) : Parcelable
