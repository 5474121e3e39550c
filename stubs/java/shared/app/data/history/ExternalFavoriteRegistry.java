// Stand-in for the public transport SDK (not served by any registry): shared.app.data.history.ExternalFavoriteRegistry: hands the host's favourites to the registered histories.
package shared.app.data.history;

import java.util.ArrayList;
import java.util.List;

import de.talnolor.data.history.HAFExternalFavoriteLocation;
import de.talnolor.data.history.HAFExternalFavoriteTripSearch;

public class ExternalFavoriteRegistry {
    private final List<ExternalFavoriteRepository<HAFExternalFavoriteLocation>> locationRepositories = new ArrayList<>();
    private final List<ExternalFavoriteRepository<HAFExternalFavoriteTripSearch>> requestRepositories = new ArrayList<>();

    public void registerLocationRepository(ExternalFavoriteRepository<HAFExternalFavoriteLocation> repository) {
        locationRepositories.add(repository);
    }

    public void registerRequestParamsRepository(ExternalFavoriteRepository<HAFExternalFavoriteTripSearch> repository) {
        requestRepositories.add(repository);
    }

    public void setFavorites(List<HAFExternalFavoriteLocation> locations, List<HAFExternalFavoriteTripSearch> searches) {
        if (locations != null) {
            for (ExternalFavoriteRepository<HAFExternalFavoriteLocation> repository : locationRepositories) {
                repository.setExternalFavorites(locations);
            }
        }
        if (searches != null) {
            for (ExternalFavoriteRepository<HAFExternalFavoriteTripSearch> repository : requestRepositories) {
                repository.setExternalFavorites(searches);
            }
        }
    }
}
