package at.talvenex.smr.ui.trafficreport

import android.os.Bundle
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ActivityTrafficReportBinding
import at.talvenex.smr.ui.base.BaseActivity
import at.talvenex.smr.ui.logic.trafficreport.TrafficReportService
import at.talvenex.smr.util.extensions.isServiceRunning
import at.talvenex.smr.util.extensions.pendingTransition
import kotlin.LazyThreadSafetyMode

class TrafficReportActivity : BaseActivity() {

    /**
     * NONE skips synchronisation, so the binding must only be touched from the main thread.
     */
    private val viewBinding: ActivityTrafficReportBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityTrafficReportBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)

        pendingTransition(enterAnim = R.anim.slide_in_end, exitAnim = R.anim.stay)

        // On recreation the fragment manager restores the screens and their back stack itself.
        if (savedInstanceState != null) return

        // While TrafficReportService runs, the active report screen opens instead of the selection
        // list.
        if (applicationContext.isServiceRunning(TrafficReportService::class.java)) {
            openActivatedTrafficJam()
        } else {
            openTrafficReportSelection()
        }
    }

    private fun openTrafficReportSelection() {
        // commitAllowingStateLoss lets this commit run even after state was saved, at the risk of
        // losing the replacement on recreation.
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.traffic_report_frame_placeholder,
                TrafficReportSelectionFragment()
            )
            .commitAllowingStateLoss()
    }

    private fun openActivatedTrafficJam() {
        // The first screen of the activity, as the selection list is, so a back press closes the
        // activity instead of leaving an empty frame.
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.traffic_report_frame_placeholder,
                ActiveTrafficReportFragment()
            )
            .commitAllowingStateLoss()
    }
}
