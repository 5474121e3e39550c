/*
 * Shows the traffic settings screen: a favorites-only switch and a multi-selection list of six
 * traffic categories, both drawn from the view model's settings LiveData. Every user change copies
 * the current settings value with the changed field and hands it to viewModel.save. The reset
 * button's visibility and the scroll view's bottom padding follow showReset, and the switch is
 * enabled only while the user is logged in. onViewCreated applies insets, then attaches the
 * adapter, and only then starts observing, so the first settings emission already has an adapter
 * to fill.
 */
package at.talvenex.smr.ui.options.settings

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import at.talvenex.smr.R
import at.talvenex.smr.data.options.OptionsAdditionalInfo
import at.talvenex.smr.data.options.TrafficSettings
import at.talvenex.smr.databinding.FragmentSettingsTrafficBinding
import at.talvenex.smr.ui.logic.options.settings.TrafficSettingsViewModel
import at.talvenex.smr.ui.options.SettingsFragment
import at.talvenex.smr.ui.options.items.OptionsLayout
import at.talvenex.smr.ui.options.items.SelectableItem
import at.talvenex.smr.util.extensions.addBottomPaddingToAccommodateView
import at.talvenex.smr.util.extensions.addInsetMargin
import at.talvenex.smr.util.extensions.addInsetPadding
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.minSelection
import at.talvenex.smr.util.extensions.removeBottomPaddingToAccommodateView
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.recyclerview.SeparatorItemDecoration
import at.talvenex.smr.util.recyclerview.SeparatorMargins
import at.talvenex.smr.util.tracking.TrafficTracker
import org.koin.androidx.viewmodel.ext.android.viewModel

class TrafficSettingsFragment : SettingsFragment(R.layout.fragment_settings_traffic) {

    private val viewModel by viewModel<TrafficSettingsViewModel>()

    private val viewBinding: FragmentSettingsTrafficBinding by viewBinding(FragmentSettingsTrafficBinding::bind)

    /**
     * Created with the fragment rather than the view; each toggled row reports its id and new
     * selection, which changeTrafficOption turns into a settings update.
     */
    private val trafficOptionsAdapter = OptionsLayout.getMultiSelectionAdapter {
        changeTrafficOption(it.id, it.isSelected)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addWindowInset()
        setupAdapters()
        setupObservers()
        setupOnClickListeners()

        // The divider is inset on the left by margin_medium; the non-null assertion throws if the
        // separator drawable cannot be resolved.
        with(viewBinding.uiTrafficOptions) {
            val dividerDrawable =
                ContextCompat.getDrawable(requireContext(), R.drawable.drawable_separator)
            val offset = requireContext().resources.getDimensionPixelSize(R.dimen.margin_medium)
            addItemDecoration(
                SeparatorItemDecoration(
                    dividerDrawable!!,
                    1,
                    margins = SeparatorMargins(left = offset)
                )
            )
        }
    }

    private fun addWindowInset() {
        with(viewBinding) {
            // Both the scroll content and the reset button take the navigation bar inset, the
            // first as padding and the second as margin, so neither sits under the system bar.
            uiScrollView.addInsetPadding(listOf(WindowInsetsCompat.Type.navigationBars()))
            gradientResetButton.uiResetButton.addInsetMargin(listOf(WindowInsetsCompat.Type.navigationBars()))
        }
    }

    private fun setupAdapters() {
        viewBinding.uiTrafficOptions.adapter = trafficOptionsAdapter
    }

    private fun setupObservers() {
        viewModel.settings.observe(viewLifecycleOwner) { settings ->
            viewBinding.uiFavoritesOnly.isChecked = (settings.favoritesOnly)
            // Read from the hosting activity's intent on each settings emission; a missing
            // activity, a missing extra or a null flag all give false.
            val futureTrafficTime = activity?.intent
                ?.getParcelableExtra<OptionsAdditionalInfo>("EXTRA_ADDITIONAL_INFO")
                ?.isFutureTrafficTime ?: false
            // The flag is inverted into isWebcamEnabled, e.g. isFutureTrafficTime true gives
            // false, which disables the traffic flow and webcam rows.
            val trafficOptions = getTrafficOptions(settings, !futureTrafficTime)

            // Rows are matched by id, and contents by equality of the two items, so a change in
            // isSelected or isEnabled counts as a content change for that row.
            trafficOptionsAdapter.updateItems(
                trafficOptions,
                areItemsTheSame = { items, _ -> items.first.id == items.second.id },
                areContentsTheSame = { items, _ -> items.first == items.second })
        }

        viewModel.showReset.observe(viewLifecycleOwner) {
            with(viewBinding) {
                gradientResetButton.root.makeVisibleIfTrue(it)
                // While the reset button is shown, bottom padding equal to its size is added so
                // the last rows can scroll clear of it; the padding is removed again when it
                // hides.
                if (it) uiScrollView.addBottomPaddingToAccommodateView(gradientResetButton.root) else uiScrollView.removeBottomPaddingToAccommodateView(
                    gradientResetButton.root
                )
            }
        }

        viewModel.mutableUserLoggedIn.observe(viewLifecycleOwner) { isUserLoggedIn ->
            viewBinding.uiFavoritesOnly.isEnabled = isUserLoggedIn
        }
    }

