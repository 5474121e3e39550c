/*
 * Wraps a JSON object whose "type" field callers can set.
 */
package com.mapbox.services.android.navigation.v5.navigation

import org.json.JSONObject

class FeedbackOnRoute {
  internal var data: JSONObject = JSONObject()

  fun updateType(type: String) {
      data.put("type", type)
  }
}
