// Stand-in for the public transport SDK (not served by any registry): core.app.ui.home.ActiveConnectionProgress: shows the loading bar of the active connection module.
package core.app.ui.home;

import android.view.View;

import core.app.data.Connection;
import de.talnolor.home.view.HomeModuleActiveConnectionView;

public class ActiveConnectionProgress implements Runnable {
    public final HomeModuleActiveConnectionView view;

    public ActiveConnectionProgress(HomeModuleActiveConnectionView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.loadingBar != null) {
            view.loadingBar.setVisibility(View.VISIBLE);
        }
    }
}
