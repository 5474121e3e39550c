// Stand-in for the public transport SDK (not served by any registry): de.talnolor.data.history.HAFExternalFavoriteCallback (answer of the host's favourite store).
package de.talnolor.data.history;

import java.util.List;

public interface HAFExternalFavoriteCallback {
    void success(List<HAFExternalFavoriteLocation> locations, List<HAFExternalFavoriteTripSearch> tripSearches);

    void failure(int errorCode, String errorTitle, String message);
}
