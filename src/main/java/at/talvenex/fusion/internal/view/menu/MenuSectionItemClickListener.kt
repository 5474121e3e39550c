/*
 * Single-method click callback; as a fun interface it accepts lambdas.
 */
package at.talvenex.fusion.internal.view.menu

import android.view.View

internal fun interface MenuSectionItemClickListener {
    fun onMenuSectionItemClick(item: MenuSectionItem, itemView: View)
}
