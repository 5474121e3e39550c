/*
 * Holds a user's club card fields as Moshi parses them, with each property bound through @Json to
 * an upper-case JSON key.
 */
package at.talvenex.clubcard.api.response

import com.squareup.moshi.Json

/**
 * Every field is a nullable String, and the mapper copies each one unchanged into ClubCardInfo.
 */
internal data class ClubCardInfoDTO(
        @Json(name = "PRSNR") val prsnr: String?,
        @Json(name = "PRSNR_ANDRUCK") val prsnrAndruck: String?,
        @Json(name = "PRSNR_BARCODE") val prsnrBarcode: String?,
        @Json(name = "NAME") val name: String?,
        @Json(name = "PTYPE") val ptype: String?,
        @Json(name = "KIND") val kind: String?,
        @Json(name = "MG_SEIT") val mgSeit: String?,
        @Json(name = "GT_BIS") val gtBis: String?,
        @Json(name = "MG_AKTIV") val mgAktiv: String?,
        @Json(name = "LEISTUNGSBERECHTIGT") val leistungsberechtigt: String?,
        @Json(name = "KATEGORIE") val kategorie: String?,
        @Json(name = "MERKMAL") val merkmal: String?,
        @Json(name = "LV") val lv: String?
)
