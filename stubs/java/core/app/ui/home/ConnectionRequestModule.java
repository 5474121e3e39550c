// Stand-in for the public transport SDK (not served by any registry): core.app.ui.home.ConnectionRequestModule, a home module with the trip search form.
package core.app.ui.home;

import core.app.data.request.connection.ConnectionRequest;

public interface ConnectionRequestModule {
    void applyRequest(ConnectionRequest params, boolean allowSearch, boolean showDetails);
}
