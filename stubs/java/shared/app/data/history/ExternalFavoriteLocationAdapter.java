// Stand-in for the public transport SDK (not served by any registry): shared.app.data.history.ExternalFavoriteLocationAdapter: shows an SDK location to the host as a favourite location.
package shared.app.data.history;

import de.talnolor.data.Location;
import de.talnolor.data.history.HAFExternalFavoriteLocation;
import de.talnolor.data.history.HAFExternalFavoriteLocationType;

public class ExternalFavoriteLocationAdapter extends HAFExternalFavoriteLocation {
    private final Location location;

    public ExternalFavoriteLocationAdapter(Location location) {
        this.location = location;
    }

    @Override
    public String getExternalReferenceId() {
        return location instanceof ExternalFavoriteLocation ? ((ExternalFavoriteLocation) location).externalReferenceId : null;
    }

    @Override
    public String getTitle() {
        return location.getName();
    }

    @Override
    public String getName() {
        return location.getName();
    }

    @Override
    public double getLatitude() {
        return location.latitude;
    }

    @Override
    public double getLongitude() {
        return location.longitude;
    }

    @Override
    public String getTupleId() {
        return null;
    }

    @Override
    public HAFExternalFavoriteLocationType getType() {
        return HAFExternalFavoriteLocationType.ADDRESS;
    }

    @Override
    public String getObjectId() {
        return null;
    }

    @Override
    public String getPoiCategory() {
        return null;
    }

    @Override
    public String getIconResource() {
        return null;
    }
}
