/*
 * Exposes the repository's flow of multi-interval traffic reports to the UI as LiveData, starting
 * collection as soon as the view model is created; the value stays null until the first emission.
 */
package at.talvenex.smr.ui.logic.trafficreport

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import at.talvenex.smr.data.trafficreport.TrafficReportRepository
import at.talvenex.smr.net.api.TrafficReportMultiInterval
import at.talvenex.smr.ui.base.BaseViewModel

import kotlinx.coroutines.launch

class ActiveTrafficReportViewModel(private val trafficReportRepository: TrafficReportRepository) : BaseViewModel() {
    private val mutableTrafficReportInterval: MutableLiveData<TrafficReportMultiInterval?> = MutableLiveData(null)
    val trafficReportInterval: LiveData<TrafficReportMultiInterval?> = mutableTrafficReportInterval

    init {
        viewModelScope.launch {
            // Collection runs until viewModelScope is cancelled, and each emission replaces the
            // previous value.
            trafficReportRepository.getTrafficReportMultiInterval().collect {
                mutableTrafficReportInterval.value = it
            }
        }
    }
}
