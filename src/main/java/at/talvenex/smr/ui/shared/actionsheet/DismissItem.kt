/*
 * Action sheet item type declaring an optional Int icon and text.
 */
package at.talvenex.smr.ui.shared.actionsheet

interface DismissItem: ActionSheetItem {
    val iconRes: Int?
    val text: Int?
}
