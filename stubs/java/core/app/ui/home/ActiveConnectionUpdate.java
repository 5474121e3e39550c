// Stand-in for the public transport SDK (not served by any registry): core.app.ui.home.ActiveConnectionUpdate: shows a refreshed connection and ends loading.
package core.app.ui.home;

import android.view.View;

import core.app.data.Connection;
import de.talnolor.home.view.HomeModuleActiveConnectionView;

public class ActiveConnectionUpdate implements Runnable {
    public final HomeModuleActiveConnectionView view;
    public final Connection connection;

    public ActiveConnectionUpdate(HomeModuleActiveConnectionView view, Connection connection) {
        this.view = view;
        this.connection = connection;
    }

    @Override
    public void run() {
        if (view.loadingBar != null) {
            view.loadingBar.setVisibility(View.GONE);
        }
        new ActiveConnectionDisplay(view, connection).run();
    }
}
