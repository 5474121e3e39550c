/*
 * Shows a list of items in a RecyclerView, choosing each item's layout by matching its exact
 * runtime class against layouts registered with addLayout. Every item class must be registered
 * before items are shown, because getItemViewType, onCreateViewHolder and both onBindViewHolder
 * overloads look layouts up by class or viewType and throw when none matches. Items are replaced
 * either wholesale with a full refresh or through a DiffUtil pass, whose payloads from
 * createChangePayload go to the layout's payloadHandler before any full bind.
 */
package at.talvenex.smr.util.recyclerview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

open class EasyAdapter<T : Any> constructor(private val createChangePayload: ((oldItem: T, newItem: T) -> Any?)? = null) :
    RecyclerView.Adapter<EasyAdapter.ViewHolder>() {
    private var recyclerView: RecyclerView? = null

    open val items: MutableList<T> = mutableListOf()
    protected val itemLayouts: MutableList<AdapterItemLayout<T>> = mutableListOf()
    protected val itemTypes = mutableMapOf<Int, AdapterItemLayout<T>>()

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemLayout = itemTypes[viewType]!!
        val view = LayoutInflater.from(parent.context).inflate(itemLayout.layout, parent, false)
        return ViewHolder(view)
    }

    fun <X : T> addLayout(classHandler: AdapterItemLayout<X>) {
        // The cast is unchecked; handlers still only see X, since binding passes an item only to
        // the layout whose clazz equals its runtime class.
        itemLayouts.add(classHandler as AdapterItemLayout<T>)
        itemTypes[classHandler.viewType] = classHandler as AdapterItemLayout<T>
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // Exact class equality: an instance of a subclass of a registered class matches nothing
        // and first throws NoSuchElementException; with duplicate classes the earliest
        // registration wins.
        val itemLayout = itemLayouts.first { it.clazz == item::class }
        itemLayout.handler(holder.itemView, items[position], position)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        val item = items[position]
        val itemLayout = itemLayouts.first { it.clazz == item::class }
        // A true result means the payloads were applied in place; a null handler or false falls
        // through to super, which does a full bind. RecyclerView also calls this with empty
        // payloads, and true then skips that full bind too.
        if (itemLayout.payloadHandler?.invoke(holder.itemView, payloads) != true) {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Returns the matched layout's own viewType; the key search only confirms it was
        // registered.
        return itemTypes.keys.first { type -> itemLayouts.first { it.clazz == items[position]::class }.viewType == type }
    }

    open fun setItemsAndNotify(newList: List<T>) {
        this.items.clear()
        this.items.addAll(newList)
        notifyDataSetChanged()
    }

    /**
     * Replaces items before dispatching, so rebinds triggered by the dispatch read the new list;
     * diffResult must describe the old contents against newList.
     */
    open fun setItems(newList: List<T>, diffResult: DiffUtil.DiffResult) {
        this.items.clear()
        this.items.addAll(newList)
        diffResult.dispatchUpdatesTo(this)
    }

    open fun updateItems(
        newList: List<T>,
        areItemsTheSame: (items: Pair<T, T>, positions: Pair<Int, Int>) -> Boolean,
        areContentsTheSame: (items: Pair<T, T>, positions: Pair<Int, Int>) -> Boolean,
    ) {
        // Computed synchronously on the calling thread while items still holds the old list.
        val diffResult =
            DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize(): Int {
                    return items.size
                }

                override fun getNewListSize(): Int {
                    return newList.size
                }

                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    return areItemsTheSame(
                        items[oldItemPosition] to newList[newItemPosition],
                        oldItemPosition to newItemPosition
                    )
                }

                override fun areContentsTheSame(
                    oldItemPosition: Int, newItemPosition: Int
                ): Boolean {
                    return areContentsTheSame(
                        items[oldItemPosition] to newList[newItemPosition],
                        oldItemPosition to newItemPosition
                    )
                }

                override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
                    // A payload is built only when both positions exist and createChangePayload
                    // was given; otherwise super yields null and the item is fully rebound.
                    val oldItem = items.getOrNull(oldItemPosition)
                    val newItem = newList.getOrNull(newItemPosition)
                    return if (oldItem != null && newItem != null && createChangePayload != null) {
                        createChangePayload.invoke(oldItem, newItem)
                    } else {
                        super.getChangePayload(oldItemPosition, newItemPosition)
                    }
                }
            })
        setItems(newList, diffResult)
    }
}
