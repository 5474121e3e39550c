package at.talvenex.poi.mapmarkerfactory;

import at.talvenex.poi.poimodel.POIModel;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds MarkerOptions for POI models, either from clusters or directly from models, and keeps the
 * markers it created up to date.
 */
public interface POIMapMarkerFactory<T extends POIModel>
{
    /**
     * Will be call from the POIFragments when used to cluster markers
     *
     * @param poiClusterItemClusters A set with all clusters to create markers from.
     * @param zoomLevel              A zoom level there every thing needed can be passes to the POIClusterItemRenderer.
     * @return A map of cluster items and it's markerOptions that will be used in the POIClusterItemRenderer.
     */
    Map<MarkerOptions, Cluster<POIClusterItem>> createMarkerOptions(final Set<Cluster<POIClusterItem>>
                                                                            poiClusterItemClusters,
                                                                    final float zoomLevel);

    /**
     * Will be call from POIFragments when no clustering is needed.
     *
     * @param poiModels A list of POIModels to map to MarkerOptions.
     * @return The mapping between the list of POIModels and the generated MarkerOptions.
     */
    Map<MarkerOptions, POIModel> createMarkerOptions(final List<T> poiModels);

    /**
     * The implementation gets called when the ClusterManager is clustering Items on the map.
     * And tells the MapMarkerFactory about new Cluster Item Markers that need to be updated.
     *
     * @param markersToUpdate a map with all the markers currently on the map connected with their Clusters.
     */
    void setClusterItemMarkersToUpdate(final Map<Marker, Cluster<POIClusterItem>> markersToUpdate);

    /**
     * This must be implemented if you're using the non-clustering version of
     * the POIMapFragments.
     * It's the same as setClusterItemMarkersToUpdate provided by the ClusterManager.
     *
     * @param markersToUpdate a map with all the markers currently on the map connected with their POIModel.
     */
    void setModelMarkersToUpdate(final Map<Marker, POIModel> markersToUpdate);

    /**
     * The implementation of this interface should cancel all the update operations since
     * there are no markers now to be updated.
     */
    void cancelMarkerUpdating();
}
