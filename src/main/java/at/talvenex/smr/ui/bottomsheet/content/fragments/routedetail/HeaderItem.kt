package at.talvenex.smr.ui.bottomsheet.content.fragments.routedetail

import androidx.annotation.StringRes

/**
 * @property [headerTextRes] The text resource id of the header
 */
data class HeaderItem(@StringRes val headerTextRes: Int)
