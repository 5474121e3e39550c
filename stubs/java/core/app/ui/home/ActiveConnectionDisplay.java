// Stand-in for the public transport SDK (not served by any registry): core.app.ui.home.ActiveConnectionDisplay: shows a connection in the active connection module.
package core.app.ui.home;

import android.view.View;

import core.app.data.Connection;
import de.talnolor.home.view.HomeModuleActiveConnectionView;

public class ActiveConnectionDisplay implements Runnable {
    public final HomeModuleActiveConnectionView view;
    public final Connection connection;

    public ActiveConnectionDisplay(HomeModuleActiveConnectionView view, Connection connection) {
        this.view = view;
        this.connection = connection;
    }

    @Override
    public void run() {
        if (view.contentView != null) {
            view.contentView.setVisibility(connection != null ? View.VISIBLE : View.GONE);
        }
        if (view.noContentLayout != null) {
            view.noContentLayout.setVisibility(connection != null ? View.GONE : View.VISIBLE);
        }
    }
}
