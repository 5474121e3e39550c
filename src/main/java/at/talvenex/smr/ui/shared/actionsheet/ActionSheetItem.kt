/*
 * Base of every action-sheet entry, with an optional id and a mutable enabled flag.
 */
package at.talvenex.smr.ui.shared.actionsheet

import androidx.annotation.IdRes

interface ActionSheetItem {

    @get:IdRes val itemId: Int?
    var enabled: Boolean
}
