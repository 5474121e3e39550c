package at.talvenex.trafficinformationservices.alarm.backend.model.traffic

import java.io.Serializable

/**
 * Answer of GET /msg/vibs/notifications/{id}/validity-period: the end of the notification's
 * validity (ISO-8601 UTC, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").
 */
class ValidityPeriodGsonResponse(val validity_period: String?) : Serializable
