/*
 * Wraps a direction record from user data as a DirectionFavorite. The start, end and via points
 * are converted to ExternalMapItemFavorite objects on first access and then cached. The reference
 * identifier comes from setFavoriteId or from the record's id, and isFavorite asks
 * FavoriteManagerImpl's shared instance whether that identifier is flagged.
 */
package at.talvenex.core.models.favorite.externalfavorites;

import at.talvenex.core.favorites.FavoriteManagerImpl;
import at.talvenex.core.models.favorite.DirectionFavorite;
import at.talvenex.core.models.favorite.SimpleFavorite;
import at.talvenex.core.models.favorite.UserCreatedFavoritableObject;
import at.talvenex.core.user.GsonUserResponse;

import java.util.ArrayList;
import java.util.List;

public class ExternalMapDirectionsFavorite implements DirectionFavorite, UserCreatedFavoritableObject {

    private String mFavoriteReferenceIdentifier;

    private GsonUserResponse.TalvenexDirectionGson mGsonResponseObject;

    private SimpleFavorite mStartLocation;
    private SimpleFavorite mEndLocation;
    private List<SimpleFavorite> mLocationVias;

    /**
     * Gives null instead of an empty wrapper, because most getters dereference the wrapped record;
     * an object from the protected constructor has no record at all.
     */
    public static ExternalMapDirectionsFavorite createInstance(GsonUserResponse.TalvenexDirectionGson objectToWrap) {
        if (objectToWrap != null) {
            return new ExternalMapDirectionsFavorite(objectToWrap);
        }
        return null;
    }

    /**
     * Creates a new wrapper around the given API-Gson object.
     */
    private ExternalMapDirectionsFavorite(GsonUserResponse.TalvenexDirectionGson objectToWrap) {
        this.mGsonResponseObject = objectToWrap;
    }

    /**
     * This constructor is for subclass initialisation
     */
    protected ExternalMapDirectionsFavorite() {
    }




    @Override
    public String getFavoriteReferenceIdentifier() {
        // An id set through setFavoriteId takes precedence. Otherwise the record's id is copied in
        // on the first call, which also lets isFavorite start consulting the manager. If the
        // record's id is null, the copy is retried on every call.
        if (mFavoriteReferenceIdentifier == null) {
            mFavoriteReferenceIdentifier = mGsonResponseObject.id;
        }
        return mFavoriteReferenceIdentifier;
    }

    @Override
    public String getTitle() {
        return this.mGsonResponseObject.title;
    }

    @Override
    public SimpleFavorite getStartLocation() {
        if (mStartLocation == null) {
            // When origin is null, createInstance yields null and the cache stays null, so the
            // conversion is retried on each call. destination is handled the same way below.
            mStartLocation = ExternalMapItemFavorite.createInstance(this.mGsonResponseObject.origin);
        }
        return mStartLocation;
    }

    @Override
    public SimpleFavorite getEndLocation() {
        if (mEndLocation == null) {
            mEndLocation = ExternalMapItemFavorite.createInstance(this.mGsonResponseObject.destination);
        }
        return mEndLocation;
    }

    @Override
    public List<SimpleFavorite> getLocationVias() {
        // Built only once. A null vias array gives an empty list, while a null entry inside vias
        // adds a null element, because createInstance returns null for it. The cached list itself
        // is returned, so changes made by callers persist.
        if (mLocationVias == null) {
            mLocationVias = new ArrayList<>();
            if (mGsonResponseObject.vias != null) {
                for (GsonUserResponse.TalvenexPointGson via : mGsonResponseObject.vias) {
                    mLocationVias.add(ExternalMapItemFavorite.createInstance(via));
                }
            }
        }
        return mLocationVias;
    }


    @Override
    public boolean isFavorite() {
        // This tests the field, not the getter. Until setFavoriteId or
        // getFavoriteReferenceIdentifier has filled it, the result is false even when the record
        // carries an id.
        if (mFavoriteReferenceIdentifier != null) {
            return FavoriteManagerImpl.getInstance().isFavorite(this.getFavoriteReferenceIdentifier());
        } else {
            //If we do not have an identifier, it is not tracked and cannot be flagged.
            return false;
        }
    }

    @Override
    public FavoriteType getFavoriteType() {
        return FavoriteType.DIRECTION;
    }

    @Override
    public Object getFavoriteGsonResponseObject() {
        return mGsonResponseObject;
    }

    @Override
    public void setFavoriteId(String favoriteId) {
        // Replaces any identifier copied from the record. Passing null makes the next
        // getFavoriteReferenceIdentifier call fall back to the record's id.
        mFavoriteReferenceIdentifier = favoriteId;
    }
}
