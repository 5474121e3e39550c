/*
 * Builds the category edit form as a scrolling view: it inflates one layout into itself and keeps
 * references to a color picker, a symbol picker, a name field and a delete button. Every
 * constructor repeats the same inflation and lookups, so the fields are ready whichever
 * constructor Android or code calls. Callers get the pickers through getters, read and write the
 * name through categoryName, and set the delete button's visibility and action. The name field
 * gets a clear button whose state follows focus.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.category

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ScrollView

import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.pickerview.PickerView
import at.talvenex.subappconnectedcar.utils.SmartConnectViewUtils

/**
 * The lateinit fields are filled by findViewById, so the layout must contain these IDs with
 * matching widget types; as a ScrollView it also needs exactly one root child.
 */
class CategoryDetailFragmentView : ScrollView {

    /**
     * Null until setPresenter is called after construction.
     */
    private var mPresenter: CategoryDetailFragmentViewPresenterImpl? = null
    private lateinit var vColorPicker : PickerView
    private lateinit var vSymbolPicker : PickerView
    private lateinit var vCategoryName : EditText
    private lateinit var vDeleteButton : Button

    constructor(context: Context): super(context){
        // attachToRoot is true, so the layout's root becomes this view's child and the
        // findViewById calls below can find it.
        LayoutInflater.from(context).inflate(R.layout.smartconnect__settings_category_detail_fragment_view_layout, this, true)
        vColorPicker = findViewById(R.id.smartconnect__settings_color_picker_view_container)
        vSymbolPicker = findViewById(R.id.smartconnect__settings_symbol_picker_view_container)
        vCategoryName = findViewById(R.id.smartconnect__settings_category_name)
        vDeleteButton = findViewById(R.id.smartconnect__settings_category_detail_delete_button)
        SmartConnectViewUtils.setupClearButton(vCategoryName)
        // Each focus change passes the new focus state to the clear-button update.
        vCategoryName.setOnFocusChangeListener { _, hasFocus -> SmartConnectViewUtils.updateClearButton(vCategoryName, hasFocus) }
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs){
        LayoutInflater.from(context).inflate(R.layout.smartconnect__settings_category_detail_fragment_view_layout, this, true)
        vColorPicker = findViewById(R.id.smartconnect__settings_color_picker_view_container)
        vSymbolPicker = findViewById(R.id.smartconnect__settings_symbol_picker_view_container)
        vCategoryName = findViewById(R.id.smartconnect__settings_category_name)
        vDeleteButton = findViewById(R.id.smartconnect__settings_category_detail_delete_button)
        SmartConnectViewUtils.setupClearButton(vCategoryName)
        vCategoryName.setOnFocusChangeListener { _, hasFocus -> SmartConnectViewUtils.updateClearButton(vCategoryName, hasFocus) }
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr ){
        LayoutInflater.from(context).inflate(R.layout.smartconnect__settings_category_detail_fragment_view_layout, this, true)
        vColorPicker = findViewById(R.id.smartconnect__settings_color_picker_view_container)
        vSymbolPicker = findViewById(R.id.smartconnect__settings_symbol_picker_view_container)
        vCategoryName = findViewById(R.id.smartconnect__settings_category_name)
        vDeleteButton = findViewById(R.id.smartconnect__settings_category_detail_delete_button)
        SmartConnectViewUtils.setupClearButton(vCategoryName)
        vCategoryName.setOnFocusChangeListener { _, hasFocus -> SmartConnectViewUtils.updateClearButton(vCategoryName, hasFocus) }
    }

    fun setPresenter(presenter: CategoryDetailFragmentViewPresenterImpl) {
        mPresenter = presenter
    }

    fun getColorPickerView(): PickerView {
        return vColorPicker
    }

    fun getSymbolPickerView(): PickerView {
        return vSymbolPicker
    }

     /**
      * Reads the field's current text on each access, so it reflects typing; setting replaces the
      * whole text.
      */
     var categoryName: String
        get() = vCategoryName.text.toString()
        set(name) {
            vCategoryName.setText(name)
        }

    /**
     * The given listener replaces any earlier one on the delete button.
     */
    fun setOnClickDeleteDriverButton(listener: OnClickListener) {
        vDeleteButton.setOnClickListener(listener)
    }

    fun setDeleteButtonVisibility(visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden button also frees its space in the layout.
        vDeleteButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

}
