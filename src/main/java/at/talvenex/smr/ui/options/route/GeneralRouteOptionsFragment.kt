/*
 * Shows the route transportation modes as a reorderable checklist with a reset button, and passes
 * each edit to GeneralRouteOptionsViewModel. A mode row's checkbox or row tap calls selectMode,
 * its drag handle starts an ItemTouchHelper drag, and moves reported to onRowMoved go to
 * exchangeItems. The view model's transportationModes list feeds the adapter, and showReset
 * toggles the reset button along with the list's bottom padding. Settings are loaded once the view
 * is set up and saved on every pause.
 */
package at.talvenex.smr.ui.options.route

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.ItemTouchHelper
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementTransportationModeSettingBinding
import at.talvenex.smr.databinding.FragmentRouteOptionsGeneralBinding
import at.talvenex.smr.ui.logic.options.route.GeneralRouteOptionsViewModel
import at.talvenex.smr.ui.logic.options.route.TransportationModeSettingItem
import at.talvenex.smr.ui.options.RouteOptionsFragment
import at.talvenex.smr.util.extensions.FragmentViewBindingDelegate
import at.talvenex.smr.util.extensions.addBottomPaddingToAccommodateView
import at.talvenex.smr.util.extensions.addInsetMargin
import at.talvenex.smr.util.extensions.addInsetPadding
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.removeBottomPaddingToAccommodateView
import at.talvenex.smr.util.recyclerview.AdapterItemLayout
import at.talvenex.smr.util.recyclerview.EasyAdapter
import at.talvenex.smr.util.recyclerview.ItemMoveCallback
import at.talvenex.smr.util.recyclerview.ItemMoveHandler
import at.talvenex.smr.util.recyclerview.SeparatorItemDecoration
import org.koin.androidx.viewmodel.ext.android.viewModel

