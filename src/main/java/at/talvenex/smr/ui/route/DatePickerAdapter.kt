/*
 * RecyclerView adapter that shows the text half of each string/int pair and colours the entry at
 * centerPos differently from the rest. updateAdapter swaps in a new list and returns where the
 * previously centred label now sits. updateCenterPosition moves the highlight, tells the optional
 * listener, and redraws every row.
 */
package at.talvenex.smr.ui.route

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ItemDatepickerBinding

typealias OnCenterPositionChanged = ((Int) -> Unit)?

class DatePickerAdapter : RecyclerView.Adapter<DatePickerAdapter.ItemViewHolder>() {

    val items = mutableListOf<Pair<String, Int>>()

    var centerPos: Int = 0

    var onCenterPositionChanged: OnCenterPositionChanged = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int) = ItemViewHolder(
        LayoutInflater.from(viewGroup.context).inflate(
            R.layout.item_datepicker, viewGroup, false
        )
    )

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(itemViewHolder: ItemViewHolder, position: Int) {
        // Only the pair's first value is displayed; the centre check compares positions, not
        // labels.
        itemViewHolder.bindView(items[position].first, (position == centerPos))
    }

    fun updateAdapter(items: List<Pair<String, Int>>): Int {
        // Guard needed because centerPos can point past the end of the old list, e.g. when it was
        // empty.
        val lastSelected = if (centerPos < this.items.size) this.items[centerPos] else null
        this.items.clear()
        this.items.addAll((items))
        notifyDataSetChanged()

        // Matches by label only: if the old centre was "Tue" and the new list has "Tue" at index
        // 4, this returns 4, otherwise 0. centerPos itself is left unchanged here.
        return (this.items.indexOfFirst { it.first == lastSelected?.first }).takeIf { it >= 0 }
            ?: 0
    }

    fun updateCenterPosition(pos: Int) {
        // Repeating the same position neither calls the listener nor redraws.
        if (centerPos == pos) return

        centerPos = pos
        onCenterPositionChanged?.invoke(pos)
        notifyDataSetChanged()
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val viewBinding = ItemDatepickerBinding.bind(itemView)

        fun bindView(value: String, isCenter: Boolean) {
            viewBinding.uiDatePickerText.text = value

            if (isCenter) {
                viewBinding.uiDatePickerText.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.dark_on_brand
                    )
                )
            } else {
                viewBinding.uiDatePickerText.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.black_10
                    )
                )
            }
        }
    }
}
