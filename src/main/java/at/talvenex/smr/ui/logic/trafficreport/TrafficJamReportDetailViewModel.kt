/*
 * Holds the state of a traffic-jam report form: the chosen report type, an optional compressed
 * image, a free-text description and the submit progress. The screen calls setData first, then
 * feeds image and text events, and descriptionChanged decides whether submit is enabled.
 * onLegalAcceptedClicked either signals the UI for image-transfer permission through a one-shot
 * channel or submits directly. submitTrafficReport builds a request from the current location and
 * the selection, then reports Loading, Loaded or Failed through sending.
 */
package at.talvenex.smr.ui.logic.trafficreport

import android.app.Application
import android.content.Intent
import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import at.talvenex.smr.data.location.LocationManager
import at.talvenex.smr.data.trafficreport.TrafficReportRepository
import at.talvenex.smr.data.trafficreport.TrafficReportSelectionItem
import at.talvenex.smr.net.api.TrafficReportRequest
import at.talvenex.smr.ui.base.BaseViewModel
import at.talvenex.smr.util.errors.ExceptionCause
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.InternalException
import at.talvenex.smr.util.errors.LoadableData
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.extensions.launchWithErrorHandling
import at.talvenex.smr.util.tracking.TrafficReportTracker

import java.util.Calendar
import java.util.UUID

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class TrafficJamReportDetailViewModel(
    private val app: Application,
    private val trafficReportRepository: TrafficReportRepository,
    private val locationManager: LocationManager
) : BaseViewModel() {
    private val mutableSelectedImage = MutableLiveData<Uri?>()
    val selectedImage: LiveData<Uri?> = mutableSelectedImage

    private val mutableSubmitEnabled = MutableLiveData(false)
    val submitEnabled: LiveData<Boolean> = mutableSubmitEnabled

    private val mutableSending = MutableLiveData<LoadableData<Boolean>>()
    val sending: LiveData<LoadableData<Boolean>> = mutableSending

    /**
     * This is a rendezvous channel, so send suspends until a collector of
     * requestImageTransferPermission receives the value, and each request is delivered once rather
     * than replayed like LiveData.
     */
    private val mutableRequestImageTransferPermission: Channel<Boolean> = Channel()
    val requestImageTransferPermission: Flow<Boolean> = mutableRequestImageTransferPermission.receiveAsFlow()

    private val mutableTrafficReportSelectionItem = MutableLiveData<TrafficReportSelectionItem?>()
    val trafficReportSelectionItem: LiveData<TrafficReportSelectionItem?> = mutableTrafficReportSelectionItem

    fun setData(item: TrafficReportSelectionItem?) {
        mutableTrafficReportSelectionItem.value = item
    }

    /**
     * A null uri, such as from a cancelled picker, leaves any earlier image in place.
     */
    fun imageSelected(uri: Uri?) {
        if (uri != null) {
            mutableSelectedImage.value = TrafficReportImage.saveCompressedJPG(app, uri)
        }
    }

    /**
     * Camera photos take TrafficReportImage's rotate-and-save path instead of plain compression,
     * with the same null handling as imageSelected.
     */
    fun imageTaken(uri: Uri?) {
        if (uri != null) {
            mutableSelectedImage.value = TrafficReportImage.rotateAndSaveCompressedJPG(app, uri)
        }
    }

    fun removeSelectedImage() {
        mutableSelectedImage.value = null
    }

    private var description: CharSequence? = null
    fun descriptionChanged(input: CharSequence?) {
        description = input
        // Blank input such as three spaces disables submit, while the raw text is still kept in
        // description for the request.
        mutableSubmitEnabled.value = !input.isNullOrBlank()
    }

    fun onLegalAcceptedClicked() {
        viewModelScope.launch {
            mutableTrafficReportSelectionItem.value?.let {
                TrafficReportTracker.trackSubmit(it.id)
            }
            // ask for transfer permission if image is selected
            if (mutableSelectedImage.value != null) {
                mutableRequestImageTransferPermission.send(true)
            } else {
                submitTrafficReport()
            }
        }
    }

    fun submitTrafficReport() {
        // Loading is set synchronously before the coroutine starts, so observers see it
        // immediately.
        mutableSending.value = Loading()

        viewModelScope.launchWithErrorHandling({
            val currentLocation = locationManager.getCurrentLocation()
            val localTrafficReportSelectionItem = mutableTrafficReportSelectionItem.value
            // A missing location or a selection never set through setData ends in a generic
            // failure without any repository call.
            if (currentLocation != null && localTrafficReportSelectionItem != null) {

                val response = trafficReportRepository.submitTrafficReportMulti(
                    TrafficReportRequest(
                        variant = localTrafficReportSelectionItem.workflowType,
                        type = localTrafficReportSelectionItem.id.toString(),
                        description = description.toString(),
                        timestamp = Calendar.getInstance().timeInMillis.toString(),
                        lat = currentLocation.lat,
                        long = currentLocation.lon,
                        accuracy = currentLocation.accuracy,
                        velocity = currentLocation.velocity,
                        direction = currentLocation.direction,
                        imageUri = selectedImage.value,
                        interval = localTrafficReportSelectionItem.count?.let {
                            // The interval is count times interval when both are set, so count 4
                            // and interval 300 give 1200. If either is null, it falls back to
                            // 1800.
                            localTrafficReportSelectionItem.interval?.let { interval ->
                                it * interval
                            }?.toLong()
                        } ?: 1800,
                        count = localTrafficReportSelectionItem.count?.toLong()
                    )
                )
                // Only a successful response starts TrafficReportService, and an unsuccessful
                // response is mapped to a generic internal failure.
                if (response.isSuccessful) {
                    // start traffic report service
                    app.startService(Intent(app, TrafficReportService::class.java))
                    mutableSending.value = Loaded(true)
                } else {
                    mutableSending.value = Failed(InternalException(ExceptionCause.GENERIC))
                }

            } else {
                mutableSending.value = Failed(InternalException(ExceptionCause.GENERIC))
            }
        }, {
            // Errors passed to this handler by launchWithErrorHandling are published unchanged as
            // Failed.
            mutableSending.value = Failed(it)
        })
    }
}
