/*
 * Checkable action sheet row; selected is mutable so its checked state can change.
 */
package at.talvenex.smr.ui.shared.actionsheet

class ActionSheetSelectorItem(
    override val itemId: Int,
    val text: String,
    var selected: Boolean,
    val iconRes: Int? = null
) : ActionSheetItem {
    override var enabled: Boolean = true
}
