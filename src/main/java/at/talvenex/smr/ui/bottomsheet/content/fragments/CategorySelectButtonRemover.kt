package at.talvenex.smr.ui.bottomsheet.content.fragments

import at.talvenex.smr.ui.bottomsheet.behavior.UiElement

/**
 * This object is responsible for removing the "Search here" button from the UI when a category is selected.
 */
object CategorySelectButtonRemover : (MutableSet<UiElement>) -> MutableSet<UiElement> {
    override fun invoke(elements: MutableSet<UiElement>): MutableSet<UiElement> {
        // Mutates the caller's set in place. Returning that set lets several removers be applied
        // one after another.
        return elements.apply {
            remove(UiElement.SEARCH_HERE_BUTTON)
        }
    }

}
