/*
 * Backs a traffic report form: it collects an optional photo, a location, an email and a
 * description, enables the submit button when they are valid, and sends the report through the
 * repository. setData stores the chosen report type, and the image methods hand URIs to
 * TrafficReportImage, which returns a compressed local copy. onMapReady seeds the location from an
 * earlier manual choice or from the device position, geocoded into a place. Every input change
 * reruns validation, which recomputes submitEnabled. onSubmitClicked either raises
 * requestImageTransferPermission or calls submitTrafficReport, which reads the collected state and
 * publishes its progress through sending.
 */
package at.talvenex.smr.ui.logic.trafficreport

import android.app.Application
import android.net.Uri
import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import at.talvenex.smr.data.location.LocationManager
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.search.SearchRepository
import at.talvenex.smr.data.search.SearchResultLocationData
import at.talvenex.smr.data.trafficreport.TrafficReportRepository
import at.talvenex.smr.data.trafficreport.TrafficReportSelectionItem
import at.talvenex.smr.net.api.TrafficReportRequest
import at.talvenex.smr.ui.base.BaseViewModel
import at.talvenex.smr.ui.map.MapPersistenceManager
import at.talvenex.smr.util.errors.ExceptionCause
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.InternalException
import at.talvenex.smr.util.errors.LoadableData
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.extensions.launchWithErrorHandling
import at.talvenex.smr.util.permissions.LocationPermissionManager
import at.talvenex.smr.util.tracking.TrafficReportTracker
import kotlinx.coroutines.launch
import java.util.Calendar

/**
 * Every observable value is exposed as a read-only LiveData that points at the same object as its
 * private mutable holder, so reading the public one sees every write.
 */
