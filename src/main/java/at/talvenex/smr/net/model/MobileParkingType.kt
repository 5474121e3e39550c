/*
 * Lists the mobile parking ticket providers. Each constant gets its JSON name through @Json and
 * carries a string resource id in title for display. trackingType maps each constant to a fixed
 * lowercase key.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.Json

enum class MobileParkingType(val title: Int) {
  @Json(name = "HANDY_PARKEN")
  HANDY_PARKEN(at.talvenex.smr.R.string.parking_ticketProvider_type_handyParken),
  @Json(name = "EASY_PARK")
  EASY_PARK(at.talvenex.smr.R.string.parking_ticketProvider_type_easyPark),
  @Json(name = "PARK_NOW")
  PARK_NOW(at.talvenex.smr.R.string.parking_ticketProvider_type_parkNow),
  @Json(name = "PARK_AND_MORE")
  PARK_AND_MORE(at.talvenex.smr.R.string.parking_ticketProvider_type_parkAndMore),
  @Json(name = "WIENERNEUSTADTMOBILESPARKEN")
  WIENERNEUSTADTMOBILESPARKEN(at.talvenex.smr.R.string.parking_ticketProvider_type_wienerNeustadtMobilesParken);

  /**
   * The when has no else branch, so adding a constant breaks compilation until a key is added
   * here.
   */
  val trackingType: String
    get() =
      when(this) {
        HANDY_PARKEN -> {
          "handyparken"
        }
        EASY_PARK -> {
          "easy_park"
        }
        PARK_NOW -> {
          "park_now"
        }
        PARK_AND_MORE -> {
          "park_and_more"
        }
        WIENERNEUSTADTMOBILESPARKEN -> {
          "wiener_neustadt_mobilesparken"
        }
      }
}
