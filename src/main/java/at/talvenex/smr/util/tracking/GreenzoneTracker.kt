/*
 * Sends greenzone events, using only BaseTracker and SortTrackerInterface.
 */
package at.talvenex.smr.util.tracking

object GreenzoneTracker : BaseTracker("greenzone"), SortTrackerInterface
