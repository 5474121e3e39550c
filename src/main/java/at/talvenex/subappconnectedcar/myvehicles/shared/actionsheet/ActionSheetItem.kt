package at.talvenex.subappconnectedcar.myvehicles.shared.actionsheet

import java.io.Serializable

/**
 * Data object representing an entry inside a [BottomSheetChooserViewController].
 */
class ActionSheetItem : Serializable {

    /** The title of the item. Must not be `null`. */
    lateinit var title: String

    /** The subtitle of the item. Can be `null`. */
    var subtitle: String? = null

    /**
     * Constructs an `ActionSheetItem` object with the given `title`.
     * @param title The non-null title.
     */
    constructor(title: String) {
        // Serializable so a list of items can travel in a Bundle under
        // ARG_KEY__ACTION_SHEET_ITEMS; subtitle stays null with this constructor.
        this.title = title
    }

    /**
     * Constructs an `ActionSheetItem` object with the given `title` and `subtitle`
     * @param title The non-null title.
     * @param subtitle The optional subtitle.
     */
    constructor(title: String, subtitle: String) {
        this.title = title
        this.subtitle = subtitle
    }
}
