/*
 * Custom LinearLayout for the note sheet that inflates a title bar with save and cancel actions
 * above a text field. It offers small setters that the presenter uses to fill the sheet and wire
 * its buttons. The save button follows the text: whenever the field's content changes, save is
 * enabled only if the text is not blank.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.note

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout

import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.CustomActionView

class NoteFragmentView : LinearLayout {

    private lateinit var root: View
    private lateinit var vActionView: CustomActionView
    private lateinit var vNoteMessage: EditText

    private var mPresenter: NoteFragmentViewPresenterImpl? = null

    constructor(context: Context) : super(context) { init() }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { init() }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) { init() }

    /**
     * The layout is attached to this view when inflated, and onFinishInflate is then called
     * directly, so the child lookups and the text listener are set up even when the view is built
     * in code.
     */
    private fun init() {
        root = LayoutInflater.from(context)
                .inflate(R.layout.smartconnect__triplog_note_layout, this, true)
        onFinishInflate()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        vActionView = root.findViewById(R.id.smartconnect__triplog_note_title_container)
        vNoteMessage = root.findViewById(R.id.smartconnect__note_action_sheet_note_message)
        vNoteMessage.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Blank means empty or whitespace only, so "  " disables save while " a" enables it.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null || s.isBlank()) setSaveButtonEnabled(false)
                else setSaveButtonEnabled(true)
            }
        })
    }

    fun setPresenter(presenter: NoteFragmentViewPresenterImpl) {
        mPresenter = presenter
    }

    fun setTitle(title: String) {
        vActionView.setTitle(title)
    }

    fun setOnSaveButtonClickListener(listener: OnClickListener) {
        vActionView.onSaveButtonClickListener(listener)
    }

    fun setOnCancelClickListener(listener: OnClickListener) {
        vActionView.setOnCancelClickListener(listener)
    }

    /**
     * Focuses the field, then asks the input method to show the keyboard; SHOW_IMPLICIT marks the
     * request as not made explicitly by the user.
     */
    fun requestMessageFocus() {
        vNoteMessage.requestFocus()
        val imm : InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(vNoteMessage, InputMethodManager.SHOW_IMPLICIT);
    }

    fun setMessage(message: String) {
        vNoteMessage.setText(message)
    }

    /**
     * Returns the text exactly as typed, including any surrounding whitespace.
     */
    fun getNoteMessage() = vNoteMessage.text.toString()

    fun setSaveButtonEnabled(enable: Boolean) {
        vActionView.setSaveButtonEnabled(enable);
    }
}
