/*
 * Provides the scrollable form for quick-creating a personal zone: an editable title, an address
 * label, work and home selection rows, and a toolbar with save and cancel. Every constructor
 * inflates the layout into this view and binds the child views right away, so all setters can be
 * used as soon as the view is constructed. The view holds no decisions of its own. Callers drive
 * it through thin setters that forward to the child views, and they register listeners for save,
 * cancel, row clicks and check changes.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.personalzone

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.views.SettingsMultipleSelectionItemView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.CustomActionView
import at.talvenex.subappconnectedcar.utils.SmartConnectViewUtils

class QuickCreatePersonalZoneFragmentView : NestedScrollView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * These lateinit references are assigned in onFinishInflate. Reading one before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var vActionView: CustomActionView
    private lateinit var vTitle: EditText
    private lateinit var vAddress: TextView
    private lateinit var vWorkCheckbox: SettingsMultipleSelectionItemView
    private lateinit var vHomeCheckbox: SettingsMultipleSelectionItemView

    private lateinit var root: View
    private var mPresenter: QuickCreatePersonalZoneFragmentViewPresenterImpl? = null

    init {
        init()
    }

    private fun init() {
        val inflater = LayoutInflater.from(context)
        // With attachToRoot set to true, inflate returns this view itself. So root is the scroll
        // view, and the lookups below search its inflated children.
        root = inflater.inflate(
            R.layout.smartconnect__triplog_quick_create_personal_zone_fragment_view,
            this,
            true
        )
        // Called directly because building the view from code does not trigger onFinishInflate,
        // and the child views must be bound before any setter runs.
        onFinishInflate()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        vActionView = root.findViewById(R.id.smartconnect__triplog_quick_create_personal_zone_fragment_toolbar_container)
        vTitle = root.findViewById(R.id.smartconnect__quick_create_personal_zone_title)
        vAddress = root.findViewById(R.id.smartconnect__triplog_quick_create_personal_zone_address)
        vHomeCheckbox = root.findViewById(R.id.smartconnect__quick_create_personal_zone_detail_type_home)
        vWorkCheckbox = root.findViewById(R.id.smartconnect__quick_create_personal_zone_detail_type_work)

        setupView()
    }

    private fun setupView() {

        // Set up the listener
        SmartConnectViewUtils.setupClearButton(vTitle)
        // Passes each focus change of the title field to updateClearButton, together with the new
        // focus state.
        vTitle.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            SmartConnectViewUtils.updateClearButton(vTitle, hasFocus)
        }

        // Set up the listener for the clear button
        SmartConnectViewUtils.setupClearButton(vTitle)

        // Only the work row shows a divider. Both titles come from string resources, so they
        // follow the device language.
        vWorkCheckbox.setShowDivider(true)
        vWorkCheckbox.setTitle(context.resources.getString(R.string.smartconnect__settings_rule_personal_zone_work))

        vHomeCheckbox.setShowDivider(false)
        vHomeCheckbox.setTitle(context.resources.getString(R.string.smartconnect__settings_rule_personal_zone_home))
    }

    fun setPresenter(presenter: QuickCreatePersonalZoneFragmentViewPresenterImpl) {
        mPresenter = presenter
    }

    fun setTitle(title: String) {
        vActionView.setTitle(title)
    }

    fun requestTitleFocus() {
        // Focus is requested first so the keyboard attaches to the title field. SHOW_IMPLICIT
        // marks the request as not made explicitly by the user, so the system may decline to show
        // the keyboard.
        vTitle.requestFocus()

        // Show the keyboard for the title edit text
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(vTitle, InputMethodManager.SHOW_IMPLICIT)
    }

    fun setOnSaveButtonClickListener(listener: OnClickListener) {
        vActionView.onSaveButtonClickListener(listener)
    }

    fun setOnCancelClickListener(listener: OnClickListener) {
        vActionView.setOnCancelClickListener(listener)
    }

    fun setSaveButtonEnabled(enable: Boolean) {
        vActionView.setSaveButtonEnabled(enable)
    }

    /**
     * A null title clears the field, because EditText shows empty text for null.
     */
    fun setPersonalZoneTitle(title: String?) {
        vTitle.setText(title)
    }

    /**
     * Reads the current text on every access. An empty field gives an empty string, never null.
     */
    val personalZoneTitle: String
        get() = vTitle.text.toString()

    fun setPersonalZoneAddress(address: String) {
        vAddress.text = address
    }

    /**
     * The work and home rows are set separately, and nothing here keeps them exclusive. A caller
     * that wants only one selected must clear the other itself.
     */
    fun setWorkChecked(isChecked: Boolean) {
        vWorkCheckbox.setChecked(isChecked)
    }

    fun setWorkHighlighted(highlighted: Boolean) {
        vWorkCheckbox.setTextHighlighted(highlighted)
    }

    fun setOnWorkCheckChangedListener(listener: CompoundButton.OnCheckedChangeListener?) {
        vWorkCheckbox.setCheckedChangeListener(listener)
    }

    fun setWorkClickListener(listener: OnClickListener?) {
        vWorkCheckbox.setOnClickListener(listener)
    }

    fun setHomeChecked(isChecked: Boolean) {
        vHomeCheckbox.setChecked(isChecked)
    }

    fun setHomeHighlighted(highlighted: Boolean) {
        vHomeCheckbox.setTextHighlighted(highlighted)
    }

    fun setHomeClickListener(listener: OnClickListener?) {
        vHomeCheckbox.setOnClickListener(listener)
    }

    fun setOnHomeCheckChangedListener(listener: CompoundButton.OnCheckedChangeListener?) {
        vHomeCheckbox.setCheckedChangeListener(listener)
    }
}
