package at.talvenex.smr.ui.options.items

/**
 * Defines an interface for selectable (or multi-selectable) items which need to contain
 * the state during selection process [isSelected].
 */
interface Selectable {
    /**
     * Defines whether the item is selected or not.
     */
    var isSelected: Boolean

    /**
     * Defines whether the item is interactive; e.g. changing state.
     */
    val isEnabled: Boolean

    /**
     * Override the method to convert the selectable instance to a new instance of type [Selectable].
     * Mostly used to specify a new state in which the item is enabled/disabled.
     */
    fun asEnabled(enabled: Boolean): Selectable
}
