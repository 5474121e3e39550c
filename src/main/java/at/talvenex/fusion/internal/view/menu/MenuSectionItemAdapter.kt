/*
 * Binds a flat list of MenuSectionItem entries to a RecyclerView. getItemViewType sorts each entry
 * into a section or feature type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it. Clicks and per-row appearance are handed to the listener and delegate
 * from the caller. Icons come from featureIcon, whose resource provider may be null.
 */
package at.talvenex.fusion.internal.view.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import at.talvenex.fusion.FeatureResourceProvider
import at.talvenex.fusion.R
import at.talvenex.fusion.internal.utils.featureIcon

/**
 * Shows section headers and feature rows. A row shows the secondary icon and title when the
 * feature has them, else the primary ones; only feature rows react to clicks.
 */
internal class MenuSectionItemAdapter(
    private val items: List<MenuSectionItem>,
    private val clickListener: MenuSectionItemClickListener,
    private val appearanceDelegate: MenuSectionItemAppearanceDelegate,
    private val featureResourceProvider: FeatureResourceProvider?
) : RecyclerView.Adapter<MenuSectionItemAdapter.ViewHolder>() {

    /**
     * Holds no cached views; each bind looks its views up by id.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount() = items.size

    /**
     * Every item that is not a Section gets the feature type.
     */
    override fun getItemViewType(position: Int) =
        if (items[position] is MenuSectionItem.Section) VIEW_TYPE_SECTION else VIEW_TYPE_FEATURE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layout = if (viewType == VIEW_TYPE_SECTION) {
            R.layout.fusion_menu_section_item
        } else {
            R.layout.fusion_menu_feature_item
        }
        return ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemView = holder.itemView
        when (val item = items[position]) {
            is MenuSectionItem.Section -> {
                // Section rows get no click listener. Holders are reused only within their own
                // view type, so a section row never carries a feature row's listener.
                itemView.findViewById<TextView>(R.id.menu_section_name).text = item.sectionName
            }
            is MenuSectionItem.Feature -> {
                itemView.findViewById<TextView>(R.id.feature_name).text =
                    item.secondaryTitle ?: item.primaryTitle
                itemView.findViewById<ImageView>(R.id.feature_icon).setImageDrawable(
                    featureIcon(
                        featureResourceProvider,
                        item.id,
                        item.secondaryIcon ?: item.primaryIcon,
                        itemView.context
                    )
                )
                // This is set on every bind because holders are recycled. The listener also
                // receives the clicked row view.
                itemView.setOnClickListener { clickListener.onMenuSectionItemClick(item, it) }
                // This runs last, so the delegate sees the row after its title and icon are
                // filled.
                appearanceDelegate.onPrepareMenuSectionItem(item, itemView)
            }
        }
    }

    companion object {
        /**
         * onCreateViewHolder only compares against this value; any other type inflates the feature
         * layout.
         */
        private const val VIEW_TYPE_SECTION = 0
        private const val VIEW_TYPE_FEATURE = 1
    }
}
