/*
 * Builds the form for one driver from an inflated layout, with a first name, last name, initial,
 * color picker and delete button. Edits to the name and initial go to the optional presenter as
 * they happen, while the last name is only read or written through its property. The initial field
 * draws its own trailing clear icon, black when focused and grey otherwise, and a tap on that icon
 * empties the field. All child views are bound inside the constructor, so every member can be used
 * once construction returns.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.drivers.driver.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.pickerview.PickerView
import at.talvenex.subappconnectedcar.utils.SmartConnectViewUtils

class DriverView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private lateinit var vNameEditText: EditText
    private lateinit var vLastNameEditText: EditText
    private lateinit var vInitialEditText: EditText
    private lateinit var vColorPicker: PickerView
    private lateinit var vDeleteDriverButton: Button

    /**
     * While this is null, edits and clears still update the fields but are not reported anywhere.
     */
    var presenter: DriverViewPresenter? = null

    /**
     * On each keystroke this refreshes the name field's icon and sends the full current text, not
     * just the changed part.
     */
    private val driverNameTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            sequence: CharSequence, start: Int, count: Int, after: Int
        ) {
        }

        override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
            setupClearIconForEditText(vNameEditText)
            presenter?.onChangeDriverName(vNameEditText.text?.toString())
        }

        override fun afterTextChanged(editable: Editable) {}
    }

    /**
     * Returning false leaves the event unconsumed, so the field still moves the cursor and takes
     * focus as usual.
     */
    private val driverInitialTouchListener: OnTouchListener = object : OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_UP) {
                // Clears the initial when the tap lands on the trailing clear icon
                val drawable = vInitialEditText.compoundDrawables[2]
                // Index 2 is the right-hand drawable, which is null while the text is blank.
                // Because event.x is relative to the view, a 300 px wide field with a 48 px icon
                // clears on any x of 252 or more.
                if (drawable != null && event.x >= vInitialEditText.right - vInitialEditText.left - drawable.bounds.width()) {
                    // This goes through the attached watcher first, so the presenter gets
                    // onChangeDriverInitial("") before onClearDriverInitial.
                    vInitialEditText.setText("")
                    presenter?.onClearDriverInitial()
                }
            }
            return false
        }
    }

    private val driverInitialTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            sequence: CharSequence, start: Int, count: Int, after: Int
        ) {
        }

        override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
            setupClearIconForEditText(vInitialEditText)
            presenter?.onChangeDriverInitial(vInitialEditText.text?.toString())
        }

        override fun afterTextChanged(editable: Editable) {}
    }

    /**
     * Properties initialize in declaration order, so the listeners above exist before setupView
     * registers them; moving this block higher would register them before they are created.
     */
    init {
        initView()
    }

    private fun initView() {
        // With attachToRoot true, the returned view is this layout, so the lookups below search
        // the inflated children.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.smartconnect__settings_driver_layout, this, true)
        vNameEditText = view.findViewById(R.id.smartconnect__driver_name_edit_text)
        vLastNameEditText = view.findViewById(R.id.smartconnect__driver_lastname_edit_text)
        vInitialEditText = view.findViewById(R.id.smartconnect__driver_initial_edit_text)
        vColorPicker = view.findViewById(R.id.smartconnect__settings_driver_color_picker_view)
        vDeleteDriverButton = view.findViewById(R.id.smartconnect__settings_driver_delete_button)
        setupView()
    }

    /**
     * The name and last name use the shared clear-button helpers, but the initial uses this
     * class's own icon logic on text, focus and touch events.
     */
    private fun setupView() {
        SmartConnectViewUtils.setupClearButton(vNameEditText)
        vNameEditText.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                SmartConnectViewUtils.updateClearButton(vNameEditText, hasFocus)
            }
        vNameEditText.addTextChangedListener(driverNameTextWatcher)
        SmartConnectViewUtils.setupClearButton(vLastNameEditText)
        vLastNameEditText.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                SmartConnectViewUtils.updateClearButton(vLastNameEditText, hasFocus)
            }
        vInitialEditText.addTextChangedListener(driverInitialTextWatcher)
        vInitialEditText.onFocusChangeListener =
            View.OnFocusChangeListener { _, _ ->
                setupClearIconForEditText(vInitialEditText)
            }
        vInitialEditText.setOnTouchListener(driverInitialTouchListener)
    }

    /**
     * Setting this fires the name watcher, so the presenter hears about programmatic changes too.
     */
    var name: String
        get() = vNameEditText.text.toString()
        set(value) {
            vNameEditText.setText(value)
        }

    var lastName: String
        get() = vLastNameEditText.text.toString()
        set(value) {
            vLastNameEditText.setText(value)
        }

    /**
     * Detaching the watcher keeps a programmatic set from reaching the presenter, so the icon is
     * refreshed by hand once the watcher is reattached.
     */
    var initial: String
        get() = vInitialEditText.text.toString()
        set(value) {
            vInitialEditText.removeTextChangedListener(driverInitialTextWatcher)
            vInitialEditText.setText(value)
            // Puts the cursor after the new text, for example at index 1 for "A".
            vInitialEditText.setSelection(value.length)
            vInitialEditText.addTextChangedListener(driverInitialTextWatcher)
            setupClearIconForEditText(vInitialEditText)
        }

    fun clearFocusFromInitialEditText() {
        vInitialEditText.clearFocus()
    }

    /**
     * Returns the same picker instance held here, so callers configure it directly.
     */
    fun getPickerView(): PickerView {
        return vColorPicker
    }

    fun setOnClickDeleteDriverButton(listener: OnClickListener) {
        vDeleteDriverButton.setOnClickListener(listener)
    }

    fun setDeleteDriverButtonVisibility(visible: Boolean) {
        // GONE also frees the button's space in the layout.
        vDeleteDriverButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setupClearIconForEditText(editText: EditText) {
        val current = editText.text?.toString()
        // Whitespace-only text such as "  " counts as empty, and this also removes any left, top
        // or bottom drawables.
        if (current == null || current.isBlank()) {
            editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        } else {
            val clearIcon: Drawable
            if (editText.hasFocus()) {
                clearIcon =
                    editText.context.resources.getDrawable(R.drawable.ic_smartconnect__icon_clear_black)
            } else {
                clearIcon =
                    editText.context.resources.getDrawable(R.drawable.ic_smartconnect__icon_clear_grey)
            }
            editText.setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null)
        }
    }
}
