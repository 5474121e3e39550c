/*
 * Builds the list row layouts for a public transport stop sheet: departure rows, placeholder rows
 * shown while loading, and a chip filter that allows one choice. The departure binder reads a
 * StationMonitorItem and sets its times, strike-through, colours, cancellation and
 * operation-message panels, line badge and destination. getDelayColor and getTextColor supply the
 * colours the binder applies. Expanded or collapsed states and chip selection are stored on the
 * data items themselves, so click handlers change those items and later bindings read them back.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint

import androidx.core.content.ContextCompat

import at.talvenex.smr.R
import at.talvenex.smr.data.poi.item.StationMonitorDummy
import at.talvenex.smr.data.poi.item.StationMonitorItem
import at.talvenex.smr.databinding.ElementTalvenexChipBinding
import at.talvenex.smr.databinding.ElementStationMonitorItemBinding
import at.talvenex.smr.databinding.ElementStationMonitorLoadingItemBinding
import at.talvenex.smr.ui.options.items.SelectableItem
import at.talvenex.smr.util.extensions.expandOrCollapse
import at.talvenex.smr.util.extensions.expandOrHide
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.rotate
import at.talvenex.smr.util.helper.ColorHelper
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.loading.enableLoading
import at.talvenex.smr.util.recyclerview.AdapterItemLayout
import at.talvenex.smr.util.recyclerview.EasyAdapter

import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime

object PublicTransportStopSheetItemLayout {

    fun getStationMonitorItemLayout() = AdapterItemLayout(
        StationMonitorItem::class,
        R.layout.element_station_monitor_item
    ) { view, data, _ ->
        val binding = ElementStationMonitorItemBinding.bind(view)
        // Both times may be null, and a label whose time is null keeps whatever text it had
        // before.
        val realTime = data.realLocalDateTime
        val plannedTime = data.plannedLocalDateTime
        plannedTime?.let {
            binding.uiTimePlannedLabel.text =
                LocalizationHelper.getLocalizedTime(it.toLocalTime())
        }
        realTime?.let {
            binding.uiTimeLabel.text = LocalizationHelper.getLocalizedTime(it.toLocalTime())
        }
        // Bit operations add or remove only the strike-through flag and leave other paint flags
        // alone. The else branch clears the flag so that a view bound earlier to a cancelled item
        // does not keep the line.
        binding.uiTimePlannedLabel.paintFlags = if (data.cancellation?.isCancelled == true) {
            binding.uiTimePlannedLabel.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            binding.uiTimePlannedLabel.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }

        binding.uiTimeLabel.paintFlags = if (data.cancellation?.isCancelled == true) {
            binding.uiTimeLabel.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            binding.uiTimeLabel.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }
        // A null or false cancellation flag counts as not cancelled, so these labels get
        // typography_secondary.
        val textColor = getTextColor(view.context, data.cancellation?.isCancelled)
        binding.uiTimePlannedLabel.setTextColor(textColor)
        binding.uiStopAdditionalInfo.setTextColor(textColor)

        // The real-time label falls back to the delay colour instead, but cancellation still wins:
        // a cancelled trip that is 5 minutes late is shown in component_red.
        val delayColor = getDelayColor(plannedTime, realTime)
        binding.uiTimeLabel.setTextColor(
            getTextColor(
                view.context,
                data.cancellation?.isCancelled,
                delayColor
            )
        )
        binding.uiCancellationAdditionalInfoHolder.makeVisibleIfTrue(data.cancellation?.isCancelled == true)
        val cancellation = data.cancellation
        if (cancellation != null && cancellation.isCancelled) {
            binding.uiStopAdditionalInfo.makeGone()
            // The fallback string is used when there is no operation message or when its title is
            // null.
            binding.uiCancellationTitle.text = cancellation.operationMessage?.title
                ?: view.context.getString(R.string.poi_publicTransportStop_cancellation_fallback)
            if (data.isCancellationExpandable()) {
                binding.uiCancellationAdditionalInfo.text = cancellation.operationMessage?.text
                // Passing 0L applies the stored state straight away on bind, while the click
                // handler uses expandOrHide's default. The icon goes from 0 to 180 degrees when
                // expanded and back from 180 to 0 when collapsed.
                binding.uiCancellationAdditionalInfo.expandOrHide(data.isCancellationExpanded, 0L)
                binding.uiCancellationAdditionalInfoExpandableIcon.rotate(
                    if (data.isCancellationExpanded) 0f else 180f,
                    if (data.isCancellationExpanded) 180f else 0f
                )
                binding.uiCancellationAdditionalInfoHolder.setOnClickListener {
                    // The toggle is written into the item, so the choice survives a later
                    // rebinding of this row.
                    data.isCancellationExpanded = !data.isCancellationExpanded
                    binding.uiCancellationAdditionalInfo.expandOrHide(data.isCancellationExpanded)
                    binding.uiCancellationAdditionalInfoExpandableIcon.rotate(
                        if (data.isCancellationExpanded) 0f else 180f,
                        if (data.isCancellationExpanded) 180f else 0f
                    )
                }
            } else {
                // Clearing the listener stops a handler from an earlier binding from toggling an
                // item that cannot be expanded.
                binding.uiCancellationAdditionalInfoHolder.setOnClickListener(null)
            }
            // This line runs after both branches, so the text shows only when the item can be
            // expanded and is expanded.
            binding.uiCancellationAdditionalInfo.makeVisibleIfTrue(data.isCancellationExpandable() && data.isCancellationExpanded)
            binding.uiCancellationAdditionalInfoExpandableIcon.makeVisibleIfTrue(data.isCancellationExpandable())
        } else {
            // Non-cancelled rows make the additional info visible again after a cancelled binding
            // has hidden it.
            binding.uiStopAdditionalInfo.makeVisible()
            binding.uiStopAdditionalInfo.text = data.getAdditionalInfo(view.context)
        }

        // When the item is not expandable, the whole operation-message block is hidden, and
        // neither its text nor its listener is set.
        binding.uiOperationMessagesHolder.makeVisibleIfTrue(data.isOperationExpandable())
        if (data.isOperationExpandable()) {
            binding.uiOperationMessages.text = data.getOperationMessage(view.context)
            binding.uiOperationMessages.expandOrCollapse(data.isOperationExpanded)
            binding.uiOperationMessagesExpandableIcon.rotate(
                if (data.isOperationExpanded) 0f else 180f,
                if (data.isOperationExpanded) 180f else 0f
            )
            binding.uiOperationMessagesHolder.setOnClickListener {
                data.isOperationExpanded = !data.isOperationExpanded
                binding.uiOperationMessages.expandOrCollapse(data.isOperationExpanded)
                binding.uiOperationMessagesExpandableIcon.rotate(
                    if (data.isOperationExpanded) 0f else 180f,
                    if (data.isOperationExpanded) 180f else 0f
                )
            }
        }

        // Icon and line badge are each hidden when their value is null.
        data.transportationIcon?.let {
            binding.uiTransportIcon.setImageResource(it)
            binding.uiTransportIcon.makeVisible()
        } ?: binding.uiTransportIcon.makeGone()
        data.iconText?.let {
            binding.uiLineNumberTv.text = it
            binding.uiLineNumberTv.makeVisible()
            // Color.parseColor takes strings such as "#RRGGBB" and throws on a format it cannot
            // read. Without a hex colour, the transport_fallback colour list is used.
            binding.uiLineNumberTv.backgroundTintList =
                data.hexColor?.let { hc -> ColorStateList.valueOf(Color.parseColor(hc)) }
                    ?: ContextCompat.getColorStateList(view.context, R.color.transport_fallback)
        } ?: binding.uiLineNumberTv.makeGone()
        binding.uiDestinationTv.text = data.destinationName
        binding.uiAccessibilityIcon.makeVisibleIfTrue(data.accessible)
    }

    /**
     * Returns a colour resource id, not a resolved colour, because getTextColor takes it as its
     * fallback.
     */
    internal fun getDelayColor(plannedTime: LocalDateTime?, realTime: LocalDateTime?): Int =
        if (plannedTime != null && realTime != null) {
            // toMinutes truncates. Planned 10:00 and real 10:03:50 give 3, and an early departure
            // gives a negative value, which ColorHelper maps to a colour.
            val delta = Duration.between(plannedTime, realTime).toMinutes()
            ColorHelper.getDelayColor(delta)
        } else {
            R.color.typography_secondary
        }

    /**
     * Resolves a colour resource into a colour int with ContextCompat.getColor. When isCancelled
     * is true, component_red replaces the fallback.
     */
    internal fun getTextColor(
        context: Context,
        isCancelled: Boolean?,
        fallbackColorRes: Int = R.color.typography_secondary
    ): Int =
        ContextCompat.getColor(
            context,
            if (isCancelled == true) {
                R.color.component_red
            } else {
                fallbackColorRes
            }
        )

    /**
     * Binds the placeholder row for a StationMonitorDummy by putting every visible field of the
     * row into its loading state.
     */
    fun getStationMonitorLoadingItemLayout() = AdapterItemLayout(
        StationMonitorDummy::class,
        R.layout.element_station_monitor_loading_item,
        null
    ) { view, _, _ ->
        val binding = ElementStationMonitorLoadingItemBinding.bind(view)
        binding.uiTimeLabel.enableLoading()
        binding.uiTimePlannedLabel.enableLoading()
        binding.uiLineNumberTv.enableLoading()
        binding.uiTransportIcon.enableLoading()
        binding.uiDestinationTv.enableLoading()
        binding.uiStopAdditionalInfo.enableLoading()
    }

    /**
     * Creates a fresh adapter with a single chip layout; the caller provides the items. Selection
     * is kept to one item across the list.
     */
    fun getStationMonitorFilterLayout(clickListener: (item: SelectableItem) -> Unit): EasyAdapter<SelectableItem> {
        val adapter = EasyAdapter<SelectableItem>()
        adapter.addLayout(
            AdapterItemLayout(
                SelectableItem::class,
                R.layout.element_talvenex_chip
            ) { view, data, index ->
                val binding = ElementTalvenexChipBinding.bind(view)
                binding.uiTalvenexChip.text = data.name
                binding.uiTalvenexChip.deselectable = false
                binding.uiTalvenexChip.isChecked = data.isSelected
                binding.uiTalvenexChip.showIcon = false
                // State changes only when both fromUser and isChecked are true, so an uncheck
                // reaching this callback changes nothing.
                binding.uiTalvenexChip.onCheckedChange = { isChecked, fromUser ->
                    if (fromUser && isChecked) {
                        data.isSelected = isChecked
                        // index is the position captured when this row was bound.
                        adapter.notifyItemChanged(index)
                        // single selection: deselect every other selected item
                        adapter.items.forEachIndexed { selectedIndex, selectableItem ->
                            if (selectableItem.isSelected && selectableItem.id != data.id) {
                                // Items are matched by id. For example, if A is selected and the
                                // user checks B, A is cleared and B stays; any other item that
                                // shares B's id also stays selected.
                                selectableItem.isSelected = false
                                adapter.notifyItemChanged(selectedIndex)
                            }
                        }
                        // The listener runs only after the other selections are cleared, so it
                        // sees a single selected item.
                        clickListener.invoke(data)
                    }
                }
            }
        )
        return adapter
    }
}
