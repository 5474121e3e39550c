/*
 * Sort kinds, each holding the lowercase string sent as its tracking value.
 */
package at.talvenex.smr.util.tracking

enum class SortTrackerType(val value:String) {
    DISTANCE("distance"),
    ALPHABETIC("alphabetic"),
    PRICE("price")
}
