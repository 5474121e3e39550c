// Stand-in for the public transport SDK (not served by any registry): shared.app.data.history.ExternalFavoriteCallbackAdapter: passes the answer on to a wrapped callback (which may be null).
package shared.app.data.history;

import java.util.List;

import de.talnolor.data.history.HAFExternalFavoriteCallback;
import de.talnolor.data.history.HAFExternalFavoriteLocation;
import de.talnolor.data.history.HAFExternalFavoriteTripSearch;

public class ExternalFavoriteCallbackAdapter implements HAFExternalFavoriteCallback {
    private final HAFExternalFavoriteCallback callback;

    public ExternalFavoriteCallbackAdapter(HAFExternalFavoriteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void success(List<HAFExternalFavoriteLocation> locations, List<HAFExternalFavoriteTripSearch> tripSearches) {
        if (callback != null) {
            callback.success(locations, tripSearches);
        }
    }

    @Override
    public void failure(int errorCode, String errorTitle, String message) {
        if (callback != null) {
            callback.failure(errorCode, errorTitle, message);
        }
    }
}
