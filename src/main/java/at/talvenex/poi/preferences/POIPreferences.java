/*
 * Stores POI screen state in the inherited mSharedPreferences: the last map bounds as four
 * doubles, list sorting option and content mode as enum names under per-suffix keys, and tooltip
 * flags under caller-given keys. Getters turn missing or unreadable entries into null, or false
 * for tooltips, so callers must handle a first run with nothing stored.
 */
package at.talvenex.poi.preferences;

import android.content.Context;

import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.core.Preferences;
import at.talvenex.poi.POIDataSource;
import at.talvenex.poi.POIFragmentDelegate;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class POIPreferences extends Preferences {

    /**
     * Four separate keys hold the corners of the bounds; they are written and removed together.
     */
    private static final String sLastUsedPOIMapBoundsSouthWestLat = "sLastUsedPOIMapBoundsSouthWestLat";
    private static final String sLastUsedPOIMapBoundsSouthWestLng = "sLastUsedPOIMapBoundsSouthWestLng";
    private static final String sLastUsedPOIMapBoundsNorthEastLat = "sLastUsedPOIMapBoundsNorthEastLat";
    private static final String sLastUsedPOIMapBoundsNorthEastLng = "sLastUsedPOIMapBoundsNorthEastLng";

    /**
     * Key prefixes; the caller's keySuffix is appended, so each suffix keeps its own value, e.g.
     * suffix "Map" reads and writes "sContentModeKeyMap".
     */
    private static String sContentModeKey = "sContentModeKey";

    private static String sListSortingOptionKey = "sListSortingOptionKey";

    public POIPreferences(Context context, DataPersistanceHelper dataPersistanceHelper) {
        super(context, dataPersistanceHelper);
    }

    public void setLastPOIMapBounds(LatLngBounds value) {
        if (value != null) {
            // All four corner values go into one edit, so a single apply commits them together.
            mSharedPreferences.edit().putDouble(sLastUsedPOIMapBoundsSouthWestLat, value.southwest.latitude).putDouble(sLastUsedPOIMapBoundsSouthWestLng, value.southwest.longitude).putDouble(sLastUsedPOIMapBoundsNorthEastLat, value.northeast.latitude).putDouble(sLastUsedPOIMapBoundsNorthEastLng, value.northeast.longitude).apply();
        } else {
            // Null clears the stored bounds, after which getLastPOIMapBounds returns null.
            mSharedPreferences.edit().remove(sLastUsedPOIMapBoundsSouthWestLat).remove(sLastUsedPOIMapBoundsSouthWestLng).remove(sLastUsedPOIMapBoundsNorthEastLat).remove(sLastUsedPOIMapBoundsNorthEastLng).apply();
        }
    }

    public LatLngBounds getLastPOIMapBounds() {
        // Double.MAX_VALUE is the missing-value marker; real latitudes and longitudes are far
        // below it.
        double southwestLat = mSharedPreferences.getDouble(sLastUsedPOIMapBoundsSouthWestLat, Double.MAX_VALUE);
        double southwestLng = mSharedPreferences.getDouble(sLastUsedPOIMapBoundsSouthWestLng, Double.MAX_VALUE);
        double northeastLat = mSharedPreferences.getDouble(sLastUsedPOIMapBoundsNorthEastLat, Double.MAX_VALUE);
        double northeastLng = mSharedPreferences.getDouble(sLastUsedPOIMapBoundsNorthEastLng, Double.MAX_VALUE);
        // Bounds are rebuilt only if all four values were found; with, for example, only three
        // corner values stored the method returns null.
        if (southwestLat < Double.MAX_VALUE && southwestLng < Double.MAX_VALUE && northeastLat < Double.MAX_VALUE && northeastLng < Double.MAX_VALUE) {
            return new LatLngBounds(new LatLng(southwestLat, southwestLng), new LatLng(northeastLat, northeastLng));
        }
        return null;
    }

    public void setListSortingOption(POIDataSource.POIListSortingOption option, String keySuffix) {
        // A null option is ignored, leaving any earlier stored option unchanged.
        if(option == null)
        {
            return;
        }

        // Saved with toString and read back with valueOf, so the round trip needs toString to
        // yield the constant name.
        mSharedPreferences.edit().putString(sListSortingOptionKey + keySuffix, option.toString()).apply();
    }

    public POIDataSource.POIListSortingOption getListSortingOption(String keySuffix) {
        String optionString = mSharedPreferences.getString(sListSortingOptionKey + keySuffix, null);
        try {
            // A missing key gives a null string; valueOf then throws, as it does for a stored name
            // that matches no constant, and both cases return null.
            return POIDataSource.POIListSortingOption.valueOf(optionString);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public void setContentMode(POIFragmentDelegate.ContentMode input, String keySuffix) {
        if(input == null) {
            return;
        }
        mSharedPreferences.edit().putString(sContentModeKey + keySuffix, input.toString()).apply();
    }
    public POIFragmentDelegate.ContentMode getContentMode(String keySuffix) {
        String contentModeString = mSharedPreferences.getString(sContentModeKey + keySuffix, null);
        try {
            return POIFragmentDelegate.ContentMode.valueOf(contentModeString);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * The key is used as given, without prefix or suffix; nothing here clears the flag again.
     */
    public void setPOITooltipShown(String preferenceKey) {
        mSharedPreferences.edit().putBoolean(preferenceKey, true).apply();
    }

    public boolean getPOITooltipHasBeenShown(String preferenceKey) {
        return mSharedPreferences.getBoolean(preferenceKey, false);
    }
}
