/*
 * Builds map marker options for a mixed collection of favorite models by sending each model to the
 * marker factory for its own type and merging the results into one map. There are two entry
 * points: a plain list of models, and a set of clusters. The cluster input is first broken up into
 * one-item clusters per model position, sorted by type, and then each type factory renders its set
 * at the given zoom level. A shared instance is created lazily and holds the type factories
 * fetched in its constructor. The cancel and marker-update calls are forwarded only to the
 * partners factory.
 */
package dashboard.favorites;

import android.content.res.Resources;

import at.talvenex.poi.map.MapDirections;
import at.talvenex.poi.map.MapItem;
import at.talvenex.poi.map.view.MapDirectionsMarkerFactory;
import at.talvenex.poi.map.view.MapItemMarkerFactory;
import at.talvenex.poi.mapmarkerfactory.POIClusterItem;
import at.talvenex.poi.mapmarkerfactory.POIMapMarkerFactory;
import at.talvenex.poi.poimodel.MultipleLocations;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.poi.poimodel.SingleLocation;
import at.talvenex.subappfuel.FuelMapMarkerFactory;
import at.talvenex.subappfuel.backend.engines.FuelStation;
import at.talvenex.subappparking.ParkingMapMarkerFactory;
import at.talvenex.subappparking.backend.engines.parkingsite.ParkingSite;
import at.talvenex.subapppartners.PartnersMapMarkerFactory;
import at.talvenex.subapppartners.backend.engines.PartnersPartner;
import at.talvenex.subappsites.SitesMapMarkerFactory;
import at.talvenex.subappsites.backend.engines.Site;
import at.talvenex.subapptraffic.TrafficMapMarkerFactory;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficWebCam;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.algo.StaticCluster;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements POIMapMarkerFactory over the base POIModel type, so one instance accepts models of
 * every supported type through the same interface.
 */
public class FavoritesMapMarkerFactory implements POIMapMarkerFactory<POIModel> {

    //===========================================================================
    // Attributes
    //===========================================================================

    private final Resources mResources;
    /**
     * Set once by getInstance and never cleared. Resources passed on later calls are ignored, and
     * the first caller's Resources stay in use.
     */
    private static FavoritesMapMarkerFactory sInstanceHolder;

    // mapitem factories
    FuelMapMarkerFactory mFuelMapMarkerFactory;
    SitesMapMarkerFactory mSitesMapMarkerFactory;
    ParkingMapMarkerFactory mParkingMapMarkerFactory;
    TrafficMapMarkerFactory mTrafficMapMarkerFactory;
    PartnersMapMarkerFactory mPartnersMapMarkerFactory;
    MapItemMarkerFactory mMapItemMarkerFactory;
    MapDirectionsMarkerFactory mMapDirectionsMarkerFactory;

    //===========================================================================
    // Constructors
    //===========================================================================
    public static synchronized FavoritesMapMarkerFactory getInstance(Resources resources) {
        // Synchronized so that two threads cannot both see null and each build an instance. The
        // constructor is public, though, so other instances can still be created directly.
        if (sInstanceHolder == null) {
            sInstanceHolder = new FavoritesMapMarkerFactory(resources);
        }

        return sInstanceHolder;
    }

    /**
     * Fetches one factory per supported type and passes the Resources to all but the partners
     * factory, whose getInstance takes none. Only the cluster path reads these fields; the list
     * path below calls each getInstance again.
     */
    public FavoritesMapMarkerFactory(Resources res) {
        mResources = res;
        mFuelMapMarkerFactory = FuelMapMarkerFactory.getInstance(res);
        mSitesMapMarkerFactory = SitesMapMarkerFactory.getInstance(res);
        mParkingMapMarkerFactory = ParkingMapMarkerFactory.getInstance(res);
        mTrafficMapMarkerFactory = TrafficMapMarkerFactory.getInstance(res);
        mPartnersMapMarkerFactory = PartnersMapMarkerFactory.getInstance();
        mMapItemMarkerFactory = MapItemMarkerFactory.getInstance(res);
        mMapDirectionsMarkerFactory = MapDirectionsMarkerFactory.getInstance(res);
    }

