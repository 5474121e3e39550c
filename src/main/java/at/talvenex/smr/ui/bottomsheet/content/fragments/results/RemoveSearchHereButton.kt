/*
 * Removes the search-here button element from the given set in place and returns that same set. An
 * absent element leaves the set unchanged.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.results

import at.talvenex.smr.ui.bottomsheet.behavior.UiElement

internal object RemoveSearchHereButton: (MutableSet<UiElement>) -> MutableSet<UiElement> {

    override fun invoke(elements: MutableSet<UiElement>): MutableSet<UiElement> {
        elements.remove(UiElement.SEARCH_HERE_BUTTON)
        return elements
    }
}
