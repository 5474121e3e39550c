// Stand-in for the public transport SDK (not served by any registry): shared.app.data.history.HistoryUtils: favourite checks over the SDK's histories.
package shared.app.data.history;

import de.talnolor.data.Location;
import shared.app.data.request.connection.ConnectionRequestParams;

public final class HistoryUtils {
    private static final RequestParamsHistoryRepository STATION_TABLE_HISTORY = new RequestParamsHistoryRepository();

    private HistoryUtils() {
    }

    public static boolean isFavoriteLocation(Location location) {
        return location instanceof ExternalFavoriteLocation;
    }

    public static boolean isFavoriteConnection(ConnectionRequestParams params) {
        return params instanceof ExternalFavoriteRequestParams;
    }

    public static RequestParamsHistoryRepository getStationTableHistory() {
        return STATION_TABLE_HISTORY;
    }
}
