/*
 * Callback invoked with a location and the address resolved for it.
 */
package dashboard.engines

import android.location.Address
import android.location.Location

interface AddressResolveCallback {
    fun onAddressResolved(location: Location, address: Address)
}
