/*
 * Holds a row's new selected and enabled states as one value.
 */
package at.talvenex.smr.ui.options.items

data class SelectionChangedPayload(
    val isSelected: Boolean,
    val isEnabled: Boolean
)
