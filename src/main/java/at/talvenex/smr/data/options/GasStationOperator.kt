/*
 * Models a fuel station operator as a Moshi-serialisable value with an id, a display name and an
 * optional logo URL. It also supplies a fixed catalogue of known operators that ends with a
 * catch-all entry under OTHERS_OPERATOR_ID.
 */
package at.talvenex.smr.data.options

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter reads the keys id, name and logoUrl. A missing logoUrl takes the null
 * default, while id and name have no default.
 */
@JsonClass(generateAdapter = true)
data class GasStationOperator(
  @Json(name = "id") val id: Int,
  @Json(name = "name") val name: String,
  @Json(name = "logoUrl") val logoUrl: String? = null
) {
  companion object {
    /**
     * The catch-all operator's id, shared by OTHERS_OPERATOR, which closes the operators set.
     */
    const val OTHERS_OPERATOR_ID = 17

    /**
     * Built with no logo, so logoUrl is null.
     */
    val OTHERS_OPERATOR = GasStationOperator(OTHERS_OPERATOR_ID, "Sonstige")
    /**
     * A custom getter, so every access builds a new set; setOf keeps insertion order, so iteration
     * follows the listing below. Membership uses data class equality over id, name and logoUrl, so
     * the two entries that share id 27 but differ in name both remain in the set.
     */
    val operators: Set<GasStationOperator>
      get() = setOf(
          GasStationOperator(40, "123tanken.at"),
          GasStationOperator(5, "Avanti"),
          GasStationOperator(8, "Avia"),
          GasStationOperator(12, "AWI"),
          GasStationOperator(75, "BayWa"),
          GasStationOperator(3, "BP"),
          GasStationOperator(18, "BP Doppler"),
          GasStationOperator(21, "Champion"),
          GasStationOperator(56, "Direct"),
          GasStationOperator(22, "Disk"),
          GasStationOperator(47, "Diskont Gutmann"),
          GasStationOperator(36, "Eco Drom"),
          GasStationOperator(4, "Eni"),
          GasStationOperator(20, "Eni Gutmann"),
          GasStationOperator(71, "Eni Stiglechner"),
          GasStationOperator(23, "F. Leitner"),
          GasStationOperator(7, "Genol"),
          GasStationOperator(14, "DISKONT Tankstelle (HOFER Parkplatz)"),
          GasStationOperator(10, "IQ Stiglechner"),
          GasStationOperator(6, "JET"),
          GasStationOperator(41, "Johanna-Garage"),
          GasStationOperator(84, "Koidl"),
          GasStationOperator(24, "Lagerhaus"),
          GasStationOperator(25, "Land lebt auf!"),
          GasStationOperator(26, "LM Energy"),
          GasStationOperator(27, "M3"),
          GasStationOperator(27, "M3 Tankstelle"),
          GasStationOperator(28, "maxi.tank"),
          GasStationOperator(38, "N N B"),
          GasStationOperator(15, "OIL!"),
          GasStationOperator(2, "OMV"),
          GasStationOperator(29, "Pink Tankstelle"),
          GasStationOperator(13, "Roth"),
          GasStationOperator(85, "Roth Express"),
          GasStationOperator(64, "Rudolf"),
          GasStationOperator(50, "Rumpold"),
          GasStationOperator(79, "SB DISKONT"),
          GasStationOperator(30, "Schnell & Günstig Tankstelle"),
          GasStationOperator(1, "Shell"),
          GasStationOperator(67, "Shell Stiglechner"),
          GasStationOperator(60, "SOCAR"),
          GasStationOperator(34, "Speed Diskont"),
          GasStationOperator(35, "Sprint"),
          GasStationOperator(33, "Spritkönig"),
          GasStationOperator(42, "Tankstelle Müller"),
          GasStationOperator(32, "Treibstoffparadies Kohlhammer"),
          GasStationOperator(9, "Turmöl"),
          GasStationOperator(89, "Wings"),
          GasStationOperator(37, "Yes"),
          GasStationOperator(97, "Turmstrom"),
          GasStationOperator(101, "Avia Xpress"),
          OTHERS_OPERATOR)
  }
}
