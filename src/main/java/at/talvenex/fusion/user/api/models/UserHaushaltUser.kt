/*
 * Carries a household user's membership type, which Moshi reads from the membershipType key and
 * leaves null when the key is absent.
 */
package at.talvenex.fusion.user.api.models

import com.squareup.moshi.Json

data class UserHaushaltUser (

    @Json(name="membershipType")
    val membershipType : MembershipType? = null

  ) {

    enum class MembershipType (val value: String) {
      @Json(name="hauptmitglied") hauptmitglied("hauptmitglied"),
      @Json(name="partnermitglied") partnermitglied("partnermitglied"),
      @Json(name="kind") kind("kind"),
      @Json(name="firma") firma("firma")
    }

  }
