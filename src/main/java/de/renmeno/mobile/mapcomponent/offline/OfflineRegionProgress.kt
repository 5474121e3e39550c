package de.renmeno.mobile.mapcomponent.offline

import com.mapbox.mapboxsdk.offline.OfflineRegion as MapboxOfflineRegion
import com.mapbox.mapboxsdk.offline.OfflineRegionStatus

/*
 * Tuple for progress of a download contains progress, total size of downloaded resources, and
 * estimated size of all resources.
 */
data class OfflineRegionProgress(val progress: Double, val size: Long, val estimatedTotalSize: Long) {
    companion object {
        /**
         * Progress is completed resources over required resources, or 0 when none are required.
         * While still ACTIVE it stays below 1: 10 of 10 gives 9/10 = 0.9. estimatedTotalSize is
         * the estimate while size doesn't exceed it and progress isn't 1, otherwise size.
         */
        internal fun createProgressFromMapboxStatus(
            status: OfflineRegionStatus,
            estimatedSize: Long
        ): OfflineRegionProgress {
            var progress = 0.0
            var mark = 0L
            val size = status.completedResourceSize
            val reqResCount = status.requiredResourceCount
            if (reqResCount > 0) {
                var progressCount = status.completedResourceCount
                var completedResourceCount = progressCount
                if (progressCount >= reqResCount) {
                    // Keep the progress below 1 while the download is still active
                    if (status.downloadState == MapboxOfflineRegion.STATE_ACTIVE) {
                        completedResourceCount = reqResCount - 1
                    } else {
                        completedResourceCount = reqResCount
                    }
                }
                progress = completedResourceCount.toDouble() / reqResCount.toDouble()
                mark = size
                // First: If size is not larger than the estimated total size, use the estimate
                // Second: If the progress is 1, use the reported size - we're done, so this is a real
                // "estimatedSize" value
                if (size <= estimatedSize && progress != 1.0)
                    mark =
                        estimatedSize
            }
            return OfflineRegionProgress(progress, size, mark)
        }
    }
}
