/*
 * Lists the monitoring kinds, each tied to a string resource, and builds a localized sort label by
 * inserting that title into a format string.
 */
package at.talvenex.smr.net.api

import android.content.Context
import at.talvenex.smr.R

enum class StationMonitoringType(val title: Int) {
  ARRIVAL(R.string.poi_publicTransportStop_arrival_title),
  DEPARTURE(R.string.poi_publicTransportStop_departure_title),
  BOTH(R.string.placeholder_string);

  fun getSortLabel(context: Context): String {
    return context.getString(
      R.string.poi_publicTransportStop_sort_format,
      context.getString(this.title)
    )
  }
}
