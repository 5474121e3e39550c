/*
 * Builds the AdapterItemLayout entries for the action sheet row kinds. Each entry pairs an item
 * class with its layout resource and a handler that binds a view to one item through its generated
 * view binding. The handler fills in text, icon and visibility from the item. Every kind except
 * the header routes taps on the row to an optional callback.
 */
package at.talvenex.smr.ui.shared.actionsheet

import androidx.core.content.ContextCompat
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementActionsheetActionBinding
import at.talvenex.smr.databinding.ElementActionsheetHeaderBinding
import at.talvenex.smr.databinding.ElementActionsheetNavigationProviderBinding
import at.talvenex.smr.databinding.ElementActionsheetOpenBinding
import at.talvenex.smr.databinding.ElementActionsheetSelectBinding
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.recyclerview.AdapterItemLayout

object ActionSheetItemLayout {

    /**
     * Action rows set the icon drawable only when iconRes is non-null. With a null iconRes the old
     * drawable stays but the icon view is hidden through makeVisibleIfTrue(false). The divider
     * follows showDivider.
     */
    fun getActionItemLayout(
        onClick: ((ActionSheetActionItem) -> Unit)?
    ) = AdapterItemLayout<ActionSheetActionItem>(
        clazz = ActionSheetActionItem::class,
        layout = R.layout.element_actionsheet_action,
        handler = { view, item, _ ->
            val binding: ElementActionsheetActionBinding = ElementActionsheetActionBinding.bind(view)

            item.iconRes?.let { iconRes ->
                binding.ivActionIcon.setImageDrawable(ContextCompat.getDrawable(view.context, iconRes))
            }
            binding.ivActionIcon.makeVisibleIfTrue(item.iconRes != null)
            binding.separator.root.makeVisibleIfTrue(item.showDivider)
            binding.tvActionText.setText(item.text)

            view.setOnClickListener {
                // With a null onClick the listener is still installed, so a tap does nothing.
                onClick?.invoke(item)
            }
        }
    )

    /**
     * Header rows only show text and get no click listener, so taps on them reach no callback.
     */
    fun getHeaderItemLayout(
    ) = AdapterItemLayout<ActionSheetHeaderItem>(
        clazz = ActionSheetHeaderItem::class,
        layout = R.layout.element_actionsheet_header,
        handler = { view, item, _ ->
            val binding: ElementActionsheetHeaderBinding = ElementActionsheetHeaderBinding.bind(view)

            binding.uiHeaderTv.setText(item.text)
        }
    )

    /**
     * The checked state is copied from item.selected at bind time. This handler never writes
     * selected, so any change to it happens outside this handler.
     */
    fun getSelectorItemLayout(
        onClick: ((ActionSheetSelectorItem) -> Unit)?
    ) = AdapterItemLayout<ActionSheetSelectorItem>(
        clazz = ActionSheetSelectorItem::class,
        layout = R.layout.element_actionsheet_select,
        handler = { view, item, _ ->
            val binding: ElementActionsheetSelectBinding = ElementActionsheetSelectBinding.bind(view)

            binding.uiTextTv.setText(item.text)
            binding.uiSelector.isChecked = item.selected

            item.iconRes?.let { iconRes ->
                binding.uiImage.setImageDrawable(ContextCompat.getDrawable(view.context, iconRes))
            }
            binding.uiImage.makeVisibleIfTrue(item.iconRes != null)

            binding.uiSelector.setOnClickListener {
                // The selector and the whole row both report the same item, so tapping either one
                // reaches onClick.
                onClick?.invoke(item)
            }

            view.setOnClickListener {
                onClick?.invoke(item)
            }
        }
    )

    /**
     * The description is hidden when text is null or empty. For example, with title "Parking" and
     * text null, only the title shows.
     */
    fun getOpenItemLayout(
        onClick: ((ActionSheetOpenItem) -> Unit)?
    ) = AdapterItemLayout<ActionSheetOpenItem>(
        clazz = ActionSheetOpenItem::class,
        layout = R.layout.element_actionsheet_open,
        handler = { view, item, _ ->
            val binding: ElementActionsheetOpenBinding = ElementActionsheetOpenBinding.bind(view)

            binding.uiTextTv.setText(item.title)
            binding.uiDescription.setText(item.text)
            binding.uiDescription.makeVisibleIfTrue(!item.text.isNullOrEmpty())
            item.iconRes?.let {
                // Unlike the other row kinds, this icon is set by resource id directly rather than
                // through ContextCompat.getDrawable.
                binding.uiIcon.setImageResource(it)
            }
            binding.uiIcon.makeVisibleIfTrue(item.iconRes != null)

            view.setOnClickListener {
                onClick?.invoke(item)
            }
        }
    )

    /**
     * subTitle is resolved with getString, so it has to be a string resource id. The title goes
     * straight to setText.
     */
    fun getNavigationProviderItemLayout(
        onClick: ((ActionSheetNavigationProviderItem) -> Unit)?
    ) = AdapterItemLayout<ActionSheetNavigationProviderItem>(
        clazz = ActionSheetNavigationProviderItem::class,
        layout = R.layout.element_actionsheet_navigation_provider,
        handler = { view, item, _ ->
            val binding: ElementActionsheetNavigationProviderBinding = ElementActionsheetNavigationProviderBinding.bind(view)

            binding.tvNavProviderTitle.setText(item.navigationProvider.title)
            binding.tvNavProviderDesc.text = view.context.getString(item.navigationProvider.subTitle)

            view.setOnClickListener {
                onClick?.invoke(item)
            }
        }
    )

}
