/*
 * Describes an action-sheet row by its text, an optional icon and color, and whether a divider
 * follows.
 */
package at.talvenex.smr.ui.shared.actionsheet

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

interface ActionItem : ActionSheetItem {

    @get:StringRes val text: Int
    @get:DrawableRes val iconRes: Int?
    @get:ColorRes val colorRes: Int?
    val showDivider: Boolean
}
