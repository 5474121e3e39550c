/*
 * Holds a route's geometry and summary figures: creation time, source, polyline, vias as a single
 * string, and a nullable duration and distance.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.alarm.dto

import at.talvenex.core.models.msgcore.Polyline

import java.io.Serializable
import java.util.Date

data class TrafficRouteAlertGeoInformationDTO (
    var created: Date?,
    var source: String?,
    var linestring: Polyline?,
    var vias: String?,
    var duration: Int?,
    var distance: Double?
) : Serializable
