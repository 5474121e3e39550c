/*
 * Supplies subclasses with field-injected dependencies (Android context, service preferences,
 * persistence helper, Gson and an error handler) and has no behaviour of its own.
 */
package at.talvenex.trafficinformationservices.alarm.backend

import android.content.Context

import at.talvenex.core.DataPersistanceHelper
import at.talvenex.trafficinformationservices.alarm.error.TrafficInformationServicesErrorHandler
import at.talvenex.trafficinformationservices.alarm.preferences.TrafficInformationServicePreferences

import com.google.gson.Gson

import javax.inject.Inject

abstract class AlarmEngineBase {

    /**
     * Each field is lateinit, so reading it before the injector fills it throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mContext: Context
    @Inject
    lateinit var mPreferences: TrafficInformationServicePreferences
    @Inject
    lateinit var mDataPersistanceHelper: DataPersistanceHelper
    @Inject
    lateinit var mGson: Gson
    @Inject
    lateinit var errorHandler: TrafficInformationServicesErrorHandler
}
