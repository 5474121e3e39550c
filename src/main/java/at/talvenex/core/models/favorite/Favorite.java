package at.talvenex.core.models.favorite;

/**
 * Objects implementing this interface can state whether they are favorites or not without relying on
 * the raw data itself.
 */

public interface Favorite {

    /**
     * ExternalMapItemFavorite falls back to ADDRESS when its data carries no type.
     */
    enum FavoriteType { UNKNOWN, ADDRESS, FUEL, EFUEL, PARKING, PARTNER, SITE, SIGHT, WEBCAM, STATION, DIRECTION }

    /**
     * This is an unformatted, unsanitized name of the favorite object. Only to be used if really
     * specifically required.
     * If the name is *really* required, normal {@link FavoriteName} is the go-to place
     */
    String getTitle();

    /**
     * Gets an identifier for this favorite object that can be saved in the server side data and can
     * be recognized by it.
     *
     * @return object id
     */
    String getFavoriteReferenceIdentifier();

    /**
     * Has the object been flagged as favorite?
     *
     * @return true if flagged as favourite.
     */
    boolean isFavorite();

    /**
     * This gets the FavoriteType for the implementing object.
     *
     * @return favorite type.
     */
    FavoriteType getFavoriteType();


    /**
     * Returns the wrapped parsed object. Its runtime type depends on the implementation, so
     * callers must check it before casting.
     */
    Object getFavoriteGsonResponseObject();
}
