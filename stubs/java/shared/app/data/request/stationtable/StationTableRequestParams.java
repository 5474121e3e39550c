// Stand-in for the public transport SDK (not served by any registry): shared.app.data.request.stationtable.StationTableRequestParams, a departure board request for a station.
package shared.app.data.request.stationtable;

import de.talnolor.data.Location;
import shared.app.data.request.RequestParams;

public class StationTableRequestParams extends RequestParams {
    public Location station;

    public StationTableRequestParams() {
    }

    public StationTableRequestParams(Location station) {
        this.station = station;
    }
}
