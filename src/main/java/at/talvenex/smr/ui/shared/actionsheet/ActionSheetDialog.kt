/*
 * Shows a list of action-sheet entries in a bottom-sheet dialog and reports which entry was
 * tapped. A caller uses show, which fills the public fields of a new instance before committing
 * it. onViewCreated then builds an EasyAdapter whose row layouts all send clicks to performAction,
 * which calls actionClick and closes the sheet. onCreateDialog styles and collapses the sheet when
 * it appears and makes the back key close it.
 */
package at.talvenex.smr.ui.shared.actionsheet

import androidx.fragment.app.Fragment
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementActionsheetBinding
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.recyclerview.EasyAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ActionSheetDialog : BottomSheetDialogFragment() {

    companion object {
        /**
         * Convenience form with no title or description, so both header views stay hidden.
         */
        fun show(fragmentManager: FragmentManager, data: List<ActionSheetItem>, action: ((ActionSheetItem) -> Unit)? = null) {
            show(fragmentManager, null, null, data, action)
        }

        /**
         * The values are kept only in fields of this instance, and the fragment is committed under
         * the tag "bottomSheet".
         */
        fun show(fragmentManager: FragmentManager, title: String? = null, description: String? = null, data: List<ActionSheetItem>, action: ((ActionSheetItem) -> Unit)? = null) {
            ActionSheetDialog().apply {
                this.title = title
                this.description = description
                this.data = data
                this.actionClick = action
                show(fragmentManager, "bottomSheet")
            }
        }
    }

    private val viewBinding by (this as Fragment).viewBinding { ElementActionsheetBinding.bind(it) }

    var title: String? = null
    var description: String? = null
    var data: List<ActionSheetItem>? = ArrayList()
    var actionClick: ((ActionSheetItem) -> Unit)? = null
    private var actionDismiss: ((ActionSheetDismissItem) -> Unit)? = null
    private var setOnShowCallback: (() -> Unit)? = null
    var adapter: EasyAdapter<ActionSheetItem>? = null
    private var isDismissible = true
    private var dismissItem: ActionSheetDismissItem? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The listener runs each time the dialog appears. It swaps in the custom background on the
        // sheet container and starts it collapsed at its peek height.
        dialog.setOnShowListener { _ ->
            setOnShowCallback?.invoke()
            val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet.setBackgroundResource(R.drawable.drawable_sheet_background)
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        // isCancelable is read once, while the dialog is built, so changing it afterwards does not
        // add or remove this listener.
        if (isCancelable) {
            dialog.setOnCancelListener { _ ->
                dismiss()
            }
        }
        // Back closes the sheet even when it is not cancelable. Returning true stops the dialog's
        // own back handling.
        dialog.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.element_actionsheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A recreated instance has lost its title, items and click action, so it is closed.
        if (savedInstanceState != null) {
            dismiss()
            return
        }
        setupView()
    }

    /**
     * Removes the listeners so that the dialog keeps no lambdas pointing at this destroyed
     * fragment.
     */
    override fun onDestroy() {
        dialog?.setOnCancelListener(null)
        dialog?.setOnDismissListener(null)
        super.onDestroy()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // The dismiss callback runs only when both dismissItem and actionDismiss are set.
        dismissItem?.let { actionDismiss?.invoke(it) }
    }

    private fun setupView() {
        // One header layout and four clickable row layouts are registered, and every click goes to
        // performAction.
        adapter = EasyAdapter<ActionSheetItem>().apply {
            addLayout(ActionSheetItemLayout.getHeaderItemLayout())
            addLayout(ActionSheetItemLayout.getActionItemLayout { item -> performAction(item) })
            addLayout(ActionSheetItemLayout.getSelectorItemLayout { item -> performAction(item) })
            addLayout(ActionSheetItemLayout.getOpenItemLayout { item -> performAction(item) })
            addLayout(ActionSheetItemLayout.getNavigationProviderItemLayout { item -> performAction(item) })
        }
        viewBinding.rvBottomSheet.adapter = adapter
        // If data is null, the list is empty.
        adapter?.setItemsAndNotify(data ?: emptyList())

        // A null or blank title or description hides its view. For example, show(fm,
        // listOf(RENAME_FAVORITE_LIST)) displays the row alone.
        viewBinding.uiTitle.makeVisibleIfTrue(!title.isNullOrBlank())
        viewBinding.uiTitle.text = title
        viewBinding.uiDescription.makeVisibleIfTrue(!description.isNullOrBlank())
        viewBinding.uiDescription.text = description
    }

    private fun performAction(item: ActionSheetItem) {
        // The callback runs before dismiss, so the caller handles the item while the sheet is
        // still attached.
        actionClick?.invoke(item)
        if (isDismissible) {
            dismiss()
        }
    }
}
