/*
 * Holds a tariff's main price and its cur value, both nullable.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.dto

data class TariffDTO(
    val mainPrice: Double?,
    val cur: String?
)
