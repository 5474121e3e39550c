/*
 * Wraps a bound inner edit text in a layout and exposes its text, hint and line, editing, focus
 * and selection settings as properties. The init block applies the XML attributes through the
 * property setters, so each setter's side effects run at construction. It then forwards clicks,
 * text changes and editor actions from the inner view to the nullable callback properties. A
 * callback that is still null when an event arrives is skipped.
 */
package at.talvenex.smr.ui.shared

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import androidx.constraintlayout.widget.ConstraintLayout
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementEdittextBinding
import at.talvenex.smr.util.extensions.enableScrollText
import at.talvenex.smr.util.extensions.focusAndShowKeyboard
import at.talvenex.smr.util.extensions.px
import at.talvenex.smr.util.extensions.updatePadding
import at.talvenex.smr.util.extensions.viewBinding

class EditText(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    private val viewBinding: ElementEdittextBinding by viewBinding(ElementEdittextBinding::inflate)

    var text: String
        get() = viewBinding.uiEditText.text.toString()
        set(value) {
            // The existing Editable is cleared and refilled in place. If the inner view has no
            // Editable, the assignment does nothing.
            viewBinding.uiEditText.text?.apply {
                clear()
                insert(0, value)
            }
        }

    var hint: String
        get() = viewBinding.uiEditText.hint.toString()
        set(value) {
            viewBinding.uiEditText.hint = value
        }

    var multiLine = false
        set(value) {
            // Multi-line mode pins text to the top, adds 15 dp vertical padding and enables
            // scrolling. Single-line mode centres the text vertically and removes that padding.
            if (value) {
                viewBinding.uiEditText.setSingleLine(false)
                viewBinding.uiEditText.setGravity(Gravity.TOP or Gravity.START)
                viewBinding.uiEditText.updatePadding(top = 15.px, bottom = 15.px)
                viewBinding.uiEditText.enableScrollText()
            } else {
                viewBinding.uiEditText.setSingleLine(true)
                viewBinding.uiEditText.setGravity(Gravity.CENTER_VERTICAL or Gravity.START)
                viewBinding.uiEditText.updatePadding(top = 0, bottom = 0)
            }
            field = value
        }

    var editable: Boolean = false
        set(value) {
            viewBinding.uiEditText.isFocusable = value
            // Setting true only restores focusability; the null input type set by a false value
            // remains.
            if (!value) {
                viewBinding.uiEditText.setInputType(InputType.TYPE_NULL)
            }
            field = value
        }

    private var focusByDefaultAndShowKeyboard = false
        set(value) {
            if (value) {
                // The request is posted to the view's message queue, so it runs after the
                // constructor has returned.
                viewBinding.uiEditText.post { viewBinding.uiEditText.focusAndShowKeyboard() }
            }
            field = value
        }


    private var selectAllOnFocus = false
        set(value) {
            if (value) {
                // Only a true value is passed to the view, so assigning false later leaves
                // select-all-on-focus enabled.
                viewBinding.uiEditText.setSelectAllOnFocus(value)
            }
            field = value
        }


    /**
     * These are invoked by the listeners registered in init, and the callbacks can be swapped at
     * any time.
     */
    var onClick: (() -> Unit)? = null
    var doOnTextChanged: ((text: CharSequence) -> Unit)? = null
    var setOnEditorActionListener: ((actionId: Int) -> Boolean)? = null

    init {
        attrs?.let { attrs ->
            val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.EditText)

            text = styledAttrs.getString(R.styleable.EditText_text) ?: ""
            hint = styledAttrs.getString(R.styleable.EditText_hint) ?: ""
            multiLine = styledAttrs.getBoolean(R.styleable.EditText_multiLine, false)
            // Unlike the other flags, editable defaults to true when the attribute is missing.
            editable = styledAttrs.getBoolean(R.styleable.EditText_editable, true)
            focusByDefaultAndShowKeyboard = styledAttrs.getBoolean(R.styleable.EditText_focusByDefaultAndShowKeyboard, false)
            selectAllOnFocus = styledAttrs.getBoolean(R.styleable.EditText_selectAllOnFocus, false)

            styledAttrs.recycle()
        }

        viewBinding.uiEditText.setOnClickListener {
            onClick?.invoke()
        }

        viewBinding.uiEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                doOnTextChanged?.invoke(s)
            }
        })

        // A missing callback reports false, meaning the editor action is not handled here.
        viewBinding.uiEditText.setOnEditorActionListener { _, actionId, _ ->
            return@setOnEditorActionListener setOnEditorActionListener?.invoke(actionId) ?: false
        }

        // Without attributes, the view is made editable by default.
        if (attrs == null) {
            editable = true
        }
    }
}
