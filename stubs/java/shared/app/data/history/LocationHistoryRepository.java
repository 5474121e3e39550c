// Stand-in for the public transport SDK (not served by any registry): shared.app.data.history.LocationHistoryRepository, the history of used locations.
package shared.app.data.history;

import de.talnolor.data.Location;

public class LocationHistoryRepository extends HistoryRepository<Location> {
    @Override
    public String getKey(Location location) {
        return location.getLocationAsString();
    }
}
