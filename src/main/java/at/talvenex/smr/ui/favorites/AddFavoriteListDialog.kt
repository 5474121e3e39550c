/*
 * Shows a non-cancelable dialog that creates a favorite list or renames an existing one. The
 * companion show() stores the optional item and callback on the fragment and then shows it. In
 * onViewCreated, the headline and prefilled fields depend on whether an item was given. Save is
 * enabled only while the title is non-empty. Saving dismisses the dialog and passes the title and
 * notes texts to the callback.
 */
package at.talvenex.smr.ui.favorites

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import at.talvenex.smr.R
import at.talvenex.smr.databinding.DialogAddFavoritesListBinding
import at.talvenex.smr.ui.logic.options.settings.FavoriteListItem
import at.talvenex.smr.util.extensions.viewBinding

class AddFavoriteListDialog : DialogFragment(R.layout.dialog_add_favorites_list) {

    companion object {
        /**
         * The values are kept in plain fields. A null item means create mode, and a non-null item
         * means rename mode with the fields prefilled.
         */
        fun show(
            fragmentManager: FragmentManager,
            favoriteListItem: FavoriteListItem? = null,
            callback: (String, String) -> Unit
        ) {
            val dialog = AddFavoriteListDialog()
            dialog.favoriteListItem = favoriteListItem
            dialog.onClick = callback
            dialog.show(fragmentManager, "addFavoriteListDialog")
        }
    }

    var onClick: ((String, String) -> Unit)? = null
    private var setOnShowCallback: (() -> Unit)? = null
    private var favoriteListItem: FavoriteListItem? = null
    private val viewBinding: DialogAddFavoritesListBinding by viewBinding(DialogAddFavoritesListBinding::bind)

    override fun getTheme(): Int = R.style.DialogTheme

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        isCancelable = false
        dialog.setOnShowListener {
            setOnShowCallback?.invoke()
        }

        // Returning true for the back key consumes it, so back never closes the dialog. Other keys
        // return false and pass on.
        dialog.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A recreated instance has lost its callback and the list it renames, so it is closed.
        if (savedInstanceState != null) {
            dismiss()
            return
        }

        viewBinding.uiCancelButton.setOnClickListener {
            dismiss()
        }

        viewBinding.uiSaveButton.setOnClickListener {
            dismiss()
            // The callback gets the title first and the notes second.
            onClick?.invoke(viewBinding.uiTitle.text, viewBinding.uiNotes.text)
        }

        viewBinding.uiHeadlineTv.text =
            getString(if (favoriteListItem != null) R.string.favorite_list_rename_input_title else R.string.favorite_list_new)
        // This check runs on each title change. For example, clearing the title to "" disables
        // Save.
        viewBinding.uiTitle.doOnTextChanged = {
            viewBinding.uiSaveButton.isEnabled = viewBinding.uiTitle.text.isNotEmpty()
        }

        if (favoriteListItem != null) {
            viewBinding.uiTitle.text = (favoriteListItem!!.title)
            // A null note is shown as an empty notes field.
            viewBinding.uiNotes.text = (favoriteListItem!!.note ?: "")
        }
    }

    /**
     * The getter always reports false, whatever was assigned earlier.
     */
    override fun isCancelable() = false

    override fun onDestroy() {
        // Clearing these listeners before destruction keeps dialog cancel and dismiss events from
        // reaching this fragment afterwards.
        dialog?.setOnCancelListener(null)
        dialog?.setOnDismissListener(null)
        super.onDestroy()
    }
}
