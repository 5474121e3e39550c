/*
 * Defines the dismiss entry type, where each value carries an id, an optional text and icon, and a
 * mutable enabled flag.
 */
package at.talvenex.smr.ui.shared.actionsheet

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes

enum class ActionSheetDismissItem(
    @IdRes override val itemId: Int,
    @StringRes override val text: Int? = null,
    @DrawableRes override val iconRes: Int? = null,
    override var enabled: Boolean = true
) : DismissItem
