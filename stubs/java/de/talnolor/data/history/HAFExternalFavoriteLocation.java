// Stand-in for the public transport SDK (not served by any registry): de.talnolor.data.history.HAFExternalFavoriteLocation, a favourite location as the host app hands it to the SDK.
package de.talnolor.data.history;

public abstract class HAFExternalFavoriteLocation {
    public abstract String getExternalReferenceId();

    public abstract String getTitle();

    public abstract String getName();

    public abstract double getLatitude();

    public abstract double getLongitude();

    public abstract String getTupleId();

    public abstract HAFExternalFavoriteLocationType getType();

    public abstract String getObjectId();

    public abstract String getPoiCategory();

    public abstract String getIconResource();
}
