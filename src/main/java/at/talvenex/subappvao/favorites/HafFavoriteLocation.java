/*
 * Adapts a SimpleFavorite to the HAFExternalFavoriteLocation type so it can be passed to code that
 * expects that type. Every getter except getType reads straight through to the wrapped favorite on
 * each call, while getType maps the favorite type once and keeps the result.
 */
package at.talvenex.subappvao.favorites;

import androidx.annotation.NonNull;

import at.talvenex.core.models.favorite.SimpleFavorite;

import de.talnolor.data.history.HAFExternalFavoriteLocation;
import de.talnolor.data.history.HAFExternalFavoriteLocationType;

public class HafFavoriteLocation extends HAFExternalFavoriteLocation {

    private HAFExternalFavoriteLocationType mType;
    private SimpleFavorite mSimpleFavorite;

    /**
     * Returns null for a null favorite instead of building a wrapper, so list conversions can end
     * up with null entries.
     */
    public static HafFavoriteLocation createInstance(SimpleFavorite favorite) {
        if (favorite != null) {
            return new HafFavoriteLocation(favorite);
        }
        return null;
    }

    /**
     * Protected, so code outside the package and subclasses goes through createInstance, which
     * ensures the non-null favorite that every getter dereferences.
     */
    protected HafFavoriteLocation(@NonNull SimpleFavorite favorite) {
        super();
        this.mSimpleFavorite = favorite;
    }

    @Override
    public String getExternalReferenceId() {
        return mSimpleFavorite.getFavoriteReferenceIdentifier();
    }

    @Override
    public String getTitle() {
        return mSimpleFavorite.getTitle();
    }

    @Override
    public String getName() {
        return mSimpleFavorite.getName();
    }

    @Override
    public double getLatitude() {
        return mSimpleFavorite.getLatitude();
    }

    @Override
    public double getLongitude() {
        return mSimpleFavorite.getLongitude();
    }

    @Override
    public String getTupleId() {
        return mSimpleFavorite.getTupleId();
    }

    @Override
    public HAFExternalFavoriteLocationType getType() {
        // The mapping runs only on the first call and is reused after that, so a later change to
        // the favorite's type is not seen; for example FUEL maps once to POI.
        if (mType == null) {
            mType = VAOFavoriteHelper.getHAFExternalFavoriteLocationType(mSimpleFavorite.getFavoriteType());
        }
        return mType;
    }

    @Override
    public String getObjectId() {
        return mSimpleFavorite.getObjectId();
    }

    @Override
    public String getPoiCategory() {
        return mSimpleFavorite.getPoiCategory();
    }

    @Override
    public String getIconResource() {
        return mSimpleFavorite.getIconResource();
    }
}
