package at.talvenex.smr.ui.options.items

import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementMultiSelectableBinding
import at.talvenex.smr.databinding.ElementSingleSelectableBinding
import at.talvenex.smr.databinding.ElementSwitchItemBinding
import at.talvenex.smr.util.recyclerview.AdapterItemLayout
import at.talvenex.smr.util.recyclerview.EasyAdapter

object OptionsLayout {
    /**
     * Provides a [EasyAdapter] with the layout element [R.layout.element_multi_selectable].
     */
    fun getMultiSelectionAdapter(
        clickListener: (SelectableItem) -> Unit
    ): EasyAdapter<SelectableItem> {
        // iconRes, iconUrl, iconAssetName and name are compared. A difference in any of them
        // yields null rather than a payload, so the row is bound again in full.
        val adapter = EasyAdapter<SelectableItem>(
            createChangePayload = { oldItem, newItem ->
                // Check that icons and labels are identical.
                if (oldItem.iconRes == newItem.iconRes && oldItem.name == newItem.name &&
                    oldItem.iconUrl == newItem.iconUrl && oldItem.iconAssetName == newItem.iconAssetName
                ) {
                    // If icons and labels are identical, check changes of the selection
                    //  status, so only partial re-rending is necessary.
                    SelectionChangedPayload(newItem.isSelected, newItem.isEnabled)
                } else {
                    null
                }
            }
        )

        adapter.addLayout(
            AdapterItemLayout(
                clazz = SelectableItem::class,
                layout = R.layout.element_multi_selectable,
                payloadHandler = { view, payloads ->
                    val binding = ElementMultiSelectableBinding.bind(view)
                    val partialPayload = payloads.firstOrNull() as? SelectionChangedPayload

                    return@AdapterItemLayout when {
                        // Only the first payload is read. The handler returns false when that
                        // payload is absent or is not a SelectionChangedPayload.
                        partialPayload != null -> {
                            // Update selection status (checked or unchecked)
                            binding.uiSelectableItem.isChecked = (partialPayload.isSelected)

                            // Update enabled status (enabled or disabled)
                            binding.uiSelectableItem.setEnabled(partialPayload.isEnabled)
                            true
                        }

                        else -> false
                    }
                },
                handler = { view, data, _ ->
                    val binding = ElementMultiSelectableBinding.bind(view)

                    // Set text according to the item's name
                    binding.uiSelectableItem.text = (data.name)
                    binding.uiSelectableItem.isChecked = (data.isSelected)
                    binding.uiSelectableItem.setEnabled(data.isEnabled)

                    binding.uiSelectableItem.run {
                        // The view may still show an earlier item's icon. Clearing it first leaves
                        // the icon empty when iconRes, iconUrl and iconAssetName are all null.
                        clearIcon()

                        val iconRes = data.iconRes
                        val iconUrl = data.iconUrl
                        val iconAssetName = data.iconAssetName

                        // The order sets the priority: iconRes beats iconUrl, which beats
                        // iconAssetName. fallBackIconRes is only used with the URL or asset
                        // source.
                        when {
                            iconRes != null -> setIcon(iconRes)
                            iconUrl != null -> setIconUrl(iconUrl, data.fallBackIconRes)
                            iconAssetName != null -> setIcon(iconAssetName, data.fallBackIconRes)
                        }
                    }

                    binding.uiSelectableItem.onCheckedChange = { isChecked, enabled ->
                        // Update data model tracking selection status.
                        if (enabled) {
                            // A toggle on a disabled view neither changes the model nor notifies
                            // the listener. The shared item is updated before the listener runs,
                            // so the listener sees the new state.
                            data.isSelected = isChecked
                            clickListener(data)
                        }
                    }
                }
            )
        )

        return adapter
    }

