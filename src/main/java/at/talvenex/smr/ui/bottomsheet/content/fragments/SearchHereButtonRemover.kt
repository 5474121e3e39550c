package at.talvenex.smr.ui.bottomsheet.content.fragments

import at.talvenex.smr.ui.bottomsheet.behavior.UiElement

/**
 * Removes the "Search here" button from the bottom sheet.
 */
object SearchHereButtonRemover : (MutableSet<UiElement>) -> MutableSet<UiElement> {
    override fun invoke(elements: MutableSet<UiElement>): MutableSet<UiElement> {
        // Mutates the caller's set in place and returns it; if the button is absent, the set is
        // left unchanged.
        return elements.apply {
            remove(UiElement.SEARCH_HERE_BUTTON)
        }
    }
}
