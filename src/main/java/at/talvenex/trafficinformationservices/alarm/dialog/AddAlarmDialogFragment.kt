/*
 * Builds the alert dialog in which the user adds an alarm configuration. newInstance stores three
 * strings in the arguments bundle, and onCreateDialog reads them back. It then links an
 * AdditionalAlarmConfigView to two presenters: an outer one for loading and error, and an inner
 * one for the selection. On the positive button, a valid selection goes to the registered listener
 * as options, time and once-day date. An invalid one instead opens a dialog listing what is
 * missing. onCreate must inject dependencies before the dialog is built, and onDestroy passes
 * teardown on to the outer presenter.
 */
package at.talvenex.trafficinformationservices.alarm.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.trafficinformationservices.R
import at.talvenex.trafficinformationservices.TrafficInformationServicesInterface
import at.talvenex.trafficinformationservices.alarm.AlarmConfigurationsViewPresenterImpl
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.MonitoringOption
import at.talvenex.trafficinformationservices.alarm.util.AlarmUtils
import at.talvenex.trafficinformationservices.alarm.view.AlarmConfigurationsView
import javax.inject.Inject

/**
 * DialogFragment for adding alarm configurations.
 */
class AddAlarmDialogFragment : DialogFragment() {
    /**
     * The caller implements this and registers it through setOnAddAlarmClickedListener; it is
     * called only after the positive button is pressed with a valid selection.
     */
    interface OnAddAlarmClickedListener {
        /**
         * Called when a user accepted his alarm configurations.
         *
         * @param configurations the options the user wants to alarm on.
         * @param time the time the user wants to receive the alarm.
         * @param onceDay set if the alert should be shown on this day only.
         */
        fun onAddAlarmClicked(configurations: List<MonitoringOption>, time: String?, onceDay: String?)
    }

    /**
     * The component injection in onCreate fills this; only the invalid-selection branch uses it,
     * to show the missing-configurations dialog.
     */
    @Inject
    lateinit var mNavigationController: SharedNavigationController
    /**
     * If no listener is registered, a valid positive click calls nothing.
     */
    private var mOnAddAlarmClickedListener: OnAddAlarmClickedListener? = null
    /**
     * Kept as a field so onDestroy can reach the presenter built in onCreateDialog; it stays null
     * if the dialog was never created.
     */
    private var additionalAlarmConfigViewPresenter: AdditionalAlarmConfigViewPresenter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment lifecycle runs onCreate before onCreateDialog, so the injected field is set
        // before the click handler can read it.
        TrafficInformationServicesInterface.component.inject(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
        builder.setTitle(R.string.traffic_alert__newalarm_sectionheader)

        //  setup information needed to pass on to the AdditionalAlarmConfigViewPresenter
        val transportationType = arguments?.getString(ADD_ALARM_DIALOG_ARG_KEY_TRANSPORTATION_TYPE)
        // Each argument is null when newInstance was given null for it or when there are no
        // arguments.
        val reconstructionContext = arguments?.getString(ADD_ALARM_DIALOG_ARG_KEY_RECONSTRUCTION_CONTEXT)
        val tripStartDate = arguments?.getString(ADD_ALARM_DIALOG_ARG_KEY_TRIP_START_DATE)
        val view = AdditionalAlarmConfigView(requireContext())
        val alarmConfigurationsViewPresenter = AlarmConfigurationsViewPresenterImpl()
        // The outer presenter receives the transportation type, the reconstruction context and the
        // inner presenter it works alongside.
        additionalAlarmConfigViewPresenter = AdditionalAlarmConfigViewPresenterImpl(
                transportationType, reconstructionContext, alarmConfigurationsViewPresenter)
        view.presenter = additionalAlarmConfigViewPresenter
        val alarmConfigurationsView: AlarmConfigurationsView = view.alarmConfigurationsView
        alarmConfigurationsView.presenter = alarmConfigurationsViewPresenter
        // The inner presenter binds to its view before the outer presenter's onViewCreated runs.
        alarmConfigurationsViewPresenter.onViewCreated(alarmConfigurationsView, savedInstanceState)
        additionalAlarmConfigViewPresenter?.onViewCreated(view, savedInstanceState)
        builder.setView(view)
        builder.setPositiveButton(R.string.traffic_alert__newalarm_addalarm_button_title) { _: DialogInterface?, _: Int ->
            if (alarmConfigurationsViewPresenter.isValidSelection()) {
                // Example: with type "PUBLIC", onceDay is the tripStartDate argument exactly as
                // passed. With any other type, including null, it is the date configured in the
                // view, formatted by yearMonthDayFormatted, or null if none is set.
                val onceDay = if ("PUBLIC" == transportationType) {
                    tripStartDate
                } else {
                    val tripStartCalendar = alarmConfigurationsViewPresenter.configuredTripStartDate()
                    if (tripStartCalendar != null) AlarmUtils.yearMonthDayFormatted(tripStartCalendar) else null
                }
                // filterNotNull drops empty slots, so a list [A, null, B] reaches the listener as
                // [A, B].
                mOnAddAlarmClickedListener?.onAddAlarmClicked(
                        alarmConfigurationsView.getConfigurations().filterNotNull(),
                        alarmConfigurationsViewPresenter.timeString(), onceDay)
            } else {
                AlarmUtils.showMissingConfigurationsDialog(requireContext(), alarmConfigurationsViewPresenter.missingConfigurations(), mNavigationController)
            }
        }
        // A null listener means Cancel only closes the dialog.
        builder.setNegativeButton(view.resources.getString(R.string.traffic_alert__button_cancel), null)
        return builder.create()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the superclass teardown; it is skipped when onCreateDialog never ran.
        additionalAlarmConfigViewPresenter?.onDestroy()
    }

    /**
     * Registers a callback, triggered by the OnAddAlarmButton
     *
     * @param onAddAlarmClickedListener callback
     */
    fun setOnAddAlarmClickedListener(onAddAlarmClickedListener: OnAddAlarmClickedListener?) {
        mOnAddAlarmClickedListener = onAddAlarmClickedListener
    }

    companion object {
        /**
         * Public tag that callers can use when showing or finding this fragment.
         */
        const val sAddAlarmDialogFragmentTag = "sAddAlarmDialogFragmentTag"
        private const val ADD_ALARM_DIALOG_ARG_KEY_TRANSPORTATION_TYPE = "ADD_ALARM_DIALOG_ARG_KEY_TRANSPORTATION_TYPE"
        private const val ADD_ALARM_DIALOG_ARG_KEY_RECONSTRUCTION_CONTEXT = "ADD_ALARM_DIALOG_ARG_KEY_RECONSTRUCTION_CONTEXT"
        private const val ADD_ALARM_DIALOG_ARG_KEY_TRIP_START_DATE = "ADD_ALARM_DIALOG_ARG_KEY_TRIP_START_DATE"
        /**
         * Stores transportationType, reconstructionContext and tripStartDate under the private
         * keys that onCreateDialog reads.
         */
        fun newInstance(routeIdentifier: String?, transportationType: String?, reconstructionContext: String?,
                        tripStartDate: String?): AddAlarmDialogFragment {
            val fragment = AddAlarmDialogFragment()
            val bundle = Bundle()
            bundle.putString(ADD_ALARM_DIALOG_ARG_KEY_TRANSPORTATION_TYPE, transportationType)
            bundle.putString(ADD_ALARM_DIALOG_ARG_KEY_RECONSTRUCTION_CONTEXT, reconstructionContext)
            bundle.putString(ADD_ALARM_DIALOG_ARG_KEY_TRIP_START_DATE, tripStartDate)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
