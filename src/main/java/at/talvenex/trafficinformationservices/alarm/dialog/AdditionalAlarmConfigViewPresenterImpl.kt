/*
 * Drives the extra alarm settings dialog. For a transportation type of exactly "PUBLIC" it fetches
 * alarm details through the detail loader; for any other type it builds monitoring options locally
 * from the engine's default values. Loaded or built options, and a trip start date when one
 * arrives, go to the shared AlarmConfigurationsViewPresenter, while the view switches between its
 * loading, content and error states. Loader callbacks are matched against this presenter's
 * reconstructionContext. Registration with the loader in onViewCreated is undone in onDestroy,
 * under the same "PUBLIC" check.
 */
package at.talvenex.trafficinformationservices.alarm.dialog

import android.os.Bundle
import android.view.View

import at.talvenex.trafficinformationservices.R
import at.talvenex.trafficinformationservices.alarm.AlarmConfigurationsViewPresenter
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngineImpl
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.MonitoringOptions
import at.talvenex.trafficinformationservices.alarm.error.TrafficInformationServicesException
import at.talvenex.trafficinformationservices.alarm.loader.AlarmDetailLoader
import at.talvenex.trafficinformationservices.alarm.loader.AlarmDetailLoaderImpl
import at.talvenex.trafficinformationservices.alarm.loader.AlarmDetailResponse

class AdditionalAlarmConfigViewPresenterImpl(private val transportationType: String?,
                                             private val reconstructionContext: String?,
                                             private val alarmConfigurationsViewPresenter: AlarmConfigurationsViewPresenter)
    : AdditionalAlarmConfigViewPresenter, AlarmDetailLoader.LoadDataCallback {

    /**
     * Set in onViewCreated and kept for the loader callbacks and for retry; while it is null those
     * updates are skipped.
     */
    private var additionalAlarmConfigView: AdditionalAlarmConfigView? = null
    private val alarmDetailLoader = AlarmDetailLoaderImpl()

    /**
     * Holds the options last handed to the shared presenter; a successful load replaces it,
     * possibly with null.
     */
    private var monitoringOptions: MonitoringOptions? = null

    override fun onViewCreated(view: AdditionalAlarmConfigView, savedInstanceState: Bundle?) {
        additionalAlarmConfigView = view
        // Only the exact string "PUBLIC" takes the loader path; null or any other value uses the
        // local defaults.
        if (transportationType == "PUBLIC") {
            // The loader is entered and this callback is registered before fetchData, so the
            // result has a receiver; onDestroy undoes both.
            alarmDetailLoader.onEnter()
            alarmDetailLoader.register(this)
            reconstructionContext?.let {
                view.showLoadingView()
                alarmDetailLoader.fetchData(reconstructionContext)
            } ?: run {
                // With no reconstructionContext there is nothing to fetch, so the error view is
                // shown at once and no loading view appears.
                view.showErrorView(view.context.resources.getString(R.string.traffic_alert__general_error))
            }
        } else {
            // Day, channel and notification duration choices come from the engine; date option,
            // transportation type and service day message stay null here.
            monitoringOptions = MonitoringOptions(
                    dayOptions = AlarmEngineImpl.getMonitoringConfigDayValues(),
                    channelOptions = AlarmEngineImpl.getMonitoringConfigChannelValues(),
                    typeOptions = AlarmEngineImpl.getMonitoringConfigNotificationDurationValues(),
                    dateOption = null, transportationType = null, serviceDayMessage = null)
            view.showContentView()
            monitoringOptions?.let {
                alarmConfigurationsViewPresenter.setMonitoringOptions(it)
            } ?: kotlin.run {
                view.showErrorView(view.context.resources.getString(R.string.traffic_alert__general_error))
            }
        }
    }

    override fun onRetryButtonClick(buttonView: View) {
        // With no reconstructionContext, a retry does nothing and the view keeps its current
        // state.
        reconstructionContext?.let {
            additionalAlarmConfigView?.showLoadingView()
            alarmDetailLoader.fetchData(it)
        }
    }

    override fun onDestroy() {
        // This uses the same check as onViewCreated, so only a presenter that registered itself
        // unregisters.
        if (transportationType == "PUBLIC") {
            alarmDetailLoader.onExit()
            alarmDetailLoader.unregister(this)
        }
    }

    override fun onLoadDataSuccess(reconstructionContext: String, alarmDetailResponse: AlarmDetailResponse) {
        // The loader can report results for other contexts; if this presenter holds "A", a success
        // for "B" is ignored.
        if (this.reconstructionContext == reconstructionContext) {
            additionalAlarmConfigView?.showContentView()
            // The trip start date is forwarded only when connectionDetail is present, and options
            // only when non-null; otherwise the shared presenter keeps what it had.
            alarmDetailResponse.connectionDetail?.let { alarmConfigurationsViewPresenter.setTripStartDate(it.tripStartDate) }
            monitoringOptions = alarmDetailResponse.monitoringOptions
            monitoringOptions?.let { alarmConfigurationsViewPresenter.setMonitoringOptions(it) }
        }
    }

    override fun onLoadDataError(reconstructionContext: String, error: TrafficInformationServicesException?) {
        if (this.reconstructionContext == reconstructionContext) {
            // The exception's localized message is shown when present; a null error or a null
            // message falls back to the general error string.
            additionalAlarmConfigView?.let { view ->
                view.showErrorView(error?.localizedMessage ?:
                view.context.resources.getString(R.string.traffic_alert__general_error))
            }
        }
    }
}
