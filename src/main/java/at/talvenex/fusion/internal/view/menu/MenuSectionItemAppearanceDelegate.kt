/*
 * Callback that lets an implementation style a menu item's view from the item.
 */
package at.talvenex.fusion.internal.view.menu

import android.view.View

internal interface MenuSectionItemAppearanceDelegate {
    fun onPrepareMenuSectionItem(item: MenuSectionItem, itemView: View)
}
