package at.talvenex.shared.stackcontainer

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

// View types: 1020 header, 1021 section, 1022 item, 1023 footer
class GenericRecyclerViewAdapter : RecyclerView.Adapter<GenericRecyclerViewAdapter.ItemViewHolder>() {
    private var dataSource: StackViewDataSource? = null
    private var delegate: StackViewDelegate? = null
    private var totalItemsCount = 0
    private val sections = SparseArray<Int>()
    private val items = SparseArray<Pair<Int, Int>>()

    /**
     * Rebuilds the position maps from the data source. Header, section and item rows are laid out
     * in that order, and the footer is not stored because it is always the last position. For
     * example, with a header and sections of 3 and 1 items: header 0, section 0 at 1, items 2 to
     * 4, section 1 at 5, item 6, footer 7, count 8.
     */
    private fun setupAccordingToDataSource() {
        // Clear the old state first so stale positions don't survive when sections shrink or the
        // data source is gone.
        totalItemsCount = 0
        sections.clear()
        items.clear()

        dataSource?.let { dataSource ->
            var index = 0
            if (dataSource.shouldShowHeaderView()) {
                index += 1
                totalItemsCount += 1
            }

            val numberOfSections = dataSource.getNumberOfSections()
            totalItemsCount += numberOfSections
            repeat(numberOfSections) { sectionIndex ->
                sections.put(index, sectionIndex)
                index += 1

                val itemCountOfThisSection = dataSource.getNumberOfItems(sectionIndex)
                repeat(itemCountOfThisSection) { itemIndex ->
                    items.put(index, Pair(sectionIndex, itemIndex))
                    index += 1
                }
                totalItemsCount += itemCountOfThisSection
            }
            if (dataSource.shouldShowFooterView()) {
                totalItemsCount += 1
            }
        }
    }

    fun updateAccordingToDelegateAndNotifyDataSetChanged() {
        delegate?.let { updateDelegateAndNotifyDataSetChanged(it) }
    }

    fun updateDelegateAndNotifyDataSetChanged(stackViewDelegate: StackViewDelegate) {
        delegate = stackViewDelegate
        // The data source is read from the delegate again on every refresh.
        dataSource = delegate?.getDataSource()
        setupAccordingToDataSource()
        notifyDataSetChanged()
    }

    fun notifySectionChanged(section: Int) {
        val adapterPosition = getAdapterPosition(section)
        if (adapterPosition >= 0) {
            notifyItemChanged(adapterPosition)
        }
    }

    fun notifyItemChanged(section: Int, item: Int) {
        val adapterPosition = getAdapterPosition(section, item)
        if (adapterPosition >= 0) {
            notifyItemChanged(adapterPosition)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val itemIndexPair = getItemIndexPair(position)
        if (itemIndexPair != null) {
            // The delegate may split items into its own view types. Without a delegate, every item
            // uses VIEW_TYPE_ITEM.
            return delegate?.getItemViewType(itemIndexPair.first, itemIndexPair.second)
                ?: StackViewDelegate.VIEW_TYPE_ITEM
        }

        val sectionIndex = getSectionIndex(position)
        if (sectionIndex != null) {
            return StackViewDelegate.VIEW_TYPE_SECTION
        }

        dataSource?.let { dataSource ->
            when {
                position == 0 && dataSource.shouldShowHeaderView() -> {
                    return StackViewDelegate.VIEW_TYPE_HEADER
                }
                // The footer is recognised only by being the last position, so it depends on
                // totalItemsCount matching the layout built in setupAccordingToDataSource.
                position == itemCount - 1 && dataSource.shouldShowFooterView() -> {
                    return StackViewDelegate.VIEW_TYPE_FOOTER
                }
            }
        }

        // Positions that match no known row report -1, which onCreateViewHolder turns into an item
        // view.
        return -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val delegate = delegate ?: throw IllegalStateException("missing delegate")
        val view = when (viewType) {
            StackViewDelegate.VIEW_TYPE_SECTION -> {
                delegate.onCreateSectionView(parent)
            }
            StackViewDelegate.VIEW_TYPE_HEADER -> {
                // If there is no header view, an item view is created instead, so a holder is
                // always returned.
                delegate.onCreateHeaderView(parent) ?: delegate.onCreateItemView(parent, viewType)
            }
            StackViewDelegate.VIEW_TYPE_ITEM -> {
                delegate.onCreateItemView(parent, viewType)
            }
            StackViewDelegate.VIEW_TYPE_FOOTER -> {
                delegate.onCreateFooterView(parent) ?: delegate.onCreateItemView(parent, viewType)
            }
            else -> {
                delegate.onCreateItemView(parent, viewType)
            }
        }
        return ItemViewHolder(view)
    }

    /**
     * Only section and item rows are bound. Header and footer views get no bind callback.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        if (getSectionIndex(position) != null) {
            val sectionIndex = sections.get(position)
            delegate?.let { delegate ->
                delegate.onSectionViewCreated(holder.itemView, sectionIndex)
            }
        }
        if (getItemIndexPair(position) != null) {
            val itemPair = items.get(position)
            val itemViewType = getItemViewType(position)
            delegate?.let { delegate ->
                delegate.onItemViewCreated(holder.itemView, itemViewType, itemPair.first, itemPair.second)
            }
        }
    }

    override fun getItemCount(): Int {
        return totalItemsCount
    }

    /**
     * Returns the associated section of this position or null if this position is not available
     * for sections.
     */
    fun getSectionIndex(adapterPosition: Int): Int? {
        if (sections.indexOfKey(adapterPosition) < 0) {
            return null
        }
        return sections.get(adapterPosition)
    }

    /**
     * Returns the associated item of this position or null if this position is not available for
     * items. The first value of the [Pair] holds the section index and the second value the actual
     * item index.
     */
    fun getItemIndexPair(adapterPosition: Int): Pair<Int, Int>? {
        if (items.indexOfKey(adapterPosition) < 0) {
            return null
        }
        return items.get(adapterPosition)
    }

    /**
     * Returns the adapter position of the section or -1 if something else went wrong. This method
     * can be used to scroll to a specific section.
     */
    fun getAdapterPosition(section: Int): Int {
        if (section < 0) {
            return -1
        }
        dataSource?.let { dataSource ->
            var index = 0
            if (dataSource.shouldShowHeaderView()) {
                index += 1
            }

            // Each earlier section takes its own row plus its item rows.
            repeat(section) { i ->
                index += 1 + dataSource.getNumberOfItems(i)
            }

            return index
        }
        return -1
    }

    /**
     * Returns the adapter position of the item within the given section. This method can be used
     * to scroll to a specific item. It returns -1 if something went wrong.
     */
    fun getAdapterPosition(section: Int, item: Int): Int {
        if (section < 0 || item < 0) {
            return -1
        }
        dataSource?.let { dataSource ->
            var index = 0
            if (dataSource.shouldShowHeaderView()) {
                index += 1
            }

            if (section == 0) {
                // skip the section view preceding the items
                return index + (item + 1)
            }

            repeat(section) { i ->
                index += 1 + dataSource.getNumberOfItems(i)
            }

            // The +1 skips this section's own row. With a header, section 1 item 0 follows header
            // 1 plus section 0 with 3 items (4 rows), giving 1 + 4 + 1 = 6.
            return index + (item + 1)
        }
        return -1
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
