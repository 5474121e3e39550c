/*
 * Pairs a running coroutine Job with an id and its mutable last start time.
 */
package at.talvenex.smr.ui.logic

import kotlinx.coroutines.Job

import org.threeten.bp.Instant

class StationBoardRefreshJob(
        val id: Int,
        var lastStartTime: Instant,
        val job: Job)
