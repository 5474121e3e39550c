/*
 * Comparator that orders trips newest start first; for example, starts 100 and 200 sort as 200,
 * 100.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog

import at.talvenex.subappconnectedcar.backend.trip.model.Trip

class TripStartTimeComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        return compareValues((o2 as Trip).startTimestamp, (o1 as Trip).startTimestamp)
    }

}
