/*
 * Orders calculated route results by duration, ascending, so a sort using it puts the quickest
 * route first.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.route.CalculatedRouteResult

private class RouteDurationComparator : Comparator<CalculatedRouteResult> {
  override fun compare(a: CalculatedRouteResult, b: CalculatedRouteResult): Int =
      compareValues(a.duration, b.duration)
}
