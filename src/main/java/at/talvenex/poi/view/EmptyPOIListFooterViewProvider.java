/*
 * Factory contract that builds, for a context, the footer view used as a POI list's empty view.
 */
package at.talvenex.poi.view;

import android.content.Context;

import at.talvenex.poi.poilistfooterview.POIListFooterView;

public interface EmptyPOIListFooterViewProvider {
    POIListFooterView createEmptyViewForPOIListView(Context context);
}
