/*
 * Builds chips from selectable items and reacts to user taps on them. Checking a chip unchecks
 * every other checked chip and reports the whole list with only that chip marked selected, while a
 * user uncheck is undone. The chips list is shared by setData, the tap handlers and clear.
 */
package at.talvenex.smr.ui.shared

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import at.talvenex.smr.databinding.ElementSharedChipsGroupBinding
import at.talvenex.smr.ui.options.items.SelectableItem
import at.talvenex.smr.util.extensions.viewBinding

class SingleSelectionChipsGroup(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    var onSelectionChanged: ((List<SelectableItem>) -> Unit)? = null
    val chips: MutableList<TalvenexChip> = mutableListOf()
    private val viewBinding: ElementSharedChipsGroupBinding by viewBinding(ElementSharedChipsGroupBinding::inflate)

    /**
     * Old chips are cleared first so repeated calls replace rather than stack them; each chip's
     * view id is the item id.
     */
    fun setData(items: List<SelectableItem>) {
        clear()
        for (item in items) {
            TalvenexChip(context).apply {
                id = item.id
                showIcon = false
                text = item.name
                isChecked = item.isSelected
                // Tracked here so clear and every tap handler can reach all chips.
                chips.add(this)
                viewBinding.uiRoot.addView(this)
                viewBinding.uiChipsContainer.addView(this)
                // Keeps exactly one chip selected: a user check clears the others, a user uncheck is reverted
                onCheckedChange = { isChecked, isUser ->
                    if (isUser) {
                        if (isChecked) {
                            chips.filter { it.id != item.id && it.isChecked }.forEach { chip ->
                                chip.isChecked = false
                            }
                            // The reported list is rebuilt from the chips; tapping the second of
                            // three gives selected flags false, true, false.
                            onSelectionChanged?.invoke(chips.map { chip ->
                                SelectableItem(chip.id, chip.text, chip.id == item.id)
                            })
                        }
                        else {
                            this.isChecked = true
                        }
                    }
                }
            }

        }
    }

    /**
     * Detaches each tracked chip from both containers, then forgets them; with no chips nothing
     * happens.
     */
    fun clear() {
        chips.forEach { chip ->
            viewBinding.uiRoot.removeView(chip)
            viewBinding.uiChipsContainer.removeView(chip)
        }
        chips.clear()
    }
}
