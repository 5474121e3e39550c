/*
 * Connects the trip log's vehicle header to the presenter. A tap opens the vehicle switch. A long
 * press drops the selected trip, refreshes the trip views and focuses the map on the vehicle with
 * its resolved address. Hiding the focus drops the selection again. All state lives in the
 * presenter, and this class only writes its fields and calls its update methods.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog

import android.location.Address
import android.view.View
import at.talvenex.baseshared.helper.AddressHelper
import at.talvenex.subappconnectedcar.myvehicles.VehicleViewDelegate
import at.talvenex.subappconnectedcar.utils.SmartConnectUtils
import com.google.android.gms.maps.model.LatLng

class TripLogVehicleViewDelegate(private val presenter: TripLogViewPresenterImpl) : VehicleViewDelegate {
    override fun onVehicleClick() {
        presenter.mVehicleSwitchDelegate?.get()?.showVehicleSwitch("TripLog")
        presenter.mAnalyticsHelper.trackPageVehicleSelection()
    }
    override fun onVehicleLongClick(): Boolean {
        // On small screens the long press still returns true, so the event counts as consumed
        // although nothing changes.
        if (SmartConnectUtils.isSmallScreenDevice(presenter.mApplicationContext)) {
            return true
        }
        presenter.mSelectedTrip = null
        presenter.vehicleInfoMapViewPresenter?.invalidateMapHeaderView()
        presenter.updateLastTripForParkingVehicle()
        presenter.updateTripsView()
        // The address arrives through a callback, where the location is read again, so a location
        // cleared in the meantime skips the focus, and a missing address passes a null label.
        presenter.mVehicleLocation?.also { vehicleLocation ->
            AddressHelper.resolveAddress(presenter.mApplicationContext, vehicleLocation.latLng, object: AddressHelper.OnResolveAddress{
                override fun resolvedAddress(lng: LatLng, address: Address?) {
                    presenter.mVehicleLocation?.let {
                        presenter.vehicleInfoMapViewPresenter?.focusVehiclePositionAnimated(
                                it,
                                address?.getAddressLine(0))
                    }
                }
            })
        }
        return true
    }

    override fun onHideFocusOfVehiclePosition(vehicleView: View) {
        if (SmartConnectUtils.isSmallScreenDevice(presenter.mApplicationContext)) {
            return
        }
        presenter.mSelectedTrip = null
        presenter.vehicleInfoMapViewPresenter?.invalidateMapHeaderView()
        presenter.updateLastTripForParkingVehicle()

        presenter.mVehicleLocation?.also {
            presenter.vehicleInfoMapViewPresenter?.hideFocusOfVehiclePosition(it)
        }
    }

    override fun onVehicleStateUpdated() {
        presenter.updateMapView()
    }
}
