/*
 * A header entry for the history list: a string-resource title paired with a callback.
 */
package at.talvenex.smr.ui.search

import androidx.annotation.StringRes

data class HistoryHeaderItem(
    @StringRes val titleRes: Int,
    val callback: () -> Unit,
) : HistoryItem
