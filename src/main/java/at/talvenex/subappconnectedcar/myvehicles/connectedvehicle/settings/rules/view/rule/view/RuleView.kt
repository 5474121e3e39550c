/*
 * A custom RelativeLayout for editing a rule. It inflates its layout into itself, binds the
 * rule-name field, the delete button and four item containers, and wires listeners that report
 * user input to an optional presenter. Every constructor runs init, which inflates the layout,
 * binds the views and then attaches the listeners, so the views exist before any public method is
 * called. Typing, tapping the clear icon and tapping delete all reach the presenter, while setName
 * updates the text without telling it.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.rule.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import at.talvenex.subappconnectedcar.R

class RuleView : RelativeLayout {
    private lateinit var vNameEditText: EditText
    private lateinit var vNameRequiredDescription: TextView
    private lateinit var vVehiclesContainer: LinearLayout
    private lateinit var vTriggerEventsContainer: LinearLayout
    private lateinit var vPersonalZonesContainer: LinearLayout
    private lateinit var vRuleActionsContainer: LinearLayout
    private lateinit var vDeleteButton: Button

    /**
     * Calls go through a null-safe reference, so input that arrives before a presenter is assigned
     * is dropped.
     */
    var presenter: RuleViewPresenter? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        init()
    }

    constructor(
            context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int,
            defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    private fun init() {
        val view = LayoutInflater.from(context).inflate(R.layout.smartconnect__settings_rule_view,
                this,
                true)

        vNameEditText = view.findViewById(R.id.smartconnect__rule_name_edit_text)
        vNameRequiredDescription = view.findViewById(R.id.smartconnect__rule_name_field_required)
        vVehiclesContainer = view.findViewById(R.id.smartconnect__rule_vehicles_container)
        vTriggerEventsContainer = view.findViewById(R.id.smartconnect__rule_trigger_events_container)
        vPersonalZonesContainer = view.findViewById(R.id.smartconnect__rule_personal_zones_container)
        vRuleActionsContainer = view.findViewById(R.id.smartconnect__rule_actions_container)
        vDeleteButton = view.findViewById(R.id.smartconnect__settings_rule_delete_button)

        setupView()
    }

    private fun setupView() {
        //Setup listeners
        vNameEditText.addTextChangedListener(ruleNameTextWatcher)
        vNameEditText.setOnTouchListener(ruleNameTouchListener)
        vNameEditText.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                // Refreshes the icon on every focus change, so it switches between black and grey
                // as the field gains or loses focus.
                setupClearIconForNameEditText()
            }
        }
        vDeleteButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                presenter?.onDeleteButtonClick()
            }
        })
    }

    /**
     * On each text change this refreshes the clear icon and passes the current text to the
     * presenter; setName detaches it so that text set in code is not reported back.
     */
    private val ruleNameTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            //No change
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            //No change
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            setupClearIconForNameEditText()

            presenter?.onChangeRuleName(vNameEditText.text?.toString())
        }
    }
    /**
     * An ACTION_UP whose x lies within the clear icon's width from the field's right edge counts
     * as a tap on the icon. For example, with a 300px-wide field and a 24px icon, touchX is 276,
     * so taps at x ≥ 276 clear the name. Returning false lets the EditText still handle the touch
     * itself.
     */
    private val ruleNameTouchListener = object : View.OnTouchListener {
        override fun onTouch(view: View?, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_UP) {
                // Index 2 is the right-hand drawable; it is null while the text is blank, because
                // setupClearIconForNameEditText removes it then.
                val clearIcon = vNameEditText.compoundDrawables[2]
                if (clearIcon != null) {
                    val touchX = vNameEditText.right - vNameEditText.left - clearIcon.bounds.width()
                    if (event.x >= touchX) {
                        // The text was not blank, so this also fires the watcher, and the
                        // presenter receives onChangeRuleName with an empty string before
                        // onClearRuleName.
                        vNameEditText.setText("")
                        presenter?.onClearRuleName()
                    }

                }
            }
            return false
        }
    }

    fun getName(): String {
        return vNameEditText.text.toString()
    }

    fun setName(name: String) {
        // The watcher is detached so the presenter is not notified of a name it set itself.
        vNameEditText.removeTextChangedListener(ruleNameTextWatcher)
        vNameEditText.setText(name)
        vNameEditText.setSelection(name.length)
        vNameEditText.addTextChangedListener(ruleNameTextWatcher)
        // The watcher that normally refreshes the icon was detached during setText, so the icon is
        // refreshed here.
        setupClearIconForNameEditText()
    }

    /**
     * Blank or empty text shows no icon; otherwise a black icon is shown when the field has focus
     * and a grey one when it does not.
     */
    internal fun setupClearIconForNameEditText() {
        if (vNameEditText.text?.toString().isNullOrBlank()) {
            vNameEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        } else {
            val clearIcon = if (vNameEditText.hasFocus()) {
                vNameEditText.context.resources.getDrawable(R.drawable.ic_smartconnect__icon_clear_black)
            } else {
                vNameEditText.context.resources.getDrawable(R.drawable.ic_smartconnect__icon_clear_grey)
            }
            vNameEditText.setCompoundDrawablesWithIntrinsicBounds(null,
                    null,
                    clearIcon,
                    null)
        }
    }

    fun clearFocusFromNameEditText() {
        vNameEditText.clearFocus()
    }

    fun setDeleteButtonVisibility(visible: Boolean) {
        vDeleteButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * This replaces the container's contents. Each view is first removed from any previous parent,
     * because addView fails on a view that already has one, so the same view instances can be
     * passed in again on later calls.
     */
    fun addVehicleItemViews(itemViews: List<View>) {
        vVehiclesContainer.removeAllViews()
        itemViews.forEach { view ->
            (view.parent as? ViewGroup)?.removeView(view)
            vVehiclesContainer.addView(view)
        }
    }

    fun addTriggerEventItemViews(itemViews: List<View>) {
        vTriggerEventsContainer.removeAllViews()
        itemViews.forEach { view ->
            (view.parent as? ViewGroup)?.removeView(view)
            vTriggerEventsContainer.addView(view)
        }
    }

    fun addPersonaZoneItemViews(itemViews: List<View>) {
        vPersonalZonesContainer.removeAllViews()
        itemViews.forEach { view ->
            (view.parent as? ViewGroup)?.removeView(view)
            vPersonalZonesContainer.addView(view)
        }
    }

    fun addActionItemViews(itemViews: List<View>) {
        vRuleActionsContainer.removeAllViews()
        itemViews.forEach { view ->
            (view.parent as? ViewGroup)?.removeView(view)
            vRuleActionsContainer.addView(view)
        }
    }
}
