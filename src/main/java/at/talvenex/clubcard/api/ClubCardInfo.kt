/*
 * Holds the fields of a club card record as nullable strings, with two string constants. It is
 * Serializable, so instances can be written with Java serialization.
 */
package at.talvenex.clubcard.api

import java.io.Serializable

data class ClubCardInfo(
    val prsnr: String?,
    val prsnrAndruck: String?,
    val prsnrBarcode: String?,
    val name: String?,
    val ptype: String?,
    val kind: String?,
    val mgSeit: String?,
    val gtBis: String?,
    val mgAktiv: String?,
    val leistungsberechtigt: String?,
    val kategorie: String?,
    val merkmal: String?,
    val lv: String?
) : Serializable {
    companion object {
        const val ENTITLEMENT_STATE_ENTITLED = "J"
        const val PERSON_TYPE_LEGAL_ENTITY = "JP"
    }
}
