// Stand-in for the public transport SDK (not served by any registry): shared.app.data.history.ExternalFavoriteRequestParams, a trip search that came from the host's favourites.
package shared.app.data.history;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import de.talnolor.data.Location;
import de.talnolor.data.history.HAFExternalFavoriteLocation;
import de.talnolor.data.history.HAFExternalFavoriteTripSearch;
import shared.app.data.request.connection.ConnectionRequestParams;

public class ExternalFavoriteRequestParams extends ConnectionRequestParams {
    private String externalReferenceId;
    private String title;

    public ExternalFavoriteRequestParams(HAFExternalFavoriteTripSearch search) {
        super(toLocation(search.getOrigin()), toLocation(search.getDestination()));
        List<HAFExternalFavoriteLocation> searchVias = search.getVias();
        if (searchVias != null) {
            vias = new Location[searchVias.size()];
            for (int i = 0; i < vias.length; i++) {
                vias[i] = toLocation(searchVias.get(i));
            }
        }
        externalReferenceId = search.getExternalReferenceId();
        title = search.getTitle();
    }

    private static Location toLocation(HAFExternalFavoriteLocation location) {
        return location != null ? new ExternalFavoriteLocation(location) : null;
    }

    public String getExternalReferenceId() {
        return externalReferenceId;
    }

    public String getTitle() {
        return title;
    }

    /** Equal when origin, destination and vias are (the reference id and title do not count). */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ConnectionRequestParams)) {
            return false;
        }
        ConnectionRequestParams other = (ConnectionRequestParams) obj;
        return Objects.equals(origin, other.origin) && Objects.equals(destination, other.destination)
                && Arrays.equals(vias, other.vias);
    }

    @Override
    public int hashCode() {
        return Objects.hash(origin, destination, Arrays.hashCode(vias));
    }
}