class TrafficReportDetailViewModel(
    private val app: Application,
    private val locationPermissionManager: LocationPermissionManager,
    private val mapPersistenceManager: MapPersistenceManager,
    private val locationManager: LocationManager,
    private val trafficReportRepository: TrafficReportRepository,
    private val searchRepository: SearchRepository
) : BaseViewModel() {

    /**
     * Holds the URI of the saved compressed copy, not the source the user picked; null means no
     * image is attached, and onSubmitClicked relies on that.
     */
    private val mutableSelectedImage = MutableLiveData<Uri?>()

    val selectedImage: LiveData<Uri?> = mutableSelectedImage

    /**
     * Loading while the device position is fetched, Loaded once a manual or geocoded place is
     * known, and Failed when no position is returned; validation accepts only Loaded.
     */
    private val mutableSelectedLocation =
        MutableLiveData<LoadableData<SearchResultLocationData>>()
    val selectedLocation: LiveData<LoadableData<SearchResultLocationData>> =
        mutableSelectedLocation

    /**
     * Starts false, so submit stays disabled until validation has seen a valid email, description
     * and location.
     */
    private val mutableSubmitEnabled = MutableLiveData(false)
    val submitEnabled: LiveData<Boolean> = mutableSubmitEnabled

    /**
     * Stays empty until submitTrafficReport runs for the first time.
     */
    private val mutableSending =
        MutableLiveData<LoadableData<Boolean>>()
    val sending: LiveData<LoadableData<Boolean>> = mutableSending

    /**
     * Set to true by onSubmitClicked when an image is attached, and in that case
     * submitTrafficReport is not called there; nothing in this class resets it to false.
     */
    private val mutableRequestImageTransferPermission = MutableLiveData(false)
    val requestImageTransferPermission: LiveData<Boolean> =
        mutableRequestImageTransferPermission

    /**
     * Report type chosen before this screen: its id goes to tracking and to the request type, and
     * its workflowType becomes the variant; submission fails with GENERIC while it is null.
     */
    private val mutableTrafficReportSelectionItem = MutableLiveData<TrafficReportSelectionItem?>()

    /**
     * Set only by the public updateSelectedLocation; once set, onMapReady reuses it instead of
     * querying the device again.
     */
    private var manualLocation: SearchResultLocationData? = null

    /**
     * Raw input text, null until the first change event; validation treats null as invalid.
     */
    private var email: CharSequence? = null
    private var description: CharSequence? = null

    fun setData(trafficReportSelectionItem: TrafficReportSelectionItem?) {
        mutableTrafficReportSelectionItem.value = trafficReportSelectionItem
    }

    /**
     * A null URI, such as a cancelled pick, is ignored so the previous image stays; compression
     * runs synchronously on the calling thread.
     */
    fun imageSelected(uri: Uri?) {
        uri?.let {
            mutableSelectedImage.value =
                TrafficReportImage.saveCompressedJPG(app, it)
        }
    }

    /**
     * Camera photos use the rotating variant so the EXIF orientation is applied to the pixels
     * before compression.
     */
    fun imageTaken(uri: Uri?) {
        uri?.let {
            mutableSelectedImage.value =
                TrafficReportImage.rotateAndSaveCompressedJPG(app, it)
        }
    }

    fun removeSelectedImage() {
        mutableSelectedImage.value = null
    }

    /**
     * Without location permission no position is loaded: the map restores its last state and
     * selectedLocation stays unset, so submit stays disabled until a place is chosen manually.
     */
    fun onMapReady() {
        if (locationPermissionManager.isLocationPermissionReady()) {
            viewModelScope.launch {
                // A manual pick takes priority, and in that case the device location is not
                // requested.
                if (manualLocation != null) {
                    mutableSelectedLocation.value = Loaded(manualLocation!!)
                    return@launch
                } else {
                    mutableSelectedLocation.value = Loading()
                    // Suspends inside the coroutine; a null result means no position is available.
                    val locationWrapper = locationManager.getCurrentLocation()
                    if (locationWrapper != null) {
                        updateSelectedLocation(locationWrapper)
                        validation()
                    } else {
                        mutableSelectedLocation.value =
                            Failed(InternalException(ExceptionCause.GENERIC))
                    }
                }
            }
        } else {
            mapPersistenceManager.restoreLastMapStateIfPossible()
        }
    }

    /**
     * Overload for places the user chooses; storing them in manualLocation keeps them across later
     * onMapReady calls.
     */
    fun updateSelectedLocation(searchResultLocationData: SearchResultLocationData) {
        manualLocation = searchResultLocationData
        mutableSelectedLocation.value = Loaded(searchResultLocationData)
        validation()
    }

    /**
     * Overload for a device fix: the geocoded result is not stored in manualLocation, and if
     * geocode returns null, selectedLocation stays Loading.
     */
    private fun updateSelectedLocation(locationWrapper: LocationWrapper) {
        viewModelScope.launch {
            val result = searchRepository.geocode(locationWrapper)
            if (result != null) {
                mutableSelectedLocation.value = Loaded(result)
                validation()
            }
        }
    }

    fun emailChanged(email: CharSequence?) {
        this.email = email
        validation()
    }

    fun descriptionChanged(description: CharSequence?) {
        this.description = description
        validation()
    }

    private fun validation() {
        val emailValid =
            (email != null && Patterns.EMAIL_ADDRESS.matcher(email!!).matches())
        val descriptionValid = (description != null && description!!.isNotBlank())
        val locationValid = (selectedLocation.value is Loaded)

        mutableSubmitEnabled.value = emailValid && descriptionValid && locationValid
    }

    /**
     * Tracking runs on every click before anything else, even when the submission later fails.
     */
    fun onSubmitClicked() {
        mutableTrafficReportSelectionItem.value?.let {
            TrafficReportTracker.trackSubmit(it.id)
        }
        // With an image attached, submission waits on the permission flag; without one, the report
        // is sent at once.
        if (mutableSelectedImage.value != null) mutableRequestImageTransferPermission.value = true
        else submitTrafficReport()
    }

    /**
     * Loading is published synchronously, before the coroutine starts, so observers see progress
     * at once.
     */
    fun submitTrafficReport() {
        mutableSending.value = Loading()

        // Each guard below publishes Failed and returns from the block early instead of throwing.
        viewModelScope.launchWithErrorHandling(block = {
            val searchResultLocationData =
                (mutableSelectedLocation.value as? Loaded<SearchResultLocationData>)?.data ?: run {
                    // The location is not Loaded, for example while a device fix is still being
                    // geocoded.
                    mutableSending.value = Failed(InternalException(ExceptionCause.GENERIC))
                    return@launchWithErrorHandling
                }
            val locationWrapper =
                searchResultLocationData.location ?: run {
                    // The chosen place carries no coordinates to send.
                    mutableSending.value = Failed(InternalException(ExceptionCause.GENERIC))
                    return@launchWithErrorHandling
                }
            val trafficReportSelectionItem =
                mutableTrafficReportSelectionItem.value ?: run {
                    // No report type was passed in through setData.
                    mutableSending.value = Failed(InternalException(ExceptionCause.GENERIC))
                    return@launchWithErrorHandling
                }

            val result = trafficReportRepository.submitTrafficReport(
                TrafficReportRequest(
                    variant = trafficReportSelectionItem.workflowType,
                    type = trafficReportSelectionItem.id.toString(),
                    email = email.toString(),
                    description = description.toString(),
                    timestamp = Calendar.getInstance().timeInMillis.toString(),
                    lat = locationWrapper.lat,
                    long = locationWrapper.lon,
                    accuracy = locationWrapper.accuracy,
                    velocity = locationWrapper.velocity,
                    direction = locationWrapper.direction,
                    imageUri = selectedImage.value,
                    interval = null,
                    count = null
                )
            )

            if (result.isSuccessful) {
                // Loaded(true) is the only success signal that observers of sending receive.
                mutableSending.value = Loaded(true)
            } else {
                // A response that is not successful maps to the same generic failure as a thrown
                // error.
                mutableSending.value = Failed(InternalException(ExceptionCause.GENERIC))
            }
        }, onError = {
            it.original?.printStackTrace()
            mutableSending.postValue(Failed(InternalException(ExceptionCause.GENERIC)))
        })
    }
}
