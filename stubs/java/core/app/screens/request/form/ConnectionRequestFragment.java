// Stand-in for the public transport SDK (not served by any registry): core.app.screens.request.form.ConnectionRequestFragment, the trip search form.
package core.app.screens.request.form;

import androidx.fragment.app.Fragment;

import core.app.data.request.connection.ConnectionRequestStore;
import core.app.ui.page.RequestScreenListener;

public class ConnectionRequestFragment extends Fragment {
    public RequestScreenListener listener;
    public boolean embedded;
    public int searchCount;

    public void search(boolean showDetails) {
        searchCount++;
        if (listener != null) {
            listener.onSearch(ConnectionRequestStore.get(), showDetails);
        }
    }

    public void release() {
        listener = null;
    }
}
