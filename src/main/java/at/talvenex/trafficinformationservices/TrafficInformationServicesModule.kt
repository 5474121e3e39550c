/*
 * Adapts TrafficInformationServicesConfig to Dagger by having each @Provides method return one
 * config property. As a result, the component's getters and inject calls receive exactly the
 * objects the host placed in the config. Since the module needs the config at construction, the
 * builder in TrafficInformationServicesInterface.buildWith has to be given an instance.
 */
package at.talvenex.trafficinformationservices

import android.content.Context

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.DataPersistanceHelper
import at.talvenex.trafficinformationservices.alarm.TrafficAlertDetailProvider
import at.talvenex.trafficinformationservices.alarm.detail.activity.MonitoredRouteIntentProvider
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.SmartRoutingProvider
import at.talvenex.trafficinformationservices.alarm.error.TrafficInformationServicesErrorHandler
import at.talvenex.trafficinformationservices.alarm.preferences.TrafficInformationServicePreferences
import at.talvenex.trafficinformationservices.auth.TrafficInformationAuthParams

import com.google.gson.Gson

import dagger.Module
import dagger.Provides

@Module
class TrafficInformationServicesModule(val config: TrafficInformationServicesConfig) {

    @Provides
    fun provideApplicationContext() : Context {
        // This Context binding carries no qualifier, so every Context requested anywhere in the
        // graph resolves to the host's applicationContext.
        return config.applicationContext
    }

    @Provides
    fun provideGson() : Gson {
        return config.gson
    }

    @Provides
    fun provideDataPersistenceHelper() : DataPersistanceHelper {
        return config.dataPersistenceHelper
    }

    @Provides
    fun provideTrafficInformationServicePreferences() : TrafficInformationServicePreferences {
        return config.preferences
    }

    @Provides
    fun provideTrafficInformationServicesErrorHandler() : TrafficInformationServicesErrorHandler {
        return config.errorHandler
    }

    @Provides
    fun provideNavigationController() : SharedNavigationController {
        return config.navigationController
    }

    @Provides
    fun provideTrafficAlertDetailProvider() : TrafficAlertDetailProvider {
        return config.trafficAlertDetailProvider
    }

    /**
     * Supplies the SmartRoutingProvider that TrafficInformationServicesInterface.showRoutePlanner
     * reaches through the component getter.
     */
    @Provides
    fun provideVAOActivityProvider() : SmartRoutingProvider {
        return config.smartRoutingProvider
    }

    @Provides
    fun provideMonitoredRouteIntentProvider() : MonitoredRouteIntentProvider {
        return config.monitoredRouteIntentProvider
    }

    @Provides
    fun provideTrafficInformationAuthParams() : TrafficInformationAuthParams {
        // Auth parameters pass through unchanged, so any change to them means building a new
        // config and calling buildWith again.
        return config.trafficInformationAuthParams
    }
}
