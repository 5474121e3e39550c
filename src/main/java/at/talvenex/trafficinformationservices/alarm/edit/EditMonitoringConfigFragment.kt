/*
 * Hosts the screen for editing one monitoring config. It builds the content view in code and
 * provides an EditMonitoringConfigPresenter through the Mortar scope. newInstance packs the route
 * identifier, reconstruction context, config, last-alarm flag and receiver identifier into the
 * arguments. addServices reads them back, pushes each into the presenter and registers the
 * presenter under its class name. A presenter already held in the PresenterCache under that name
 * is reused instead of being created.
 */
package at.talvenex.trafficinformationservices.alarm.edit

import android.content.res.Resources
import android.os.Bundle
import android.view.View

import at.talvenex.baseshared.fragment.GenericLayoutFragment
import at.talvenex.baseshared.mortar.PresenterCache
import at.talvenex.trafficinformationservices.R
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoringConfig

import mortar.MortarScope

class EditMonitoringConfigFragment: GenericLayoutFragment() {

    companion object {
        /**
         * Every value except lastAlarmConfig may be null; a null is stored as given and comes back
         * as null when read.
         */
        fun newInstance(monitoredRouteIdentifier: String?,
                        reconstructionContext: String?,
                        config: MonitoringConfig?,
                        lastAlarmConfig: Boolean,
                        eventReceiverIdentifier: String?): EditMonitoringConfigFragment {
            return EditMonitoringConfigFragment().apply {
                arguments = Bundle().apply {
                    // This value is stored with putSerializable but read with getString; the read
                    // still returns it because the value is a String.
                    putSerializable(ARG_KEY__MONITORED_ROUTE_IDENTIFIER, monitoredRouteIdentifier)
                    putSerializable(ARG_KEY__CONFIG__MONITORINGCONFIG, config)
                    putString(ARG_KEY__RECEIVER_IDENTIFIER__STRING, eventReceiverIdentifier)
                    putBoolean(ARG_KEY__LAST_ALARM_CONFIG__BOOL, lastAlarmConfig)
                    putString(ARG_KEY__RECONSTRUCTION_CONTEXT__STRING, reconstructionContext)
                }
            }
        }

        private const val ARG_KEY__MONITORED_ROUTE_IDENTIFIER = "ARG_KEY__MONITORED_ROUTE_IDENTIFIER"
        private const val ARG_KEY__CONFIG__MONITORINGCONFIG = "ARG_KEY__CONFIG__MONITORINGCONFIG"
        private const val ARG_KEY__RECEIVER_IDENTIFIER__STRING = "ARG_KEY__RECEIVER_IDENTIFIER__STRING"
        private const val ARG_KEY__LAST_ALARM_CONFIG__BOOL = "ARG_KEY__LAST_ALARM_CONFIG__BOOL"
        /**
         * Unlike the private argument keys, this tag is public so callers can use it to add or
         * find the fragment.
         */
        const val sEditMonitoringConfigFragmentTag = "sEditMonitoringConfigFragmentTag"
        private const val ARG_KEY__RECONSTRUCTION_CONTEXT__STRING = "ARG_KEY__RECONSTRUCTION_CONTEXT__STRING"
    }

    override fun getTitle(resources: Resources): String = resources.getString(R.string.traffic_alert__editmonitoringconfig_title)
    override fun getLayoutId(): Int = 0

    /**
     * Each call creates a new view on the context from getScopeContext rather than inflating a
     * layout resource.
     */
    override fun getContentView(): View = EditMonitoringConfigView(getScopeContext())

    override fun addServices(builder: MortarScope.Builder): MortarScope.Builder {

        var editMonitoringConfigPresenter: EditMonitoringConfigPresenter? = null
        // The cache is looked up as a system service by class name; the safe cast gives null when
        // there is no context or no such service.
        val presenterCache = context?.getSystemService(PresenterCache::class.java.name) as? PresenterCache
        editMonitoringConfigPresenter = presenterCache?.getPresenter(EditMonitoringConfigPresenter::class.java.name) as? EditMonitoringConfigPresenter
        // Without a cached presenter, a new one is created and stored for later calls to reuse;
        // when the cache itself is null, every call creates a fresh presenter that is never
        // stored.
        if(editMonitoringConfigPresenter == null) {
            editMonitoringConfigPresenter = EditMonitoringConfigPresenter()
            presenterCache?.setPresenter(EditMonitoringConfigPresenter::class.java.name, editMonitoringConfigPresenter)
        }

        val monitoredRouteIdentifier = arguments?.getString(ARG_KEY__MONITORED_ROUTE_IDENTIFIER)
        val monitoringConfig = arguments?.getSerializable(ARG_KEY__CONFIG__MONITORINGCONFIG) as? MonitoringConfig
        val eventReceiverIdentifier = arguments?.getString(ARG_KEY__RECEIVER_IDENTIFIER__STRING)
        // Missing arguments count as not being the last alarm config.
        val isLastAlarmConfig = arguments?.getBoolean(ARG_KEY__LAST_ALARM_CONFIG__BOOL) ?: false
        val reconstructionContext = arguments?.getString(ARG_KEY__RECONSTRUCTION_CONTEXT__STRING)

        // The arguments are pushed on every call, so a reused presenter gets this fragment's
        // values in place of earlier ones.
        editMonitoringConfigPresenter?.setMonitoredRouteIdentifier(monitoredRouteIdentifier)
        editMonitoringConfigPresenter?.setReconstructionContext(reconstructionContext)
        editMonitoringConfigPresenter?.setMonitoringConfig(monitoringConfig)
        editMonitoringConfigPresenter?.setEventReceiverIdentifier(eventReceiverIdentifier)
        editMonitoringConfigPresenter?.setLastAlarm(isLastAlarmConfig)
        // The service key is the same class name used as the cache key.
        builder.withService(EditMonitoringConfigPresenter::class.java.name, editMonitoringConfigPresenter)

        // An apply with an empty block returns the builder unchanged.
        return builder.apply { }
    }

    /**
     * Nothing happens once the scope is created; all setup is done in addServices.
     */
    override fun onMortarScopeCreated(scope: MortarScope) { }

}
