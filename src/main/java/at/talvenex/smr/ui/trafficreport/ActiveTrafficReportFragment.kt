/*
 * Screen for a running traffic report that shows its interval as two minute digits and lets the
 * user cancel it. After the view is created, it pads the toolbar below the status bar, wires the
 * back and cancel actions, then observes the view model's interval. Cancelling asks for
 * confirmation first. Confirming records the cancel by report type, stops TrafficReportService and
 * finishes the hosting activity; back navigation finishes it too.
 */
package at.talvenex.smr.ui.trafficreport

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.WindowInsetsCompat
import at.talvenex.smr.R
import at.talvenex.smr.databinding.FragmentActiveTrafficReportBinding
import at.talvenex.smr.ui.base.BaseFragment
import at.talvenex.smr.ui.logic.trafficreport.ActiveTrafficReportViewModel
import at.talvenex.smr.ui.logic.trafficreport.TrafficReportService
import at.talvenex.smr.util.extensions.addInsetPadding
import at.talvenex.smr.util.extensions.showAlertDialog
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.tracking.TrafficReportTracker
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.threeten.bp.Duration

class ActiveTrafficReportFragment : BaseFragment(R.layout.fragment_active_traffic_report) {

  private val viewBinding by viewBinding(FragmentActiveTrafficReportBinding::bind)
  private val viewModel: ActiveTrafficReportViewModel by viewModel()

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    addWindowInsets()
    setupListener()
    setupObserver()
  }

  private fun addWindowInsets() = with(this.viewBinding) {
    toolbar.addInsetPadding(
      insetTypes = listOf(
        WindowInsetsCompat.Type.statusBars()
      )
    )
  }

  private fun setupObserver() = with(this.viewBinding) {
    // Observing with the view's lifecycle stops updates once the view is destroyed.
    viewModel.trafficReportInterval.observe(viewLifecycleOwner) {
      // With no interval yet, both digits show 0.
      val value = it?.interval ?: 0L
      // Minutes are truncated and split into tens and units: 450 s gives 7 min, shown as "0" and
      // "7"; 1500 s gives "2" and "5"; 125 min would put "12" in the first field.
      val minutes = Duration.ofSeconds(value).toMinutes()
      uiFirstNumber.setText((minutes / 10).toInt().toString())
      uiSecondNumber.setText((minutes % 10).toInt().toString())
    }
  }

  private fun setupListener() = with(this.viewBinding) {
    toolbar.setNavigationOnClickListener {
      onBack()
    }
    uiTrafficReportCancelButton.setOnClickListener(this@ActiveTrafficReportFragment::onCancelReportClicked)
  }

  /**
   * This finishes the whole activity rather than popping the fragment.
   */
  private fun onBack() {
    requireActivity().finish()
  }

  private fun onCancelReportClicked(v: View) {
    showCancelReportDialog()
  }

  private fun showCancelReportDialog() {
    val alert = AlertDialog.Builder(requireContext())
      .setTitle(getString(R.string.trafficReport_multi_active_cancel_alert_title))
      .setMessage(getString(R.string.trafficReport_multi_active_cancel_alert_message))
      .setPositiveButton(
        getString(R.string.trafficReport_multi_active_cancel_alert_button_confirm),
        this::onAcceptedClicked
      )
      .setNegativeButton(
        R.string.trafficReport_multi_active_cancel_alert_button_cancel,
        this::onCanceledClicked
      )
    requireActivity().showAlertDialog(alert)
  }

  private fun onAcceptedClicked(dialogInterface: DialogInterface, which: Int) {
    // Tracking is skipped if the interval or its type is still null, but the service is stopped
    // regardless.
    viewModel.trafficReportInterval.value?.type?.let { TrafficReportTracker.trackCancel(it) }
    requireContext().stopService(Intent(requireContext(), TrafficReportService::class.java))
    onBack()
  }

  /**
   * Dismissing only closes the dialog and leaves the report running.
   */
  private fun onCanceledClicked(dialogInterface: DialogInterface, which: Int) {
    dialogInterface.dismiss()
  }
}
