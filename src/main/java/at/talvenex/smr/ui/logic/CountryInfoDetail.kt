/*
 * Holds one country's info section of one type, with its title and sub-items, collapsed unless
 * stated otherwise.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.countryinfo.CountryInfoSubItem
import at.talvenex.smr.data.countryinfo.CountryItemInfoType

data class CountryInfoDetail(
    val countryCode: String,
    val infoType: CountryItemInfoType,
    val title: String,
    val content: List<CountryInfoSubItem>,
    val collapsed: Boolean = true
): CountryInfoListItem
