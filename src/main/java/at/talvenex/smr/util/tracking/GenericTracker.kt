/*
 * Sends poi_list events, using only BaseTracker and SortTrackerInterface.
 */
package at.talvenex.smr.util.tracking

object GenericTracker : BaseTracker("poi_list"), SortTrackerInterface
