/*
 * Adapts a GIS partner pin to the POI map interfaces so it can be shown as a marker. Position and
 * identifier come from the wrapped pin, while title and snippet are null and the z-index is fixed
 * at 0. A null wrapped pin gives a null identifier and position, and such a POI is never reported
 * as visible.
 */
package at.talvenex.subapppartners.backend.engines;

import at.talvenex.core.networking.apiclients.gisrestapi.response.OEGRAPin;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.poi.poimodel.SingleLocation;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class POIOEGRAPin implements POIModel, SingleLocation {

    //region Variables
    private OEGRAPin mOEGRAPin;
    //endregion Variables

    //region Constructors
    public POIOEGRAPin(final OEGRAPin OEGRAPin) {
        super();
        mOEGRAPin = OEGRAPin;
    }
    //endregion Constructors

    //region Getters
    public OEGRAPin getOEGRAPin() {
        return mOEGRAPin;
    }
    //endregion Getters

    //region POIModel methods
    @Override
    public String getIdentifier() {
        if (mOEGRAPin == null) {
            return null;
        }

        if (mOEGRAPin.identifier() != null) {
            return mOEGRAPin.identifier();
        }

        // Without a server identifier, the key is built by joining the location's toString text
        // and the pin's hashCode.
        return mOEGRAPin.locationLatLng().toString() + mOEGRAPin.hashCode();
    }

    @Override
    public boolean isVisibleOnMapBounds(final LatLngBounds latLngBounds) {
        final LatLng location = getPosition();
        // A pin without a position counts as outside any bounds.
        if (location != null) {
            return latLngBounds.contains(location);
        }
        return false;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSnippet() {
        return null;
    }

    @Override
    public Float getZIndex() {
        return 0.0f;
    }
    //endregion POIModel methods

    //region SingleLocation methods
    @Override
    public LatLng getPosition() {
        if (mOEGRAPin == null) {
            return null;
        }
        return mOEGRAPin.locationLatLng();
    }
    //endregion SingleLocation methods
}
