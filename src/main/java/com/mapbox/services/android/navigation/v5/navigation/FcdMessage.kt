/*
 * Holds one batch of locations collected between sends.
 */
package com.mapbox.services.android.navigation.v5.navigation

import android.location.Location

class FcdMessage(location: Location) {
  var locations: ArrayList<Location> = arrayListOf(location)
}
