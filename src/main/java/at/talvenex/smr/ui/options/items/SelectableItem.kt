/*
 * A selectable option row with optional icon sources: resource id, asset name, URL and a fallback
 * resource.
 */
package at.talvenex.smr.ui.options.items

data class SelectableItem(
    val id: Int,
    val name: String,
    override var isSelected: Boolean,
    val iconRes: Int? = null,
    val iconAssetName: String? = null,
    val iconUrl: String? = null,
    val fallBackIconRes: Int? = null,
    override val isEnabled: Boolean = true,
) : Selectable {
    /**
     * Returns a new copy with the flag changed and leaves this instance unchanged.
     */
    override fun asEnabled(enabled: Boolean): Selectable {
        return copy(isEnabled = enabled)
    }
}
