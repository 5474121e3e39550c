/*
 * Exposes the loading state of the traffic report configuration to observers. A load first
 * publishes Loading, then a coroutine in viewModelScope fetches the list from the repository and
 * publishes either Loaded with the result or Failed with the error.
 */
package at.talvenex.smr.ui.logic.trafficreport

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import at.talvenex.smr.data.trafficreport.TrafficReportItem
import at.talvenex.smr.data.trafficreport.TrafficReportRepository
import at.talvenex.smr.ui.base.BaseViewModel
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.LoadableData
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.extensions.launchWithErrorHandling

class TrafficReportSelectionViewModel(
    private val trafficReportRepository: TrafficReportRepository
) : BaseViewModel() {

    /**
     * Only this class writes the value, and observers read it through trafficReportConfig. The
     * list inside Loaded may itself be null, as the type allows.
     */
    private val mutableTrafficReportConfig =
        MutableLiveData<LoadableData<List<TrafficReportItem>?>>()
    val trafficReportConfig: LiveData<LoadableData<List<TrafficReportItem>?>> =
        mutableTrafficReportConfig


    fun loadTrafficReportConfig() {
        // Published before the fetch starts so that observers can show progress while the request
        // runs.
        mutableTrafficReportConfig.value = Loading()

        viewModelScope.launchWithErrorHandling({
            mutableTrafficReportConfig.value = Loaded(trafficReportRepository.getTrafficReportConfig())
        }, {
            mutableTrafficReportConfig.value = Failed(it)
        })
    }
}
