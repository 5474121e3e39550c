// Stand-in for the public transport SDK (not served by any registry): shared.app.data.history.RequestParamsHistoryRepository, the history of requests (trip searches, departure boards).
package shared.app.data.history;

import de.talnolor.data.Location;
import shared.app.data.request.RequestParams;
import shared.app.data.request.connection.ConnectionRequestParams;

public class RequestParamsHistoryRepository extends HistoryRepository<RequestParams> {
    @Override
    public String getKey(RequestParams params) {
        if (params instanceof ConnectionRequestParams) {
            ConnectionRequestParams connection = (ConnectionRequestParams) params;
            StringBuilder key = new StringBuilder("C:");
            key.append(connection.origin != null ? connection.origin.getLocationAsString() : "");
            key.append('>').append(connection.destination != null ? connection.destination.getLocationAsString() : "");
            if (connection.vias != null) {
                for (Location via : connection.vias) {
                    if (via != null) {
                        key.append('+').append(via.getLocationAsString());
                    }
                }
            }
            return key.toString();
        }
        return params.serialize(0);
    }
}