    //===========================================================================
    // Methods
    //===========================================================================
    @Override
    public Map<MarkerOptions, POIModel> createMarkerOptions(List<POIModel> poiModels) {
        // Each marker option is a key and its model is the value. One model can appear under
        // several keys, but each key maps to only one model.
        Map<MarkerOptions, POIModel> markerOptions = new HashMap<MarkerOptions, POIModel>();

        // Models of any other type get no marker and are skipped without notice.
        for (POIModel model : poiModels) {
            // Types are tested in this order and only the first match is used. A null model fails
            // every instanceof test and is skipped like any other unmatched model.
            if (model instanceof FuelStation) {
                markerOptions.put(FuelMapMarkerFactory.getInstance(mResources).createMarkerOptions((FuelStation) model), model);
            } else if (model instanceof Site) {
                markerOptions.put(SitesMapMarkerFactory.getInstance(mResources).createMarkerOptions((Site) model), model);
            } else if (model instanceof ParkingSite) {
                markerOptions.put(ParkingMapMarkerFactory.getInstance(mResources).createMarkerOptions((ParkingSite) model), model);
            } else if (model instanceof TrafficWebCam) {
                markerOptions.put(TrafficMapMarkerFactory.getInstance(mResources).createMarkerOptions((TrafficWebCam) model), model);
            } else if (model instanceof PartnersPartner) {
                // The partners factory works on lists, so the model is wrapped in a one-element
                // list and that factory's whole result map is merged in, with whatever keys and
                // values it produced.
                markerOptions.putAll(PartnersMapMarkerFactory.getInstance().createMarkerOptions(Collections.<POIModel>singletonList(model)));
            } else if (model instanceof MapItem) {
                markerOptions.put(MapItemMarkerFactory.getInstance(mResources).createMarkerOptions((MapItem) model), model);
            } else if (model instanceof MapDirections) {
                // A route may yield several marker options, and each is keyed to the same route
                // model. A null result adds nothing.
                List<MarkerOptions> directionsMarkerOptions = MapDirectionsMarkerFactory.getInstance(mResources).createMarkerOptions((MapDirections) model);

                if (directionsMarkerOptions != null) {
                    for (MarkerOptions marker : directionsMarkerOptions) {
                        markerOptions.put(marker, model);
                    }
                }
            }
        }

        return markerOptions;
    }

