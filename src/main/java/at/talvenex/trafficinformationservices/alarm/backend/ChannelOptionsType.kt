/*
 * Gson TypeToken subclass that keeps the generic type List<MonitoringOptionDTO?> available at
 * runtime despite erasure.
 */
package at.talvenex.trafficinformationservices.alarm.backend

import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.dto.MonitoringOptionDTO
import com.google.gson.reflect.TypeToken

class ChannelOptionsType : TypeToken<List<MonitoringOptionDTO?>?>()
