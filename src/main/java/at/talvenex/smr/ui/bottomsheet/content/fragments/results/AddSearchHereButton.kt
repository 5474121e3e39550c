/*
 * Adds the search-here button element to the given set in place and returns that same set.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.results

import at.talvenex.smr.ui.bottomsheet.behavior.UiElement

internal object AddSearchHereButton : (MutableSet<UiElement>) -> MutableSet<UiElement> {

    override fun invoke(elements: MutableSet<UiElement>): MutableSet<UiElement> {
        elements.add(UiElement.SEARCH_HERE_BUTTON)
        return elements
    }
}
