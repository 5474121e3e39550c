/*
 * Mutable holder of the state a POI fragment should start in: map directions, a map item, whether
 * to open the direction search, and the content mode. It is filled either all at once through the
 * four-argument constructor or field by field through setters, and read back through the getters.
 */
package at.talvenex.poi;

import at.talvenex.poi.map.MapDirections;
import at.talvenex.poi.map.MapItem;

public class POIFragmentLaunchConfiguration {
    private MapDirections mMapDirections;
    private MapItem mMapItem;
    private boolean mOpenMapDirectionSearch;
    private POIFragmentDelegate.ContentMode mContentMode;

    /**
     * Leaves both objects and the content mode null and the search flag false, so readers must
     * handle null values.
     */
    public POIFragmentLaunchConfiguration(){}

    /**
     * Stores the references as given, without copying or checking them.
     */
    public POIFragmentLaunchConfiguration(MapDirections mapDirections, MapItem mapItem,
                                          boolean openMapDirectionSearch,
                                          POIFragmentDelegate.ContentMode contentMode) {
        this.mMapDirections = mapDirections;
        this.mMapItem = mapItem;
        this.mOpenMapDirectionSearch = openMapDirectionSearch;
        this.mContentMode = contentMode;
    }

    public MapDirections getMapDirections() {
        return mMapDirections;
    }

    public void setMapDirections(MapDirections mMapDirections) {
        this.mMapDirections = mMapDirections;
    }

    public MapItem getMapItem() {
        return mMapItem;
    }

    public void setMapItem(MapItem mMapItem) {
        this.mMapItem = mMapItem;
    }

    /**
     * False unless set, meaning the direction search is not opened on launch.
     */
    public boolean isOpenMapDirectionSearch() {
        return mOpenMapDirectionSearch;
    }

    public void setOpenMapDirectionSearch(boolean mOpenMapDirectionSearch) {
        this.mOpenMapDirectionSearch = mOpenMapDirectionSearch;
    }

    public POIFragmentDelegate.ContentMode getContentMode() {
        return mContentMode;
    }

    public void setContentMode(POIFragmentDelegate.ContentMode mContentMode) {
        this.mContentMode = mContentMode;
    }
}
