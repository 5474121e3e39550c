package at.talvenex.core.models.favorite;

/**
 * A favorite class that points to a point on the map.
 * Maps a position and an object id in a tupleid.
 * An object implementing this interface is not necessarily a flagged favorite.
 */

public interface SimpleFavorite extends Favorite {
    /**
     * Coordinates are primitive doubles, so a missing position cannot be signalled as null here.
     */
    double getLongitude();

    double getLatitude();

    String getObjectId();

    String getTupleId();

    /**
     * Returns the poi-cat
     */
    String getPoiCategory();

    String getIconResource();

    /**
     * Returns name
     */
    String getName();
}
