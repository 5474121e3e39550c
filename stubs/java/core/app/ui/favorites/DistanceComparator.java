// Stand-in for the public transport SDK (not served by any registry): core.app.ui.favorites.DistanceComparator: orders requests by the distance of their start to the user.
package core.app.ui.favorites;

import java.util.Comparator;

import core.app.data.request.Request;
import core.app.location.UserLocation;
import core.app.util.GeoUtils;

public class DistanceComparator implements Comparator<Request> {
    private final FavoriteConnectionsAdapter adapter;
    private final UserLocation location;

    public DistanceComparator(FavoriteConnectionsAdapter adapter, UserLocation location) {
        this.adapter = adapter;
        this.location = location;
    }

    @Override
    public int compare(Request a, Request b) {
        return Double.compare(GeoUtils.distance(a.start.getPoint(), location.getCoordinates()),
                GeoUtils.distance(b.start.getPoint(), location.getCoordinates()));
    }
}
