/*
 * A list row showing a title next to a RadioButton, inflated from one layout by every constructor.
 * setChecked keeps the title colour and the RadioButton state in step. setCheckedChangeListener
 * exposes the RadioButton's change events, which BottomSheetChooserViewController clears, sets and
 * re-attaches when it rebinds a recycled row.
 */
package at.talvenex.subappconnectedcar.myvehicles.shared.actionsheet

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import at.talvenex.subappconnectedcar.R

class SingleSelectionItemView : LinearLayout {
    private var vTitle: TextView
    private var vRadioButton: RadioButton

    constructor(context: Context?) : super(context) {
        // Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
        // so the findViewById calls after it can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.smartconnect__single_selection_item_view, this, true)
        vTitle = findViewById(R.id.smartconnect__single_select_item_title)
        vRadioButton = findViewById(R.id.smartconnect__single_select_item_radiobutton)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.smartconnect__single_selection_item_view, this, true)
        vTitle = findViewById(R.id.smartconnect__single_select_item_title)
        vRadioButton = findViewById(R.id.smartconnect__single_select_item_radiobutton)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.smartconnect__single_selection_item_view, this, true)
        vTitle = findViewById(R.id.smartconnect__single_select_item_title)
        vRadioButton = findViewById(R.id.smartconnect__single_select_item_radiobutton)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(getContext()).inflate(R.layout.smartconnect__single_selection_item_view, this, true)
        vTitle = findViewById(R.id.smartconnect__single_select_item_title)
        vRadioButton = findViewById(R.id.smartconnect__single_select_item_radiobutton)
    }

    fun setTitle(title: String) {
        vTitle.text = title
    }

    /**
     * Set the checked status of the item view
     *
     * @param checked The new checked state
     */
    fun setChecked(checked: Boolean) {
        // The colour is set first and the RadioButton second. Setting the button's state can call
        // its change listener, which then sees the row already recoloured.
        setTextHighlighted(checked)
        setCheckboxChecked(checked)
    }

    /**
     * Highlight the text in the view.
     *
     * @param selected Specify whether the item view has been selected.
     */
    fun setTextHighlighted(selected: Boolean) {
        // Checked rows use the enabled text colour and unchecked rows the disabled one, so the
        // title shows the selection even apart from the RadioButton.
        if (selected) {
            vTitle.setTextColor(context.resources.getColor(R.color.smartconnect__statistics_enable_text_color))
        } else {
            vTitle.setTextColor(context.resources.getColor(R.color.smartconnect__statistics_disable_text_color))
        }
    }

    /**
     * Set the radio button checked
     *
     * @param checked The new checked state
     */
    private fun setCheckboxChecked(checked: Boolean) {
        // A change in isChecked fires the RadioButton's OnCheckedChangeListener, if one is set.
        // Setting the state it already has fires nothing.
        vRadioButton.isChecked = checked
    }

    fun setCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        // Passing null detaches the listener, so the row can then be checked from code without
        // reporting the change.
        vRadioButton.setOnCheckedChangeListener(listener)
    }
}
