/*
 * Drives a single-choice bottom sheet list from an arguments Bundle. onCreate reads the title,
 * subtitle, ActionSheetItem list and selected index, keyed by the companion constants. The host
 * then asks for the item count, a header, one SingleSelectionItemView per row bound through
 * updateItemView, and a spacer footer. Taps update selectedOptionPosition and are forwarded to the
 * ChooserListener. The list, the texts and the selection are held only in this object's fields,
 * shared by all of these callbacks.
 */
package at.talvenex.subappconnectedcar.myvehicles.shared.actionsheet

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import at.talvenex.shared.bottomsheet.BottomSheetChooserDelegate
import at.talvenex.shared.bottomsheet.header.BottomSheetDialogTitleView
import at.talvenex.subappconnectedcar.R

/**
 * Controller that takes care of the logic required to show a set of items inside a list,
 * with one item being selectable by the user.
 */
class BottomSheetChooserViewController : BottomSheetChooserDelegate {
    private var actionSheetItems: ArrayList<ActionSheetItem>
    private var title: String? = null
    private var subtitle: String? = null
    private var chooserListener: BottomSheetChooserDelegate.ChooserListener? = null
    private var dialogFragmentDismisser: BottomSheetChooserDelegate.DialogFragmentDismisser? = null

    /** `Int` representing the index of the currently selected item.  */
    private var selectedOptionPosition: Int? = null

    init {
        actionSheetItems = ArrayList()
    }

    override fun getChooserListener(): BottomSheetChooserDelegate.ChooserListener? {
        return chooserListener
    }

    override fun setChooserListener(chooserListener: BottomSheetChooserDelegate.ChooserListener?) {
        this.chooserListener = chooserListener
    }

    override fun getDialogFragmentDismisser(): BottomSheetChooserDelegate.DialogFragmentDismisser? {
        return dialogFragmentDismisser
    }

    override fun setDialogFragmentDismisser(dialogFragmentDismisser: BottomSheetChooserDelegate.DialogFragmentDismisser?) {
        this.dialogFragmentDismisser = dialogFragmentDismisser
    }

    override fun onCreate(args: Bundle?, savedInstanceState: Bundle?) {
        // The list is cleared first so that a repeated onCreate replaces the items instead of
        // appending duplicates.
        actionSheetItems.clear()
        args?.run {
            title = getString(ARG_KEY__BOTTOM_SHEET_TITLE)
            subtitle = getString(ARG_KEY__BOTTOM_SHEET_SUBTITLE)
            // The safe cast leaves the list empty when the value is missing or not an ArrayList,
            // so the sheet then shows no rows.
            @Suppress("UNCHECKED_CAST")
            (getSerializable(ARG_KEY__ACTION_SHEET_ITEMS) as? ArrayList<ActionSheetItem>)?.let { actionSheetItems.addAll(it) }
            // Bundle.getInt returns 0 for an absent key, so whenever args is non-null the position
            // is never null, and the first row is checked unless another index is given.
            selectedOptionPosition = getInt(ARG_KEY__SELECTED_ITEM_POSITION)
        }
    }

    /**
     * Nothing is written to outState, so a selection the user made is kept only in
     * selectedOptionPosition.
     */
    override fun onSave(outState: Bundle?) {
        // No-op.
    }

    override fun getItemsCount(): Int {
        return actionSheetItems.size
    }

    override fun createHeaderView(parent: ViewGroup): View {
        // Without a title, an empty plain View is returned, so the sheet shows no header text at
        // all.
        return title?.let { title ->
            with(parent.context) {
                BottomSheetDialogTitleView(this).apply {
                    setTitle(title)

                    // A null subtitle hides the subtitle line and blanks its text, so a recycled
                    // header cannot keep showing an older subtitle.
                    subtitle?.run {
                        setSubTitle(this)
                        setShowSubtitle(true)
                    } ?: run {
                        setSubTitle("")
                        setShowSubtitle(false)
                    }

                    showDivider(true)
                    // Only the bottom padding is changed, to the same dimension the footer uses as
                    // its height, while the inflated left, top and right padding are kept.
                    setPadding(paddingLeft, paddingTop, paddingRight, parent.context.resources.getDimension(R.dimen.smartconnect__content_small_topbottom_space).toInt())
                }
            }
        } ?: View(parent.context)
    }

    override fun createItemView(parent: ViewGroup): View {
        return SingleSelectionItemView(parent.context)
    }

    override fun updateItemView(view: View, position: Int) {
        if (view is SingleSelectionItemView) {
            // Positions outside the list come back null from getItem, so such a row is left
            // unbound instead of throwing.
            getItem(position)?.run {
                with(view) {
                    setTitle(title)
                    val checked = (selectedOptionPosition != null && position == selectedOptionPosition)
                    // The old listener is removed before setChecked, so restoring the bound state
                    // on a recycled view does not fire onChooseItem for a change the user never
                    // made.
                    setCheckedChangeListener(null)
                    setChecked(checked)
                    setSelected(checked)
                    // A tap on the row flips the state it was bound with. Setting the
                    // RadioButton's state then fires the change listener below.
                    setOnClickListener {
                        (view as SingleSelectionItemView).setChecked(!checked)
                    }
                    setCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                        override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
                            // Only a check moves the selection, but onChooseItem fires either way.
                            // For example, with row 2 selected, tapping row 2 unchecks it,
                            // selectedOptionPosition stays 2 and onChooseItem(view, 2) is still
                            // called.
                            if (isChecked) {
                                selectedOptionPosition = position
                            }
                            chooserListener?.onChooseItem(view, position)
                        }
                    })
                }
            }
        }
    }

    override fun createFooterView(parent: ViewGroup): View {
        return View(parent.context).apply {
            // The footer is an empty spacer whose height matches the header's bottom padding.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.context.resources.getDimension(R.dimen.smartconnect__content_small_topbottom_space).toInt())
        }
    }

    /**
     * Returns the specified item.
     * @param index Index of the item.
     * @return The specified item, or `null` if index out of bounds.
     */
    private fun getItem(index: Int): ActionSheetItem? {
        // Any index below 0 or at or past size returns null. With 3 items, index 3 or -1 both
        // yield null.
        return if (index < 0 || index >= actionSheetItems.size) {
            null
        } else {
            actionSheetItems[index]
        }
    }

    /**
     * The host must put its values into the args Bundle under these keys for onCreate to read
     * them.
     */
    companion object {
        /** Key for storing the title of the actionSheet.  */
        const val ARG_KEY__BOTTOM_SHEET_TITLE = "ARG_KEY__BOTTOM_SHEET_TITLE"

        /** Key for storing the subtitle of the actionSheet.  */
        const val ARG_KEY__BOTTOM_SHEET_SUBTITLE = "ARG_KEY__BOTTOM_SHEET_SUBTITLE"

        /** Key for storing all items in an actionSheet.  */
        const val ARG_KEY__ACTION_SHEET_ITEMS = "ARG_KEY__ACTION_SHEET_ITEMS"

        /** Key for storing the position of the selected actionSheet item.  */
        const val ARG_KEY__SELECTED_ITEM_POSITION = "ARG_KEY__SELECTED_ITEM_POSITION"
    }
}
