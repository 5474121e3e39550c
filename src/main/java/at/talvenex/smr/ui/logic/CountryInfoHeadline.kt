package at.talvenex.smr.ui.logic

/** The heading row (flag and name) of one country in the country information list. */
data class CountryInfoHeadline(val countryCode: String) : CountryInfoListItem
