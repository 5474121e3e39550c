/*
 * Casts both elements to TripSection and compares the second's date with the first's, which gives
 * descending order and puts null dates last.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog

import kotlin.comparisons.compareValues

// Orders trip sections by date, newest first.
class TripSectionDateComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues(
                (o2 as TripLogViewPresenterImpl.TripSection).date,
                (o1 as TripLogViewPresenterImpl.TripSection).date
        )
    }
}
