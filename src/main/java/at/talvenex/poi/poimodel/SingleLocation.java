/*
 * A POIModel at one position that also serves as a map-clustering item.
 */
package at.talvenex.poi.poimodel;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public interface SingleLocation extends POIModel, ClusterItem {

    @Override
    LatLng getPosition();
}
