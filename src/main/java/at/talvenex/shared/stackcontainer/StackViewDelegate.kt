/*
 * Declares the callbacks a StackContainerLayout delegate implements: supplying a data source, item
 * view types, and creating and binding header, section, item and footer views, plus fixed
 * view-type codes.
 */
package at.talvenex.shared.stackcontainer

import android.view.View
import android.view.ViewGroup

interface StackViewDelegate {

    fun getDataSource(): StackViewDataSource

    /**
     * Returns the item view type for an item at the [section]/[item] position.
     */
    fun getItemViewType(section: Int, item: Int): Int?

    fun onCreateSectionView(parent: ViewGroup): View

    fun onSectionViewCreated(view: View, section: Int)

    fun onCreateItemView(parent: ViewGroup, viewType: Int): View

    fun onItemViewCreated(view: View, viewType: Int, section: Int, item: Int)

    fun onCreateHeaderView(parent: ViewGroup): View

    fun onCreateFooterView(parent: ViewGroup): View

    /**
     * Fixed codes for the four row kinds, consecutive from 1020 for the header to 1023 for the
     * footer.
     */
    companion object {
        const val VIEW_TYPE_HEADER = 1020
        const val VIEW_TYPE_SECTION = 1021
        const val VIEW_TYPE_ITEM = 1022
        const val VIEW_TYPE_FOOTER = 1023
    }

}