    /**
     * Provides a [EasyAdapter] with the layout element [R.layout.element_switch_item].
     */
    fun getSwitchAdapter(
        clickListener: (SelectableItem) -> Unit
    ): EasyAdapter<SelectableItem> {
        val adapter = EasyAdapter<SelectableItem>(
            createChangePayload = { oldItem, newItem ->
                // Check that icons and labels are identical.
                if (oldItem.iconRes == newItem.iconRes && oldItem.name == newItem.name) {
                    // If icons and labels are identical, check changes of the selection
                    //  status, so only partial re-rending is necessary.
                    SelectionChangedPayload(newItem.isSelected, newItem.isEnabled)
                } else {
                    null
                }
            }
        )

        adapter.addLayout(
            AdapterItemLayout(
                clazz = SelectableItem::class,
                layout = R.layout.element_switch_item,
                payloadHandler = { view, payloads ->
                    val binding = ElementSwitchItemBinding.bind(view)
                    val partialPayload = payloads.firstOrNull() as? SelectionChangedPayload
                    return@AdapterItemLayout when {
                        partialPayload != null -> {
                            // This mirrors the multi-selection adapter and sets both checked and
                            // enabled from the payload.
                            binding.uiSelectableSwitch.isChecked = (partialPayload.isSelected)
                            binding.uiSelectableSwitch.setEnabled(partialPayload.isEnabled)
                            return@AdapterItemLayout true
                        }

                        else -> false
                    }
                },
                handler = { view, data, _ ->
                    val binding = ElementSwitchItemBinding.bind(view)

                    // Set text according to the item's name
                    binding.uiSelectableSwitch.text = (data.name)
                    binding.uiSelectableSwitch.isChecked = (data.isSelected)
                    binding.uiSelectableSwitch.setEnabled(data.isEnabled)

                    // Update data model tracking selection status.
                    binding.uiSelectableSwitch.onCheckedChange = { isChecked, enabled ->
                        // Update data model tracking selection status.
                        if (enabled) {
                            // As in the multi-selection adapter, the model changes only while the
                            // switch is enabled.
                            data.isSelected = isChecked
                            clickListener(data)
                        }
                    }
                }
            )
        )

        return adapter
    }

    /**
     * Provides a [EasyAdapter] with the layout element [R.layout.element_single_selectable].
     * This adapter makes sure that only one element can be selected.
     */
    fun getSingleSelectionAdapter(
        clickListener: (SelectableItem) -> Unit
    ): EasyAdapter<SelectableItem> {
        // This adapter has no areItemsTheSame and no onPartialUpdate, so each notifyItemChanged
        // below runs content again for that row.
        val adapter = EasyAdapter<SelectableItem>()

        adapter.addLayout(
            AdapterItemLayout(
                clazz = SelectableItem::class,
                layout = R.layout.element_single_selectable,
                handler = { view, data, position ->
                    val binding = ElementSingleSelectableBinding.bind(view)

                    // Set text according to the item's name
                    binding.uiSingleSelectableItem.text = (data.name)
                    binding.uiSingleSelectableItem.isChecked = (data.isSelected)

                    binding.uiSingleSelectableItem.onCheckedChange = { isChecked, enabled ->
                        // Update data model tracking selection status.
                        if (enabled) {
                            // First update the changed data item ...
                            data.isSelected = isChecked
                            adapter.notifyItemChanged(position)

                            // Check if other item has changed to selected=false
                            if (isChecked) {
                                // Every other selected item is cleared by comparing ids. For
                                // example, with A selected, checking B sets B, then clears A,
                                // which causes two notifyItemChanged calls. Unchecking the
                                // selected item leaves no item selected.
                                adapter.items.forEachIndexed { index, selectableItem ->
                                    if (selectableItem.isSelected && selectableItem.id != data.id) {
                                        selectableItem.isSelected = false
                                        adapter.notifyItemChanged(index)
                                    }
                                }
                            }
                            // The listener runs only after the other items have been cleared, so
                            // it observes the final single selection.
                            clickListener(data)
                        }
                    }
                }
            )
        )
        return adapter
    }
}
