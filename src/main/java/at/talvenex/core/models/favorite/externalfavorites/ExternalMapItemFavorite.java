/*
 * Exposes a single user-data point record through the SimpleFavorite getters. Each getter reads
 * the wrapped record on every call, except the cached reference identifier. That identifier is
 * filled by setFavoriteId or by a first getFavoriteReferenceIdentifier call, and only after that
 * does isFavorite query FavoriteManagerImpl's shared instance.
 */
package at.talvenex.core.models.favorite.externalfavorites;

import at.talvenex.core.favorites.FavoriteHelper;
import at.talvenex.core.favorites.FavoriteManagerImpl;
import at.talvenex.core.models.favorite.SimpleFavorite;
import at.talvenex.core.models.favorite.UserCreatedFavoritableObject;
import at.talvenex.core.user.GsonUserResponse;

/**
 * Wraps a map point or named (address) point from TALVENEX user data as a {@link SimpleFavorite}.
 * Subclasses can extend this wrapper to apply further interface methods.
 */
public class ExternalMapItemFavorite implements SimpleFavorite, UserCreatedFavoritableObject {

    /**
     * Not taken from the record; it stays null until setIconResource is called.
     */
    private String mIconResource;
    private String mFavoriteReferenceIdentifier;

    private GsonUserResponse.TalvenexPointGson mGsonObjectData;

    /**
     * Null input yields null. ExternalMapDirectionsFavorite passes origin, destination and each
     * via point through this, so missing points become null there.
     */
    public static ExternalMapItemFavorite createInstance(GsonUserResponse.TalvenexPointGson objectToWrap) {
        if (objectToWrap != null) {
            return new ExternalMapItemFavorite(objectToWrap);
        }
        return null;
    }

    /**
     * Creates a new wrapper around the given API-Gson object.
     */
    private ExternalMapItemFavorite(GsonUserResponse.TalvenexPointGson objectToWrap) {
        this.mGsonObjectData = objectToWrap;
    }

    /**
     * This constructor is for subclass initialisation
     */
    protected ExternalMapItemFavorite() {
    }


    @Override
    public String getFavoriteReferenceIdentifier() {
        if (mFavoriteReferenceIdentifier == null) {
            // An identifier set through setFavoriteId wins. Otherwise the record's id is copied
            // once it is non-null, and a null id is looked up again on the next call.
            mFavoriteReferenceIdentifier = mGsonObjectData.id;
        }
        return mFavoriteReferenceIdentifier;
    }

    @Override
    public String getName() {
        return mGsonObjectData.name;
    }

    @Override
    public String getTitle() {
        return mGsonObjectData.title;
    }


    @Override
    public String getObjectId() {
        return mGsonObjectData.objectId;
    }

    @Override
    public String getIconResource() {
        return mIconResource;
    }

    public void setIconResource(String iconResource) {
        mIconResource = iconResource;
    }

    @Override
    public double getLatitude() {
        return this.mGsonObjectData.lat;
    }

    @Override
    public double getLongitude() {
        return this.mGsonObjectData.lon;
    }

    @Override
    public String getTupleId() {
        return mGsonObjectData.tupelId;
    }

    @Override
    public String getPoiCategory() {
        return this.mGsonObjectData.poicat;
    }

    @Override
    public FavoriteType getFavoriteType() {
        // A record without a type counts as a plain address. Otherwise FavoriteHelper maps the
        // type together with the poicat category to a FavoriteType.
        if (this.mGsonObjectData.type != null) {
            return FavoriteHelper.getFavoriteType(mGsonObjectData.type, this.mGsonObjectData.poicat);
        } else {
            return FavoriteType.ADDRESS;
        }
    }

    @Override
    public boolean isFavorite() {
        // Reads the field rather than calling the getter, so a point whose record has an id still
        // reports false until that id has been fetched or set.
        if (mFavoriteReferenceIdentifier != null) {
            return FavoriteManagerImpl.getInstance().isFavorite(this.getFavoriteReferenceIdentifier());
        } else {
            //If we do not have an identifier, it is not tracked and cannot be flagged.
            return false;
        }
    }

    @Override
    public Object getFavoriteGsonResponseObject() {
        return mGsonObjectData;
    }

    @Override
    public void setFavoriteId(String favoriteId) {
        // Overrides the record's id for both the getter and isFavorite. Passing null makes the
        // getter fall back to the record's id again.
        mFavoriteReferenceIdentifier = favoriteId;
    }
}
