/*
 * Action sheet row showing a title plus optional text and icon; url and type are carried but not
 * displayed.
 */
package at.talvenex.smr.ui.shared.actionsheet

import at.talvenex.smr.net.model.MobileParkingType

class ActionSheetOpenItem(
    override val itemId: Int,
    val iconRes: Int? = null,
    val title: String,
    val text: String? = null,
    val url: String,
    val type: MobileParkingType? = null
) : ActionSheetItem {
    override var enabled: Boolean = true
}
