package at.talvenex.poi.mapmarkerfactory;

import at.talvenex.poi.poimodel.POIModel;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * A POI placed on the map for clustering: its position and the POI model it stands for.
 */
public class POIClusterItem implements ClusterItem {

    private final LatLng mPosition;
    public final POIModel mPOIModel;

    public POIClusterItem(LatLng position, POIModel poiModel) {
        mPosition = position;
        mPOIModel = poiModel;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSnippet() {
        return null;
    }

    @Override
    public Float getZIndex() {
        return 0.0f;
    }
}
