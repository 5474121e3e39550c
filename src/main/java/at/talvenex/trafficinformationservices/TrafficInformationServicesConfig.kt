/*
 * Bundles every external dependency of the traffic information services feature into one value.
 * The host app builds it and passes it to TrafficInformationServicesInterface.buildWith, where
 * TrafficInformationServicesModule reads each property to satisfy the Dagger graph.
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

/**
 * All ten properties are read-only and non-null, so the host must have each collaborator ready at
 * construction time. Nothing here checks them, and whatever instance is passed becomes the one
 * every injected class shares. The component holds applicationContext for as long as the component
 * itself is referenced, so any context passed here stays reachable that long.
 */
class TrafficInformationServicesConfig(val applicationContext: Context,
                                       val trafficAlertDetailProvider : TrafficAlertDetailProvider,
                                       val smartRoutingProvider : SmartRoutingProvider,
                                       val monitoredRouteIntentProvider: MonitoredRouteIntentProvider,
                                       val dataPersistenceHelper : DataPersistanceHelper,
                                       val preferences : TrafficInformationServicePreferences,
                                       val gson : Gson,
                                       val errorHandler : TrafficInformationServicesErrorHandler,
                                       val navigationController : SharedNavigationController,
                                       val trafficInformationAuthParams: TrafficInformationAuthParams)
