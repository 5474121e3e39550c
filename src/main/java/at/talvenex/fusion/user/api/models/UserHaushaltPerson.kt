/*
 * Describes one household person as Moshi decodes it from JSON, with each property bound to its
 * key through @Json. Every field is nullable and defaults to null, so an absent key leaves that
 * field null.
 */
package at.talvenex.fusion.user.api.models

import com.squareup.moshi.Json
import java.time.LocalDate

/**
 * geburtsdatum needs a LocalDate adapter registered on the Moshi instance, because Moshi has none
 * built in.
 */
data class UserHaushaltPerson (

    @Json(name="vorname")
    val vorname : String? = null,

    @Json(name="nachname")
    val nachname : String? = null,

    @Json(name="geburtsdatum")
    val geburtsdatum : LocalDate? = null,

    @Json(name="cknr")
    val cknr : String? = null,

    @Json(name="haushaltPersonType")
    val haushaltPersonType : HaushaltPersonType? = null,

    @Json(name="isMember")
    val isMember : Boolean? = null,

    @Json(name="mgBerechtigt")
    val mgBerechtigt : Boolean? = null,

    @Json(name="sbBerechtigt")
    val sbBerechtigt : Boolean? = null

  ) {

    enum class HaushaltPersonType (val value: String) {
      @Json(name="IKV") iKV("IKV"),
      @Json(name="IEV") iEV("IEV"),
      @Json(name="HHP") hHP("HHP"),
      @Json(name="PVH") pVH("PVH"),
      @Json(name="POC") pOC("POC"),
      @Json(name="AZF") aZF("AZF"),
      @Json(name="TZF") tZF("TZF"),
      @Json(name="FZA") fZA("FZA"),
      @Json(name="FZK") fZK("FZK"),
      @Json(name="FZT") fZT("FZT"),
      @Json(name="KZF") kZF("KZF"),
      /**
       * The constant name spells out the dots of its wire string "..other..".
       */
      @Json(name="..other..") periodPeriodOtherPeriodPeriod("..other..")
    }

  }
