/*
 * Wraps a nullable icon, the only field a leg's product carries.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.dto

data class TalnolorProductDTO(
    val icon: ProductIconDTO?
)