    @Override
    public Map<MarkerOptions, Cluster<POIClusterItem>> createMarkerOptions(Set<Cluster<POIClusterItem>> clusters, float zoomLevel) {
        // Incoming clusters are not rendered as they are. Their items are pulled out, sorted by
        // type into the sets below, and rewrapped one per cluster, so the original grouping is
        // dropped before the type factories see them.
        Map<MarkerOptions, Cluster<POIClusterItem>> clusterPOIModelMarkerOptionsMap = new HashMap<>();

        HashSet<Cluster<POIClusterItem>> fuelCluster = new HashSet<>();
        HashSet<Cluster<POIClusterItem>> sitesCluster = new HashSet<>();
        HashSet<Cluster<POIClusterItem>> parkingCluster = new HashSet<>();
        HashSet<Cluster<POIClusterItem>> partnersCluster = new HashSet<>();
        HashSet<Cluster<POIClusterItem>> trafficCluster = new HashSet<>();
        HashSet<Cluster<POIClusterItem>> mapItemCluster = new HashSet<>();
        HashSet<Cluster<POIClusterItem>> mapDirectionsCluster = new HashSet<>();

        for (Cluster<POIClusterItem> cluster : clusters) {
            for (POIClusterItem clusterItem : cluster.getItems()) {
                // Null items and items whose model is null are skipped. This if has no braces, so
                // the whole else-if chain below is its body. Types outside the chain, such as
                // TrafficEvent or FuelChargingStation, are dropped.
                if (clusterItem != null && clusterItem.mPOIModel != null)
                    if (clusterItem.mPOIModel instanceof FuelStation) {
                        addToCluster(clusterItem.mPOIModel, fuelCluster);
                    } else if (clusterItem.mPOIModel instanceof Site) {
                        addToCluster(clusterItem.mPOIModel, sitesCluster);
                    } else if (clusterItem.mPOIModel instanceof ParkingSite) {
                        addToCluster(clusterItem.mPOIModel, parkingCluster);
                    } else if (clusterItem.mPOIModel instanceof TrafficWebCam) {
                        addToCluster(clusterItem.mPOIModel, trafficCluster);
                    } else if (clusterItem.mPOIModel instanceof PartnersPartner) {
                        addToCluster(clusterItem.mPOIModel, partnersCluster);
                    } else if (clusterItem.mPOIModel instanceof MapItem) {
                        addToCluster(clusterItem.mPOIModel, mapItemCluster);
                    } else if (clusterItem.mPOIModel instanceof MapDirections) {
                        addToCluster(clusterItem.mPOIModel, mapDirectionsCluster);
                    }
            }
        }

        // Every type factory is called, even when its set is empty. Results are merged in this
        // order, so if two factories return equal keys, the later factory's entry replaces the
        // earlier one.
        clusterPOIModelMarkerOptionsMap.putAll(mFuelMapMarkerFactory.createMarkerOptions(fuelCluster, zoomLevel));
        clusterPOIModelMarkerOptionsMap.putAll(mSitesMapMarkerFactory.createMarkerOptions(sitesCluster, zoomLevel));
        clusterPOIModelMarkerOptionsMap.putAll(mParkingMapMarkerFactory.createMarkerOptions(parkingCluster, zoomLevel));
        clusterPOIModelMarkerOptionsMap.putAll(mTrafficMapMarkerFactory.createMarkerOptions(trafficCluster, zoomLevel));
        clusterPOIModelMarkerOptionsMap.putAll(mPartnersMapMarkerFactory.createMarkerOptions(partnersCluster, zoomLevel));
        clusterPOIModelMarkerOptionsMap.putAll(mMapItemMarkerFactory.createMarkerOptions(mapItemCluster, zoomLevel));
        clusterPOIModelMarkerOptionsMap.putAll(mMapDirectionsMarkerFactory.createMarkerOptions(mapDirectionsCluster, zoomLevel));

        return clusterPOIModelMarkerOptionsMap;
    }

    @Override
    public void cancelMarkerUpdating() {
        // Cancel and update requests go only to the partners factory; this class tracks no markers
        // from the other factories for updating.
        PartnersMapMarkerFactory.getInstance().cancelMarkerUpdating();
    }

    @Override
    public void setClusterItemMarkersToUpdate(Map<Marker, Cluster<POIClusterItem>> markers) {
        PartnersMapMarkerFactory.getInstance().setClusterItemMarkersToUpdate(markers);
    }

    @Override
    public void setModelMarkersToUpdate(Map<Marker, POIModel> markers) {
        PartnersMapMarkerFactory.getInstance().setModelMarkersToUpdate(markers);
    }

    private void addToCluster(POIModel singlePOIModel, Set<Cluster<POIClusterItem>> clusters) {

        // Wraps the model in a POIClusterItem and a StaticCluster centered on its position, giving
        // a cluster of exactly one item.
        if (singlePOIModel instanceof SingleLocation) {
            SingleLocation singleLocation = (SingleLocation) singlePOIModel;
            POIClusterItem clusterItem = new POIClusterItem(singleLocation.getPosition(), singlePOIModel);
            StaticCluster<POIClusterItem> cluster = new StaticCluster<>(clusterItem.getPosition());
            cluster.add(clusterItem);

            clusters.add(cluster);
        } else if (singlePOIModel instanceof MultipleLocations) {
            // A model with several positions becomes one single-item cluster per position, all
            // pointing at the same model; for example, three positions give three clusters. A
            // model that is neither SingleLocation nor MultipleLocations adds nothing.
            MultipleLocations multipleLocations = (MultipleLocations) singlePOIModel;
            List<LatLng> splitPositions = multipleLocations.getPositions();

            // An empty list of positions adds no cluster.
            for (LatLng position : splitPositions) {
                POIClusterItem clusterItem = new POIClusterItem(position, singlePOIModel);
                StaticCluster<POIClusterItem> cluster = new StaticCluster<>(clusterItem.getPosition());
                cluster.add(clusterItem);

                clusters.add(cluster);
            }
        }
    }
}
