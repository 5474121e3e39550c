/*
 * Republishes current data, passing false, then logs that the refresh job started.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.util.logger.logd
import kotlinx.coroutines.FlowPreview

@FlowPreview
private fun PoiViewModel.refreshList() {
    publishCurrentData(false)
    logd("refresh job started")
}
