// Stand-in for the public transport SDK (not served by any registry): core.app.ui.page.RequestScreenListener, told when the search form searches.
package core.app.ui.page;

import core.app.data.request.connection.ConnectionRequest;

public interface RequestScreenListener {
    void onSearch(ConnectionRequest request, boolean showDetails);
}