    private fun setupOnClickListeners() {
        viewBinding.gradientResetButton.uiResetButton.setOnClickListener {
            viewModel.resetOptions()
        }

        // Only changes reported with fromUser true are saved, so setting isChecked from the
        // settings observer does not start another save.
        viewBinding.uiFavoritesOnly.onCheckedChange = { isChecked, fromUser ->
            if (fromUser) updateFavoritesOnlySetting(isChecked)
        }
    }

    private fun updateFavoritesOnlySetting(isChecked: Boolean) {
        // Before the first settings value arrives, value is null and the toggle is not saved.
        viewModel.settings.value?.copy(favoritesOnly = isChecked)?.let { newSettings ->
            viewModel.save(newSettings)
        }
    }

    private fun changeTrafficOption(id: Int, isChecked: Boolean) {
        // An id not listed here leaves settings unchanged, but tracking below still runs.
        when (id) {
            R.id.settings_traffic_congestion -> changeTrafficOptions(congestion = isChecked)
            R.id.settings_traffic_roadblock -> changeTrafficOptions(roadBlock = isChecked)
            R.id.settings_traffic_snowchain -> changeTrafficOptions(snowChain = isChecked)
            R.id.settings_traffic_roadworks -> changeTrafficOptions(roadworks = isChecked)
            R.id.settings_traffic_webcams -> changeTrafficOptions(webcams = isChecked)
            R.id.settings_traffic_trafficflow -> changeTrafficOptions(trafficFlow = isChecked)
        }
        // Tracking uses whatever settings value the view model holds right after save has been
        // called.
        viewModel.settings.value?.getTrackingTypes()?.let { TrafficTracker.trackPreferenceChange(it) }
    }

    /**
     * A null argument means keep the current value, so one call changes just the named field; e.g.
     * changeTrafficOptions(webcams = false) copies the other five fields unchanged. Nothing is
     * saved while settings.value is null.
     */
    private fun changeTrafficOptions(
        congestion: Boolean? = null,
        roadBlock: Boolean? = null,
        snowChain: Boolean? = null,
        roadworks: Boolean? = null,
        webcams: Boolean? = null,
        trafficFlow: Boolean? = null
    ) {
        viewModel.settings.value?.run {
            copy(
                congestion = congestion ?: this.congestion,
                roadBlock = roadBlock ?: this.roadBlock,
                snowChain = snowChain ?: this.snowChain,
                roadworks = roadworks ?: this.roadworks,
                webcams = webcams ?: this.webcams,
                trafficFlow = trafficFlow ?: this.trafficFlow
            )
        }?.let { newSettings ->
            viewModel.save(newSettings)
        }
    }

    /**
     * The list order sets the display order; traffic flow and webcams both take their enabled
     * state from isWebcamEnabled, while the other four rows do not set isEnabled here.
     */
    private fun getTrafficOptions(
        settings: TrafficSettings,
        isWebcamEnabled: Boolean
    ): List<SelectableItem> {
        return listOf(
            SelectableItem(
                id = R.id.settings_traffic_trafficflow,
                name = getString(R.string.settings_traffic_type_flow),
                isSelected = settings.trafficFlow,
                iconRes = R.drawable.ic_traffic_traffic_flow,
                isEnabled = isWebcamEnabled
            ),
            SelectableItem(
                id = R.id.settings_traffic_congestion,
                name = getString(R.string.settings_traffic_type_congestion),
                isSelected = settings.congestion,
                iconRes = R.drawable.ic_traffic_congestion
            ),
            SelectableItem(
                id = R.id.settings_traffic_roadblock,
                name = getString(R.string.settings_traffic_type_roadBlock),
                isSelected = settings.roadBlock,
                iconRes = R.drawable.ic_traffic_road_block
            ),
            SelectableItem(
                id = R.id.settings_traffic_roadworks,
                name = getString(R.string.settings_traffic_type_roadworks),
                isSelected = settings.roadworks,
                iconRes = R.drawable.ic_traffic_roadworks
            ),
            SelectableItem(
                id = R.id.settings_traffic_webcams,
                name = getString(R.string.settings_traffic_type_webcams),
                isSelected = settings.webcams,
                iconRes = R.drawable.ic_traffic_webcam, isEnabled = isWebcamEnabled
            ),
            SelectableItem(
                id = R.id.settings_traffic_snowchain,
                name = getString(R.string.settings_traffic_type_snowChain),
                isSelected = settings.snowChain,
                iconRes = R.drawable.ic_traffic_snow_chain

            )
        ).minSelection(1)
    }
}
