/*
 * Supplies the title and the list of choices for a bottom-sheet chooser, both read from the
 * arguments Bundle under the two companion keys. onCreate must run before the header and item
 * views are built, because it fills title and chooserItems. getItemsCount tells the sheet how many
 * rows to bind through updateItemView. Each bound row shows its string and reports a click, with
 * its position, to the chooser listener. onSave writes nothing, so the choices come only from
 * args.
 */
package at.talvenex.trafficinformationservices.alarm.bottomsheet

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import at.talvenex.shared.bottomsheet.BottomSheetChooserDelegate
import at.talvenex.shared.bottomsheet.header.BottomSheetDialogTitleView
import at.talvenex.shared.bottomsheet.item.BottomSheetDialogItemView
import at.talvenex.trafficinformationservices.R

import java.util.ArrayList

class TransportationTypeChooserController : BottomSheetChooserDelegate {

    /**
     * Set by the host. While it is null, a click on an item does nothing.
     */
    private var chooserListener: BottomSheetChooserDelegate.ChooserListener? = null
    private var dialogFragmentDismisser: BottomSheetChooserDelegate.DialogFragmentDismisser? = null

    override fun getChooserListener() = chooserListener
    override fun setChooserListener(chooserListener: BottomSheetChooserDelegate.ChooserListener?) { this.chooserListener = chooserListener }
    override fun getDialogFragmentDismisser() = dialogFragmentDismisser
    override fun setDialogFragmentDismisser(dialogFragmentDismisser: BottomSheetChooserDelegate.DialogFragmentDismisser?) { this.dialogFragmentDismisser = dialogFragmentDismisser }

    private var title: String? = null
    private val chooserItems = ArrayList<String>()

    override fun onCreate(args: Bundle?, savedInstanceState: Bundle?) {
        // A missing title stays null, and createHeaderView then shows an empty string.
        title = args?.getString(TRANSPORTATION_TYPE_CHOOSER_TITLE_ARGUMENT)

        val list = args?.getStringArrayList(TRANSPORTATION_TYPE_CHOOSER_ITEMS_LIST_ARGUMENT)
        // The list is cleared first so that a repeated onCreate does not duplicate entries; a null
        // or missing list leaves the chooser with zero items.
        chooserItems.clear()
        if (null != list) {
            chooserItems.addAll(list)
        }
    }

    override fun onSave(outState: Bundle?) {
    }

    override fun getItemsCount(): Int = chooserItems.size

    override fun createHeaderView(parent: ViewGroup): View {
        val headerView = BottomSheetDialogTitleView(parent.context)
        headerView.setTitle(title ?: "")
        headerView.setShowSubtitle(false)

        return headerView
    }

    override fun createItemView(parent: ViewGroup): View = BottomSheetDialogItemView(parent.context)

    /**
     * position must be below getItemsCount. A view of another type is left unchanged. For example,
     * tapping the second row calls onChooseItem with position 1.
     */
    override fun updateItemView(view: View, position: Int) {
        val itemView = view as? BottomSheetDialogItemView;
        itemView?.let {
            val itemTitle = chooserItems[position];
            it.setTitle(itemTitle)
            it.setOnClickListener {
                chooserListener?.onChooseItem(view, position)
            }
        }
    }

    override fun createFooterView(parent: ViewGroup): View {
        val footerView = View(parent.context)
        // getDimension returns pixels as a float, and toInt truncates it, so 24.6 becomes 24.
        val footerHeight = parent.context.resources.getDimension(R.dimen.traffic_alert__content_topbottom_space).toInt()
        footerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerHeight)
        return footerView
    }

    /**
     * These are the keys under which callers put the title string and the ArrayList of item
     * strings into the arguments Bundle.
     */
    companion object {
        const val TRANSPORTATION_TYPE_CHOOSER_ITEMS_LIST_ARGUMENT = "TRANSPORTATION_TYPE_CHOOSER_ITEMS_LIST_ARGUMENT"
        const val TRANSPORTATION_TYPE_CHOOSER_TITLE_ARGUMENT = "TRANSPORTATION_TYPE_CHOOSER_TITLE_ARGUMENT"
    }
}
