package at.talvenex.trafficinformationservices.alarm.backend

import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute
import com.google.gson.reflect.TypeToken

/**
 * Type object for the usage of Gson to serialize / deserialize lists of [MonitoredRoute]s
 */
class MonitoredRoutesType : TypeToken<List<MonitoredRoute?>?>()
