// Stand-in for the public transport SDK (not served by any registry): core.app.data.request.connection.ConnectionRequestListener, the answer of a connection request.
package core.app.data.request.connection;

import core.app.data.Connection;
import core.app.data.RequestInfo;
import core.app.data.request.RequestError;

public abstract class ConnectionRequestListener {
    public abstract void onResult(Connection connection, RequestInfo info);

    public abstract void onError(RequestError error);

    public abstract void onCancel();
}
