package at.talvenex.smr.ui.shared.actionsheet

import androidx.annotation.IdRes
import androidx.annotation.StringRes

/** A title row of an action sheet: text only, not tappable. */
data class ActionSheetHeaderItem(
    @StringRes val text: Int,
    @IdRes override val itemId: Int? = null,
    override var enabled: Boolean = false,
) : ActionSheetItem
