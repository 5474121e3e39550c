/*
 * Action sheet row wrapping a NavigationProvider whose title and subtitle fill the row; enabled
 * starts true.
 */
package at.talvenex.smr.ui.shared.actionsheet

import at.talvenex.smr.ui.bottomsheet.content.fragments.results.NavigationProvider

class ActionSheetNavigationProviderItem(
    override val itemId: Int,
    val navigationProvider: NavigationProvider
) : ActionSheetItem {
    override var enabled: Boolean = true
}
