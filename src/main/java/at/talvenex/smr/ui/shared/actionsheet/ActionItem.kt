package at.talvenex.smr.ui.shared.actionsheet

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Describes a tappable entry. Any item that has no icon or colour passes null.
 */
interface ActionItem : ActionSheetItem {

    @StringRes val text: Int
    @DrawableRes val iconRes: Int?
    @ColorRes val colorRes: Int?
    val showDivider: Boolean
}
