// Stand-in for the public transport SDK (not served by any registry): core.app.data.history.ConnectionHistory, the stored connections.
package core.app.data.history;

import core.app.data.Connection;

public class ConnectionHistory extends HistoryList<Connection> {
}
