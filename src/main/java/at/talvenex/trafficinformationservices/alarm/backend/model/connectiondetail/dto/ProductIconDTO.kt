/*
 * Carries a product icon's resource, short text and background color, each nullable.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.dto

data class ProductIconDTO(
    val res: String?,
    val txtS: String?,
    val backgroundColor: ProductColorDTO?
)
