/*
 * Shows the details of one traffic report selection item passed in through the fragment arguments.
 * newInstance stores the item as a Parcelable, and onViewCreated reads it back to fill the info
 * text, using the item's own position text or else a formatted interval in seconds from count
 * times interval. The toolbar gets status bar inset padding, and its navigation button is routed
 * to the activity's back dispatcher.
 */
package at.talvenex.smr.ui.trafficreport

import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import at.talvenex.smr.R
import at.talvenex.smr.data.trafficreport.TrafficReportSelectionItem
import at.talvenex.smr.databinding.FragmentTrafficJamReportInfoBinding
import at.talvenex.smr.ui.base.BaseFragment
import at.talvenex.smr.util.extensions.addInsetPadding
import at.talvenex.smr.util.extensions.viewBinding

class TrafficJamReportInfoFragment : BaseFragment(R.layout.fragment_traffic_jam_report_info) {

    val viewBinding: FragmentTrafficJamReportInfoBinding by viewBinding(FragmentTrafficJamReportInfoBinding::bind)

    companion object {
        private const val TRAFFIC_JAM_REPORT_ITEM_KEY = "traffic-jam-report-item"

        // Use this instead of the constructor, so the item lives in the arguments bundle and is
        // still there when the fragment is recreated.
        fun newInstance(item: TrafficReportSelectionItem): TrafficJamReportInfoFragment {
            val args = Bundle().apply {
                putParcelable(TRAFFIC_JAM_REPORT_ITEM_KEY, item)
            }

            return TrafficJamReportInfoFragment().apply {
                arguments = args
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If no item was stored under the key, the info text keeps its layout default, and the
        // toolbar setup below still runs.
        arguments?.getParcelable<TrafficReportSelectionItem>(TRAFFIC_JAM_REPORT_ITEM_KEY)
            ?.let { item ->
                // falls back to 1800 seconds when count or interval is missing
                val intervalInSeconds =
                    item.count?.let { item.interval?.times(it) } ?: 1800

                // positionInfoText wins whenever it is set, and only a null value uses the format
                // string; for example, count 3 and interval 600 give "1800".
                val info =
                    item.positionInfoText ?: getString(
                        R.string.trafficReport_multi_info_detail_description_format,
                        intervalInSeconds.toString()
                    )
                viewBinding.uiInfo.text = info
            }

        viewBinding.toolbar.apply {
            addInsetPadding(listOf(WindowInsetsCompat.Type.statusBars()))
        }

        // Makes the toolbar's up button behave the same as a system back press.
        viewBinding.toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }
}
