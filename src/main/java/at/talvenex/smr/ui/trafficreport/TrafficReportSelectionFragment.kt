/*
 * Shows a list of traffic report types and opens the matching detail screen when one is tapped.
 * The view model starts loading the config in onCreate, before the view exists. Once the view is
 * created, an observer turns the Loading state into three placeholder rows and the Loaded state
 * into the received items. A tap first asks for location permission. Only when it is granted does
 * the fragment record the selection and swap in the detail screen on the back stack.
 */
package at.talvenex.smr.ui.trafficreport

import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import at.talvenex.smr.R
import at.talvenex.smr.data.trafficreport.LoadingTrafficReportSelectionItem
import at.talvenex.smr.data.trafficreport.TrafficReportItem
import at.talvenex.smr.data.trafficreport.TrafficReportSelectionItem
import at.talvenex.smr.databinding.FragmentTrafficReportSelectionBinding
import at.talvenex.smr.net.api.WorkflowType
import at.talvenex.smr.ui.base.BaseFragment
import at.talvenex.smr.ui.logic.trafficreport.TrafficReportSelectionViewModel
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.extensions.FragmentViewBindingDelegate
import at.talvenex.smr.util.extensions.addInsetPadding
import at.talvenex.smr.util.permissions.LocationPermissionManager
import at.talvenex.smr.util.permissions.LocationPermissionResult
import at.talvenex.smr.util.recyclerview.EasyAdapter
import at.talvenex.smr.util.tracking.TrafficReportTracker
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class TrafficReportSelectionFragment :
    BaseFragment(R.layout.fragment_traffic_report_selection) {
    private val viewModel: TrafficReportSelectionViewModel by viewModel()
    private val viewBinding: FragmentTrafficReportSelectionBinding by FragmentViewBindingDelegate(this, FragmentTrafficReportSelectionBinding::bind)
    private val locationPermissionManager: LocationPermissionManager by inject()
    /**
     * The adapter is built with the fragment, so it survives view recreation; it has one layout
     * for real items, whose taps go to onItemClicked, and one for placeholder rows.
     */
    private val adapter = EasyAdapter<TrafficReportItem>().apply {
        addLayout(TrafficReportLayout.getTrafficReportSelectionItemLayout(::onItemClicked))
        addLayout(TrafficReportLayout.getLoadingTrafficReportSelectionItemLayout())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading here rather than in onViewCreated runs it once per fragment instance, not again
        // each time the view is rebuilt after returning from the back stack.
        viewModel.loadTrafficReportConfig()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addWindowInsets()
        setupListener()
        setupObserver()
        viewBinding.uiTrafficReportRecycler.adapter = adapter
    }

    private fun addWindowInsets() {
        viewBinding.toolbar.addInsetPadding(listOf(WindowInsetsCompat.Type.statusBars()))
    }

    private fun setupListener() {
        viewBinding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    private fun setupObserver() {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // rebuilt view does not stack a second observer on the same LiveData.
        viewModel.trafficReportConfig.observe(viewLifecycleOwner) {
            // A Loaded state with null data becomes an empty list through orEmpty; any other state
            // leaves the current rows unchanged.
            when (it) {
                is Loading -> adapter.setItemsAndNotify(listOf(
                    LoadingTrafficReportSelectionItem,
                    LoadingTrafficReportSelectionItem,
                    LoadingTrafficReportSelectionItem,
                ))
                is Loaded -> adapter.setItemsAndNotify(it.data.orEmpty())
                else -> {}
            }
        }
    }

    private fun onItemClicked(item: TrafficReportSelectionItem) {
        locationPermissionManager.requestLocationPermission(requireActivity()) {
            // Any result other than PERMISSION_GRANTED does nothing: the tap is neither tracked
            // nor navigated.
            if (it == LocationPermissionResult.PERMISSION_GRANTED) {
                // Track data
                TrafficReportTracker.trackTypeSelection(item.id)

                // Decide between multi and single report
                val detailFragment = if (item.workflowType == WorkflowType.SINGLE) {
                    TrafficReportDetailFragment.newInstance(item)
                } else {
                    TrafficJamReportDetailFragment.newInstance(item)
                }

                // Replacing in the parent manager swaps this fragment out of the shared frame, and
                // back navigation returns to it; commitAllowingStateLoss does not throw if state
                // is already saved, but the change may then be lost on restore.
                parentFragmentManager.beginTransaction()
                    .replace(R.id.traffic_report_frame_placeholder, detailFragment)
                    .addToBackStack(null)
                    .commitAllowingStateLoss()
            }
        }
    }
}
