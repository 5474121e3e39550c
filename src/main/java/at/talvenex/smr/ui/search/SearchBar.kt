/*
 * A search input built from an edit text, a clear button and a loading indicator. Each edit shows
 * or hides the clear button at once. The term itself reaches onSearchTermChanged only after a 500
 * debounce, and the keyboard's search action calls onConfirm. showLoading and hideLoading swap the
 * spinner and the search icon.
 */
package at.talvenex.smr.ui.search

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import androidx.constraintlayout.widget.ConstraintLayout
import at.talvenex.smr.databinding.ElementSearchbarBinding
import at.talvenex.smr.util.extensions.debouncedOnTextChanged
import at.talvenex.smr.util.extensions.focusAndShowKeyboard
import at.talvenex.smr.util.extensions.makeInVisible
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.onTextChanged
import at.talvenex.smr.util.extensions.viewBinding

class SearchBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    private val viewBinding by viewBinding(ElementSearchbarBinding::inflate)
    var onSearchTermChanged: ((String) -> Unit)? = null
    var onConfirm: (() -> Unit)? = null

    var text: String
        get() = viewBinding.uiSearchBarEditText.text.toString()
        set(value) {
            // Clearing and inserting edit the existing Editable, which runs the text watchers.
            // Setting text, including clearing it with the clear button, therefore hides or shows
            // the clear button and later reports the new term.
            viewBinding.uiSearchBarEditText.text?.clear()
            viewBinding.uiSearchBarEditText.text?.insert(0, value)
        }

    init {
        setupTextWatcher()
        setupOnClickListener()
    }

    private fun setupTextWatcher() {
        viewBinding.uiSearchBarEditText.onTextChanged { text ->
            viewBinding.uiSearchClearButton.makeVisibleIfTrue(text.isNotBlank())
        }
        viewBinding.uiSearchBarEditText.debouncedOnTextChanged(500) { text ->
            post { onSearchTermChanged?.invoke(text) }
        }
        // Returns true only for the search action, which marks it as consumed; any other action
        // gets the default handling.
        viewBinding.uiSearchBarEditText.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    onConfirm?.invoke()
                    true
                }
                else -> false
            }
        }
    }

    fun showLoading() {
        viewBinding.uiSearchBarLoading.makeVisible()
        viewBinding.uiSearchBarIcon.makeInVisible()
    }

    fun hideLoading() {
        viewBinding.uiSearchBarLoading.makeInVisible()
        viewBinding.uiSearchBarIcon.makeVisible()
    }

    private fun setupOnClickListener() {
        viewBinding.uiSearchClearButton.setOnClickListener { text = "" }
    }

    fun focusAndShowKeyboard() {
        viewBinding.uiSearchBarEditText.focusAndShowKeyboard()
    }
}
