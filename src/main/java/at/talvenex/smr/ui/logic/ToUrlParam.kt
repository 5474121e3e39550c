/*
 * Turns a location into a URL-encoded, JSON-like object string holding its name and coordinates.
 */
package at.talvenex.smr.ui.logic

import android.content.Context

import at.talvenex.smr.ui.bottomsheet.content.items.LocationData

import java.net.URLEncoder

fun LocationData.toUrlParam(context: Context): String =
  buildMap<String, String> {
    // The name entry is left out when there is no name. If location is null, lat and lon hold the
    // text null.
    getName(context)?.let { put("\"name\"", "\"$it\"") }
    put("\"lat\"", "\"${location?.lat}\"")
    put("\"lon\"", "\"${location?.lon}\"")
  }.entries.joinToString(
    separator = ",",
    prefix = URLEncoder.encode("{", "UTF-8"),
    postfix = URLEncoder.encode("}", "UTF-8"),
  ) {
    // Each key:value pair is encoded separately, so the commas joining the pairs stay unencoded.
    URLEncoder.encode("${it.key}:${it.value}", "UTF-8")
  }
