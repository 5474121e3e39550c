package at.talvenex.shared.stackcontainer

/**
 * Supplies section and item counts, and whether header and footer rows appear.
 */
interface StackViewDataSource {

    fun shouldShowHeaderView(): Boolean
    fun shouldShowFooterView(): Boolean

    /**
     * @return The number of data sections
     */
    fun getNumberOfSections(): Int

    /**
     * Returns the number of items in a specific section.
     * 
     * @param section The section number.
     * @return The number of items.
     */
    fun getNumberOfItems(section: Int): Int

}
