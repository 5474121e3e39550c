// Stand-in for the public transport SDK (not served by any registry): shared.app.data.history.ExternalFavoriteLocation, a location that came from the host's favourites.
package shared.app.data.history;

import de.talnolor.data.Location;
import de.talnolor.data.history.HAFExternalFavoriteLocation;

public class ExternalFavoriteLocation extends Location {
    public final String externalReferenceId;

    public ExternalFavoriteLocation(HAFExternalFavoriteLocation favorite) {
        super(favorite.getName() != null ? favorite.getName() : favorite.getTitle(), favorite.getLatitude(), favorite.getLongitude());
        this.externalReferenceId = favorite.getExternalReferenceId();
    }
}
