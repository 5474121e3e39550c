package at.talvenex.smr.ui.bottomsheet.content.fragments

import at.talvenex.smr.ui.bottomsheet.behavior.UiElement

/**
 * Removes the UI element [UiElement.SEARCH_HERE_BUTTON] from the bottom sheet.
 */
object CategoriesSelectedButtonRemover : (MutableSet<UiElement>) -> MutableSet<UiElement> {
    override fun invoke(elements: MutableSet<UiElement>): MutableSet<UiElement> {
        // The same set instance is mutated and returned, so anyone holding that set sees the
        // removal.
        return elements.apply {
            remove(UiElement.SEARCH_HERE_BUTTON)
        }
    }
}
