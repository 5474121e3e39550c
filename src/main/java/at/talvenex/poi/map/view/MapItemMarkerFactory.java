/*
 * Builds marker options for map items and for clusters of them, covering only items with a single
 * position. Single markers share one cached icon decoded from a drawable. Multi-item clusters get
 * their member count drawn onto a copy of the cluster drawable, cached by count. A single-item
 * cluster is turned into the same options as the item itself through the per-item overload.
 */
package at.talvenex.poi.map.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.collection.LruCache;

import at.talvenex.poi.R;
import at.talvenex.poi.map.MapItem;
import at.talvenex.poi.mapmarkerfactory.POIClusterItem;
import at.talvenex.poi.mapmarkerfactory.POIMapMarkerFactory;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.poi.poimodel.SingleLocation;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapItemMarkerFactory implements POIMapMarkerFactory<MapItem>  {

    private static final int sCluster = R.drawable.oeamtclib__poi_cluster_icon_blue;
    private static final int sMarker = R.drawable.talvenex__map_item_marker;

    private static final String sMarkerIconIdentifier = "talvenex__map_item_marker";

    private static MapItemMarkerFactory sInstanceHolder;

    /**
     * The first Resources passed creates the instance; later calls return it and ignore their
     * argument.
     */
    public static synchronized MapItemMarkerFactory getInstance(Resources resources) {
        if (sInstanceHolder == null) {
            sInstanceHolder = new MapItemMarkerFactory(resources);
        }

        return sInstanceHolder;
    }

    private Bitmap mBaseMarker;
    /**
     * Keyed by one fixed identifier, so at most one descriptor is ever stored.
     */
    private LruCache<String, BitmapDescriptor> mMarkerCache = new LruCache<>(256);
    private Bitmap mBaseClusterBitmap;
    /**
     * Clusters of equal size share one count icon; once 64 counts are stored, adding another drops
     * the least recently used.
     */
    private LruCache<Integer, BitmapDescriptor> mClusterCache = new LruCache<>(64);
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect bounds = new Rect();

    public MapItemMarkerFactory(Resources resources) {
        mBaseMarker = BitmapFactory.decodeResource(resources, sMarker);
        mBaseClusterBitmap = BitmapFactory.decodeResource(resources, sCluster);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(resources.getDimension(R.dimen.poi__cluster_marker_text_size));
    }

    @Override
    public Map<MarkerOptions, POIModel> createMarkerOptions(List<MapItem> pois) {
        Map<MarkerOptions, POIModel> poisToMarkerOptions = new HashMap<>();

        for (POIModel poi : pois) {
            // Models without a single position are skipped and get no marker.
            if (poi instanceof SingleLocation) {
                // Bottom-centre anchor, as used by single-item clusters.
                poisToMarkerOptions.put(new MarkerOptions().position(((SingleLocation) poi).getPosition()).title(poi.getIdentifier()).icon(getIcon()).anchor(0.5f,1f), poi);
            }
        }

        return poisToMarkerOptions;
    }

    /**
     * Used both for single-item clusters and, with the same anchor, mirrored in the list overload,
     * so an item looks the same whether clustered or not.
     */
    public MarkerOptions createMarkerOptions(MapItem item){
        MarkerOptions options = new MarkerOptions();
        options.position(item.getPosition()).title(item.getIdentifier()).icon(getIcon()).anchor(0.5f,1f);
        return options;
    }




    @Override
    public Map<MarkerOptions, Cluster<POIClusterItem>> createMarkerOptions(Set<Cluster<POIClusterItem>> clusters, float zoom) {
        Map<MarkerOptions, Cluster<POIClusterItem>> optionsMap = new HashMap<>();

        for (Cluster<POIClusterItem> cluster : clusters) {
            if (cluster.getSize() > 0) {
                POIClusterItem clusterItem = cluster.getItems().iterator().next();

                if (cluster.getSize() == 1) {
                    // Requires the member's model to be a MapItem; any other model type makes this
                    // cast throw ClassCastException.
                    optionsMap.put(createMarkerOptions((MapItem) clusterItem.mPOIModel), cluster);
                } else {
                    // Centred on the cluster's position, with the member count drawn into the
                    // icon.
                    MarkerOptions options = new MarkerOptions().position(cluster.getPosition()).icon(createClusterIcon(cluster)).anchor(0.5f, 0.5f);
                    optionsMap.put(options, cluster);
                }
            }
        }

        return optionsMap;
    }

    private BitmapDescriptor getIcon() {
        BitmapDescriptor descriptor = mMarkerCache.get(sMarkerIconIdentifier);

        if (descriptor == null) {
            descriptor = BitmapDescriptorFactory.fromBitmap(mBaseMarker);
            mMarkerCache.put(sMarkerIconIdentifier, descriptor);
        }

        return descriptor;
    }

    private BitmapDescriptor createClusterIcon(Cluster<POIClusterItem> cluster) {
        int count = cluster.getSize();

        BitmapDescriptor icon = mClusterCache.get(count);
        if (icon != null) {
            return icon;
        }

        // Drawing happens on a mutable ARGB_8888 copy, leaving the decoded base bitmap unchanged
        // for other counts.
        Bitmap bitmap = mBaseClusterBitmap.copy(Bitmap.Config.ARGB_8888, true);

        String text = String.valueOf(count);
        paint.getTextBounds(text, 0, text.length(), bounds);
        // The centre-aligned text sits at width / 1.75, right of the middle; a width of 70 gives x
        // = 40.
        float posX = bitmap.getWidth() / 1.75f;
        float offset = 2.7f;
        // Subtracting the negative bounds.top moves the baseline down so the text's top edge lands
        // at (height - textHeight) / 2.7; height 54 with text height 27 and top -27 gives 10 + 27
        // = 37.
        float posY = ((bitmap.getHeight() - bounds.height()) / offset) - bounds.top;

        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(text, posX, posY, paint);

        icon = BitmapDescriptorFactory.fromBitmap(bitmap);
        // Stored by count so later clusters of this size skip the drawing.
        mClusterCache.put(count, icon);

        return icon;
    }

    @Override
    public void setModelMarkersToUpdate(Map<Marker, POIModel> markerModelMap) {}

    @Override
    public void setClusterItemMarkersToUpdate(Map<Marker, Cluster<POIClusterItem>> markerClusterItemMap) {}

    @Override
    public void cancelMarkerUpdating() {}
}
