/*
 * Keeps a fare as an optional price and currency string.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail

import java.io.Serializable

class ConnectionDetailTariff(
    val mainPrice: Double?,
    val cur: String?
) : Serializable
