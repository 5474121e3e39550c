/*
 * Adds the search-here button to the passed set in place and returns that same set; a duplicate is
 * ignored.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import at.talvenex.smr.ui.bottomsheet.behavior.UiElement

internal object SearchHereElementAdder : (MutableSet<UiElement>) -> Set<UiElement> {
    override fun invoke(elements: MutableSet<UiElement>): Set<UiElement> =
        elements.apply {
            add(UiElement.SEARCH_HERE_BUTTON)
        }
}
