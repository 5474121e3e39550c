/*
 * Adapts a DirectionFavorite to HAFExternalFavoriteTripSearch. The reference id and title come
 * straight from the favorite, while origin, destination and vias are built lazily from its
 * locations. Each of those three is converted on first access and then reused, with locations
 * wrapped as HafFavoriteLocation through VAOFavoriteHelper.
 */
package at.talvenex.subappvao.favorites;

import androidx.annotation.NonNull;

import at.talvenex.core.models.favorite.DirectionFavorite;

import de.talnolor.data.history.HAFExternalFavoriteLocation;
import de.talnolor.data.history.HAFExternalFavoriteTripSearch;

import java.util.List;

public class HafFavoriteTripSearch extends HAFExternalFavoriteTripSearch {

    private List<HAFExternalFavoriteLocation> mTripSearchVias;
    private HAFExternalFavoriteLocation mTripSearchOrigin;
    private HAFExternalFavoriteLocation mTripSearchDestination;
    private DirectionFavorite mDirectionFavorite;

    /**
     * Null in gives null out, the same as HafFavoriteLocation.createInstance.
     */
    public static HafFavoriteTripSearch createInstance(DirectionFavorite favorite) {
        if (favorite != null) {
            return new HafFavoriteTripSearch(favorite);
        }
        return null;
    }

    protected HafFavoriteTripSearch(@NonNull DirectionFavorite favorite) {
        super();
        mDirectionFavorite = favorite;
    }

    @Override
    public String getExternalReferenceId() {
        return mDirectionFavorite.getFavoriteReferenceIdentifier();
    }

    @Override
    public String getTitle() {
        return mDirectionFavorite.getTitle();
    }

    @Override
    public HAFExternalFavoriteLocation getOrigin() {
        // The null check is also the cache test: when the start location is null, createInstance
        // returns null and the lookup repeats on every call.
        if (mTripSearchOrigin == null) {
            mTripSearchOrigin = HafFavoriteLocation.createInstance(mDirectionFavorite.getStartLocation());
        }
        return mTripSearchOrigin;
    }

    @Override
    public HAFExternalFavoriteLocation getDestination() {
        if (mTripSearchDestination == null) {
            mTripSearchDestination = HafFavoriteLocation.createInstance(mDirectionFavorite.getEndLocation());
        }
        return mTripSearchDestination;
    }

    @Override
    public List<HAFExternalFavoriteLocation> getVias() {
        // A null via list is likewise not cached and is read again on each call, while an empty
        // list is cached as an empty list.
        if (mTripSearchVias == null) {
            mTripSearchVias = VAOFavoriteHelper.getHafExternalFavoriteLocations(mDirectionFavorite.getLocationVias());
        }
        return mTripSearchVias;
    }

}