class GeneralRouteOptionsFragment :
    RouteOptionsFragment(R.layout.fragment_route_options_general),
    ItemMoveHandler {

    class HeaderItem

    private val viewModel: GeneralRouteOptionsViewModel by viewModel()

    private val viewBinding by FragmentViewBindingDelegate(this, FragmentRouteOptionsGeneralBinding::bind)

    /**
     * Kept here so the drag handle's touch listener, bound inside the adapter, can start drags
     * once setupAdapters has created the helper.
     */
    private var touchHelper: ItemTouchHelper? = null

    private val adapter = EasyAdapter<Any>().apply {
        addLayout(
            AdapterItemLayout(
                clazz = TransportationModeSettingItem::class,
                layout = R.layout.element_transportation_mode_setting,
                handler = { itemView, data, _ -> itemView.run {
                    val binding = ElementTransportationModeSettingBinding.bind(this)
                    binding.uiTransportationModeTv.setText(data.setting.mode.nameRes)

                    // Set the checked status
                    if (binding.uiCheckbox.isChecked != data.setting.enabled) {
                        binding.uiCheckbox.isChecked = data.setting.enabled
                    }

                    // Whether the box may be toggled depends on the direction of the change. For
                    // example, an enabled mode with canBeDeselected false gets a disabled
                    // checkbox.
                    val couldBeSelected = if (data.setting.enabled) {
                        data.canBeDeselected
                    } else {
                        data.canBeSelected
                    }

                    // Dims the label only when the mode also cannot be selected. An enabled mode
                    // that cannot be deselected but has canBeSelected true keeps full opacity
                    // despite its disabled checkbox.
                    if (!couldBeSelected && !data.canBeSelected) {
                        binding.uiTransportationModeTv.alpha = 0.4f
                    } else {
                        binding.uiTransportationModeTv.alpha = 1.0f
                    }

                    binding.uiCheckbox.isEnabled = couldBeSelected

                    // The checkbox has already toggled when this runs, so isChecked holds the new
                    // value passed to selectMode.
                    binding.uiCheckbox.setOnClickListener {
                        if (couldBeSelected) {
                            viewModel.selectMode(data.setting.mode, binding.uiCheckbox.isChecked)
                        }
                    }
                    // A tap anywhere on the row is forwarded to the checkbox, unless the checkbox
                    // is disabled, in which case the tap is ignored.
                    binding.uiTransporationSettingRoot.setOnClickListener {
                        if (binding.uiCheckbox.isEnabled) {
                            binding.uiCheckbox.performClick()
                        }
                    }

                    binding.uiDragHandle.setOnTouchListener { _, event ->
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            // Looks the row up by equality in the adapter's items. If it is not
                            // found, or its holder is not laid out, no drag starts, but the down
                            // event is still consumed.
                            val position = this@apply.items.indexOf(data)
                            viewBinding.uiTransportModesRv.findViewHolderForAdapterPosition(position)
                                ?.let { holder ->
                                    touchHelper?.startDrag(holder)
                                }
                            return@setOnTouchListener true
                        }

                        return@setOnTouchListener false
                    }
                } }
            )
        )
        addLayout(
            AdapterItemLayout(
                clazz = HeaderItem::class,
                layout = R.layout.element_route_options_header,
                handler = { itemView, _, _ -> itemView.run {
                } }
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addWindowInset()
        setupAdapters()
        setupObservers()
        setupListener()
        // Runs last, after the adapter and observers are attached.
        viewModel.loadSettings()
    }

    override fun onPause() {
        super.onPause()
        // Persists any changes each time the screen leaves the foreground.
        viewModel.saveSettings()
    }

    private fun addWindowInset() {
        viewBinding.uiTransportModesRv.addInsetPadding(listOf(WindowInsetsCompat.Type.navigationBars()))
        viewBinding.gradientResetButton.uiResetButton.addInsetMargin(listOf(WindowInsetsCompat.Type.navigationBars()))
    }

    private fun setupListener() {
        viewBinding.gradientResetButton.uiResetButton.setOnClickListener {
            viewModel.resetSettings()
        }
    }

    private fun setupAdapters() {
        viewBinding.uiTransportModesRv.apply {
            addItemDecoration(
                SeparatorItemDecoration(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.drawable_separator
                    )!!,
                    1
                )
            )
        }

        val callback = ItemMoveCallback(this)
        val touchHelper = ItemTouchHelper(callback).also {
            it.attachToRecyclerView(viewBinding.uiTransportModesRv)
        }

        this.touchHelper = touchHelper

        viewBinding.uiTransportModesRv.adapter = adapter
    }

    private fun setupObservers() {
        viewModel.transportationModes.observe(viewLifecycleOwner) {
            // The first lambda matches items by their mode. The second compares contents.
            // HeaderItem has no equals of its own, so both lambdas treat any two headers as
            // matching explicitly.
            adapter.updateItems(it.toList(), { (old, new), _ ->
                if (old is TransportationModeSettingItem &&
                    new is TransportationModeSettingItem
                ) {
                    old.setting.mode == new.setting.mode
                } else if (old is HeaderItem && new is HeaderItem) {
                    true
                } else {
                    old == new
                }
            }) { (old, new), _ ->
                (old is HeaderItem && new is HeaderItem) ||
                    old == new
            }
        }

        viewModel.showReset.observe(viewLifecycleOwner) { show ->
            viewBinding.gradientResetButton.root.makeVisibleIfTrue(show)

            // Adds or removes bottom padding on the list to account for the reset button's view as
            // it is shown or hidden.
            if (show) {
                viewBinding.uiTransportModesRv.addBottomPaddingToAccommodateView(viewBinding.gradientResetButton.root)
            } else {
                viewBinding.uiTransportModesRv.removeBottomPaddingToAccommodateView(viewBinding.gradientResetButton.root)
            }
        }
    }

    override fun onRowMoved(from: Int, to: Int) {
        // Position 0 is never moved, and positions are shifted down by one for the view model. For
        // example, a move from 2 to 1 becomes exchangeItems(1, 0).
        if (from > 0 && to > 0) {
            viewModel.exchangeItems(from - 1, to - 1)
        }
    }

    override fun isMovable(position: Int): Boolean {
        // Rows at position 0 cannot be dragged. This matches the offset that onRowMoved applies.
        return position != 0
    }
}
