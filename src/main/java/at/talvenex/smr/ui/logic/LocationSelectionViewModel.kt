/*
 * Turns the device's location into a geocoded search result and publishes it as loadable state for
 * observers of selectedLocation. When the map is ready and location permission is ready, it posts
 * Loading, fetches the last or current location and hands it to updateSelectedLocation for
 * geocoding. Without permission it asks the map persistence manager to restore the previous map
 * state and posts nothing. updateSelectedLocation can also be called directly with any location.
 */
package at.talvenex.smr.ui.logic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import at.talvenex.smr.data.location.LocationManager
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.search.SearchRepository
import at.talvenex.smr.data.search.SearchResultLocationData
import at.talvenex.smr.ui.base.BaseViewModel
import at.talvenex.smr.ui.map.MapPersistenceManager
import at.talvenex.smr.util.errors.ExceptionCause
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.InternalException
import at.talvenex.smr.util.errors.LoadableData
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.permissions.LocationPermissionManager
import kotlinx.coroutines.launch

class LocationSelectionViewModel(
    private val locationPermissionManager: LocationPermissionManager,
    private val mapPersistenceManager: MapPersistenceManager,
    private val locationManager: LocationManager,
    private val searchRepository: SearchRepository
) : BaseViewModel() {

    private val mutableSelectedLocation = MutableLiveData<LoadableData<SearchResultLocationData?>>()
    val selectedLocation: LiveData<LoadableData<SearchResultLocationData?>> = mutableSelectedLocation

    fun onMapReady() {
        if (locationPermissionManager.isLocationPermissionReady()) {
            viewModelScope.launch {
                mutableSelectedLocation.value = Loading()
                // A null location posts Failed with a generic cause. A non-null one is passed to
                // updateSelectedLocation, which launches its own coroutine, so Loading stays
                // visible until geocoding returns.
                locationManager.getLastOrCurrentLocation()?.let {
                    updateSelectedLocation(it)
                } ?: run {
                    mutableSelectedLocation.value = Failed(InternalException(ExceptionCause.GENERIC))
                }
            }
        } else {
            mapPersistenceManager.restoreLastMapStateIfPossible()
        }
    }

    fun updateSelectedLocation(locationWrapper: LocationWrapper) {
        viewModelScope.launch {
            // If geocode returns null, no value is posted, so the earlier Loading (or previous
            // result) remains.
            searchRepository.geocode(locationWrapper)?.let {
                mutableSelectedLocation.value = Loaded(it)
            }
        }
    }
}
