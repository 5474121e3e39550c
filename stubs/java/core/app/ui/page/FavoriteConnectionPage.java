// Stand-in for the public transport SDK (not served by any registry): core.app.ui.page.FavoriteConnectionPage, a page of the favourite trips pager.
package core.app.ui.page;

import core.app.data.request.connection.ConnectionRequest;

public class FavoriteConnectionPage {
    public final Object owner;
    public final ConnectionRequest request;
    public final Object listener;

    public FavoriteConnectionPage(Object owner, ConnectionRequest request, Object listener) {
        this.owner = owner;
        this.request = request;
        this.listener = listener;
    }
}
