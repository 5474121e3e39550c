/*
 * Tracker named "passroad" that gets its sort-change event from SortTrackerInterface.
 */
package at.talvenex.smr.util.tracking

object PassroadTracker : BaseTracker("passroad"), SortTrackerInterface
