/*
 * Turns traffic points of interest into Google Maps marker options and tile overlay options for
 * the map layer. Single models, clusters of models, and traffic-flow lists each go through their
 * own builder, and every marker icon comes from getIcon or, for clusters, createClusterIcon. Icons
 * are kept in two LRU caches that a low-memory bus event empties, after which they are rebuilt on
 * demand. Flow lists become polyline tile providers drawn in a colour per traffic level, 6 dp
 * wide. One shared instance is normally obtained through getInstance.
 */
package at.talvenex.subapptraffic;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;

import androidx.collection.LruCache;

import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.ottobus.OnMemoryWarningEvent;
import at.talvenex.poi.map.MapOverlayOptions;
import at.talvenex.poi.mapmarkerfactory.POIClusterItem;
import at.talvenex.poi.mapmarkerfactory.POIMapMarkerFactory;
import at.talvenex.poi.poimodel.MultipleLocations;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.poi.poimodel.SingleLocation;
import at.talvenex.shared.googlemap.PolylineTileProvider;
import at.talvenex.subapptraffic.backend.engines.TrafficHelper;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficEvent;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficFlow;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficLosV2Base;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficWebCam;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.maps.android.clustering.Cluster;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TrafficMapMarkerFactory implements POIMapMarkerFactory<POIModel> {

    /**
     * Cluster background decoded once in the constructor; every cluster icon is drawn on a copy of
     * it.
     */
    private static final int sTrafficClusterIconResId = R.drawable.oeamtclib__poi_cluster_icon_red;
    /**
     * Lazily created shared instance, guarded by the synchronized getInstance.
     */
    private static TrafficMapMarkerFactory sInstanceHolder;
    private final Resources mResources;
    /**
     * Cluster icons keyed by item count; with the default entry sizing the cache holds up to 128
     * distinct counts.
     */
    private LruCache<Integer, BitmapDescriptor> mClusterMarkerCache = new LruCache<>(128);
    /**
     * Text paint set up in the constructor and reused for every cluster label, together with the
     * scratch rectangle below.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect bounds = new Rect();
    /**
     * Marker icons keyed by event type name or by the fixed webcam key, up to 256 entries.
     */
    private LruCache<String, BitmapDescriptor> mMarkerCache = new LruCache<>(256);
    private Bitmap mBaseClusterBitmap;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TrafficMapMarkerFactory(Resources resources) {
        mResources = resources;
        mBaseClusterBitmap = BitmapFactory.decodeResource(resources, sTrafficClusterIconResId);

        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(resources.getDimension(R.dimen.poi__cluster_marker_text_size));

        // Registration is what lets the bus deliver OnMemoryWarningEvent to onLowMemoryWarning for
        // the life of this instance.
        BusProvider.sApplicationBus.register(this);
    }

    /**
     * Only the Resources passed on the first call are used; later calls return that same instance
     * whatever they pass.
     */
    public static synchronized TrafficMapMarkerFactory getInstance(final Resources resources) {
        if (sInstanceHolder == null) {
            sInstanceHolder = new TrafficMapMarkerFactory(resources);
        }
        return sInstanceHolder;
    }

    @Subscribe
    public void onLowMemoryWarning(final OnMemoryWarningEvent onMemoryWarningEvent) {
        // Clearing only drops cached descriptors, and the next getIcon or createClusterIcon call
        // recreates them.
        mMarkerCache.evictAll();
        mClusterMarkerCache.evictAll();
    }

    @Override
    public Map<MarkerOptions, POIModel> createMarkerOptions(List<POIModel> pois) {

        Map<MarkerOptions, POIModel> markerOptionsMap = new HashMap<>();

        for (POIModel poimodel : pois) {

            if (poimodel instanceof SingleLocation) {
                // Anchor (0.5, 1.0) puts the bottom centre of the icon on the position, so the pin
                // tip marks the spot.
                markerOptionsMap.put(new MarkerOptions()
                        .position(((SingleLocation) poimodel).getPosition())
                        .title(poimodel.getIdentifier())
                        .icon(getIcon(poimodel))
                        .anchor(0.5f, 1.0f), poimodel);
            }

            // Not an else branch, so a model that is both kinds gets its single marker plus one
            // per position.
            if (poimodel instanceof MultipleLocations) {
                for (LatLng latLng : ((MultipleLocations) poimodel).getPositions()) {
                    // Each position becomes its own marker, and all of them map back to the same
                    // model, e.g. three positions give three entries for one model.
                    markerOptionsMap.put(new MarkerOptions()
                            .position(latLng)
                            .title(poimodel.getIdentifier())
                            .icon(getIcon(poimodel))
                            .anchor(0.5f, 1.0f), poimodel);
                }
            }

        }
        return markerOptionsMap;

    }

    @Override
    public Map<MarkerOptions, Cluster<POIClusterItem>> createMarkerOptions(Set<Cluster<POIClusterItem>> clusters, final float zoom) {

        Map<MarkerOptions, Cluster<POIClusterItem>> markerOptionsClusterMap = new HashMap<>();
        for (final Cluster<POIClusterItem> cluster : clusters) {
            if (cluster.getSize() > 0) {
                if (cluster.getSize() == 1) {
                    // Only TrafficEvent and TrafficWebCam items produce a marker here; any other
                    // model type in a single-item cluster is left off the map.
                    for (POIClusterItem poiClusterItem : cluster.getItems()) {

                        POIModel model = poiClusterItem.mPOIModel;

                        if (model instanceof TrafficEvent) {
                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position(poiClusterItem.getPosition())
                                    .title(model.getIdentifier())
                                    .icon(getIcon(model))
                                    .anchor(0.5f, 1.0f);

                            // make events in future transparent
                            final Date eventStartTime = ((TrafficEvent) model).getStartTime();
                            Date nowInstant = new Date();
                            // Events with a null start time stay fully opaque; only a start
                            // strictly after the current time gives alpha 0.5.
                            if (eventStartTime != null && eventStartTime.after(nowInstant)) {
                                markerOptions.alpha(0.5f);
                            }

                            markerOptionsClusterMap.put(markerOptions, cluster);
                        }

                        if (model instanceof TrafficWebCam) {
                            markerOptionsClusterMap.put(createMarkerOptions((TrafficWebCam) model), cluster);
                        }

                    }
                } else {
                    // Cluster icons use a centred anchor (0.5, 0.5) rather than the bottom-centre
                    // pin anchor.
                    markerOptionsClusterMap.put(new MarkerOptions()
                            .position(cluster.getPosition())
                            .icon(createClusterIcon(cluster))
                            .anchor(0.5f, 0.5f), cluster);
                }

            }
        }

        return markerOptionsClusterMap;
    }

    /**
     * Builds one marker per event position, all sharing the event's identifier and type icon.
     */
    private List<MarkerOptions> createMarkerOptions(TrafficEvent event) {

        List<MarkerOptions> markerOptions = new ArrayList<>();
        for (LatLng position : event.getPositions()) {
            MarkerOptions options = new MarkerOptions();
            options.position(position)
                    .title(event.getIdentifier())
                    .icon(getIcon(event))
                    .anchor(0.5f, 1.0f);
            markerOptions.add(options);
        }
        return markerOptions;
    }

    /**
     * Webcam markers use the shared webcam icon and the same bottom-centre anchor as other pins.
     */
    public MarkerOptions createMarkerOptions(TrafficWebCam webCam) {

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(webCam.getPosition())
                .title(webCam.getIdentifier())
                .icon(getIcon(webCam))
                .anchor(0.5f, 1.0f);
        return markerOptions;
    }

    @Override
    public void cancelMarkerUpdating() {

    }

    @Override
    public void setModelMarkersToUpdate(Map<Marker, POIModel> modelMarkerPair) {

    }

    @Override
    public void setClusterItemMarkersToUpdate(Map<Marker, Cluster<POIClusterItem>> clusterMarkerPair) {

    }

    /**
     * Event icons are cached per event type name, and the webcam icon under a single fixed key.
     * For null or any other model, and whenever no icon was found, the jam drawable is returned,
     * created fresh on each call instead of cached.
     */
    private BitmapDescriptor getIcon(POIModel model) {

        BitmapDescriptor icon = null;
        if (model != null && model instanceof TrafficEvent) {
            TrafficEvent.Type eventType = ((TrafficEvent) model).getEventType();

            String key = eventType.name();
            icon = mMarkerCache.get(key);
            if (icon == null) {
                // Which drawable an event type maps to is decided by TrafficHelper; the result is
                // stored under the type's name.
                icon = BitmapDescriptorFactory.fromResource(TrafficHelper.getTrafficMapMarkerResId(((TrafficEvent) model).getEventType(), mResources));
                mMarkerCache.put(key, icon);
            }
        }
        if (model != null && model instanceof TrafficWebCam) {
            String key = "webcam_icon";
            icon = mMarkerCache.get(key);
            if (icon == null) {
                icon = BitmapDescriptorFactory.fromResource(at.talvenex.subapptraffic.R.drawable.traffic__mapmarker_webcam);
                mMarkerCache.put(key, icon);
            }
        }
        return icon != null ? icon : BitmapDescriptorFactory.fromResource(R.drawable.traffic__mapmarker_jam);
    }

    private BitmapDescriptor createClusterIcon(final Cluster<POIClusterItem> cluster) {
        // The cache key is the item count, so every cluster of, say, 12 items shares one icon.
        final int size = cluster.getSize();

        // Check cache first.
        BitmapDescriptor clusterIcon = mClusterMarkerCache.get(size);
        if (clusterIcon != null) {
            return clusterIcon;
        }

        // The decoded resource is copied into a mutable ARGB_8888 bitmap because a Canvas needs
        // one, and the base bitmap stays unmarked for later counts.
        Bitmap bitmap = mBaseClusterBitmap.copy(Bitmap.Config.ARGB_8888, true);
        String sizeStr = String.valueOf(size);

        // Measures the label into the shared bounds rectangle; bounds.top is negative, since text
        // rises above its baseline.
        paint.getTextBounds(sizeStr, 0, sizeStr.length(), this.bounds);

        // With centred text alignment, x is the label's horizontal centre; a 70 px wide icon gives
        // 70 / 1.75 = 40.
        float x = (bitmap.getWidth() / (1.75f));
        // Baseline position: for a height of 81, text height 27 and bounds.top of -27, y = (81 -
        // 27) / 2.7 + 27 = 47.
        float y = ((bitmap.getHeight() - this.bounds.height()) / (2.7f) - this.bounds.top);

        Canvas c = new Canvas(bitmap);
        c.drawText(sizeStr, x, y, paint);
        clusterIcon = BitmapDescriptorFactory.fromBitmap(bitmap);

        mClusterMarkerCache.put(size, clusterIcon);
        return clusterIcon;
    }


    /**
     * Each non-null, non-empty list adds one overlay, in the order free, heavy, jam, so the result
     * holds zero to three entries.
     */
    public List<MapOverlayOptions> getMapOverlayOption(List<TrafficFlow> regFlowsFree, List<TrafficFlow> regFlowsHeavy, List<TrafficFlow> regFlowsJam) {

        List<MapOverlayOptions> result = new ArrayList<>();

        // 6 dp in pixels; it is cast to int below, so a density of 2.625 gives 15.75 and then 15.
        final float polylineThickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, mResources.getDisplayMetrics());
        if (regFlowsFree != null && regFlowsFree.size() >= 1) {
            List<PolylineTileProvider.TilePolyline> polylines = new ArrayList<PolylineTileProvider.TilePolyline>(regFlowsFree.size());
            for (TrafficFlow trafficFlow : regFlowsFree) {
                polylines.add(new TrafficPOIDataSource.TrafficFlowTilePolyline(trafficFlow));
            }
            // All free-flow segments share one tile provider drawn in the free colour.
            PolylineTileProvider trafficFreeTileProvider = new PolylineTileProvider(polylines, mResources.getColor(R.color.traffic__qot_free), (int) polylineThickness);
            TileOverlayOptions trafficFreeTileOverlayOptions = new TileOverlayOptions();
            trafficFreeTileOverlayOptions.tileProvider(trafficFreeTileProvider);
            result.add(new MapOverlayOptions(MapOverlayOptions.TYPE_TILE, trafficFreeTileOverlayOptions, null));
        }
        if (regFlowsHeavy != null && regFlowsHeavy.size() >= 1) {
            List<PolylineTileProvider.TilePolyline> polylines = new ArrayList<PolylineTileProvider.TilePolyline>(regFlowsHeavy.size());
            for (TrafficFlow trafficFlow : regFlowsHeavy) {
                polylines.add(new TrafficPOIDataSource.TrafficFlowTilePolyline(trafficFlow));
            }
            PolylineTileProvider trafficHeavyTileProvider = new PolylineTileProvider(polylines, mResources.getColor(R.color.traffic__qot_heavy), (int) polylineThickness);
            TileOverlayOptions trafficHeavyTileOverlayOptions = new TileOverlayOptions();
            trafficHeavyTileOverlayOptions.tileProvider(trafficHeavyTileProvider);
            result.add(new MapOverlayOptions(MapOverlayOptions.TYPE_TILE, trafficHeavyTileOverlayOptions, null));
        }
        if (regFlowsJam != null && regFlowsJam.size() >= 1) {
            List<PolylineTileProvider.TilePolyline> polylines = new ArrayList<PolylineTileProvider.TilePolyline>(regFlowsJam.size());
            for (TrafficFlow trafficFlow : regFlowsJam) {
                polylines.add(new TrafficPOIDataSource.TrafficFlowTilePolyline(trafficFlow));
            }
            PolylineTileProvider trafficJamTileProvider = new PolylineTileProvider(polylines, mResources.getColor(R.color.traffic__qot_jam), (int) polylineThickness);
            TileOverlayOptions trafficJamTileOverlayOptions = new TileOverlayOptions();
            trafficJamTileOverlayOptions.tileProvider(trafficJamTileProvider);
            result.add(new MapOverlayOptions(MapOverlayOptions.TYPE_TILE, trafficJamTileOverlayOptions, null));

        }
        return result;
    }

    /**
     * Returns an empty list for null or empty input, and otherwise exactly two overlays, heavy
     * then jam, even when one of them has no polylines.
     */
    public List<MapOverlayOptions> getMapOverlayOptions(List<TrafficLosV2Base> flows) {

        List<MapOverlayOptions> result = new ArrayList<>();

        if (flows != null && flows.size() > 0) {

            final float polylineThickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, mResources.getDisplayMetrics());
            List<PolylineTileProvider.TilePolyline> heavyFlows = new ArrayList<>();
            List<PolylineTileProvider.TilePolyline> jamFlows = new ArrayList<>();

            for (TrafficLosV2Base flow : flows) {
                // split flows into "schwer" and "stau"
                if ("SCHWER".equals(flow.getLoad())) {
                    jamFlows.add(new TrafficPOIDataSource.TrafficLosTilePolyline(flow));
                } else {
                    heavyFlows.add(new TrafficPOIDataSource.TrafficLosTilePolyline(flow));
                }
            }

            // create flow overlay for dense traffic
            PolylineTileProvider trafficHeavyTileProvider = new PolylineTileProvider(heavyFlows, mResources.getColor(R.color.traffic__qot_heavy), (int) polylineThickness);
            TileOverlayOptions trafficHeavyTileOverlayOptions = new TileOverlayOptions();
            trafficHeavyTileOverlayOptions.tileProvider(trafficHeavyTileProvider);
            result.add(new MapOverlayOptions(MapOverlayOptions.TYPE_TILE, trafficHeavyTileOverlayOptions, null));

            // create flow overlay for jam
            PolylineTileProvider trafficJamTileProvider = new PolylineTileProvider(jamFlows, mResources.getColor(R.color.traffic__qot_jam), (int) polylineThickness);
            TileOverlayOptions trafficJamTileOverlayOptions = new TileOverlayOptions();
            trafficJamTileOverlayOptions.tileProvider(trafficJamTileProvider);
            result.add(new MapOverlayOptions(MapOverlayOptions.TYPE_TILE, trafficJamTileOverlayOptions, null));
        }

        return result;
    }
}
