package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail

import at.talvenex.subappconnectedcar.backend.trip.model.TripEvent

/**
 * Sorts trip events descending by how often their type occurs in [tripEvents].
 */
internal class TripEventComparator<T>(val tripEvents : List<TripEvent>)  : Comparator<T> {

    /**
     * Elements must be non-null TripEvents or the cast throws. Types A, A, B: A (count 2) sorts
     * before B (count 1).
     */
    override fun compare(t0: T?, t1: T?): Int {
        val count1 = tripEvents.count { (t1 as TripEvent).type == it.type }
        val count2 = tripEvents.count { (t0 as TripEvent).type == it.type }

        return compareValues(count1,count2)
    }

}
