/*
 * Builds Google Maps marker options for parking sites and for clusters of them, drawing a price
 * label and an optional occupancy dot onto each category icon. A single shared instance comes from
 * getInstance. Its constructor injects the application context through the parking component,
 * prepares separate paints for price text and cluster counts, decodes the base cluster bitmap and
 * registers on the application bus. Finished single-site icons are cached by category icon name,
 * price text and free-space flag, and cluster icons are cached by cluster size. A low-memory event
 * clears both caches, and icons are redrawn lazily on the next request.
 */
package at.talvenex.subappparking;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.collection.LruCache;

import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.ottobus.OnMemoryWarningEvent;
import at.talvenex.poi.mapmarkerfactory.POIClusterItem;
import at.talvenex.poi.mapmarkerfactory.POIMapMarkerFactory;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.poi.poimodel.SingleLocation;
import at.talvenex.subappparking.backend.engines.ParkingEngine;
import at.talvenex.subappparking.backend.engines.ParkingHelper;
import at.talvenex.subappparking.backend.engines.parkingsite.ParkingSite;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

/**
 * SingleTon
 */
public class ParkingMapMarkerFactory implements POIMapMarkerFactory<ParkingSite> {

    /**
     * Set on the first getInstance call only, so the Resources passed in later calls are ignored.
     */
    private static ParkingMapMarkerFactory sInstanceHolder;
    /**
     * Filled by the component's inject call at the very start of the constructor, so it is
     * available before construction finishes.
     */
    @Inject
    Context mApplicationContext;
    private final Resources mResources;
    /**
     * Serves both as the cluster background and as the source of the resource package name that
     * getIcon passes when looking up category icons.
     */
    private static final int sClusterBaseIconBlueResId = R.drawable.oeamtclib__poi_cluster_icon_blue;
    // cluster icons with count text, keyed by cluster size
    private LruCache<Integer, BitmapDescriptor> mClusterMarkerCache = new LruCache<>(128);
    // std cluster icon
    private Bitmap mBaseClusterBitmap;
    /**
     * paint and bounds draw the cluster count text. mPaint and mBounds below draw the
     * single-marker price text, and mPaint's colour is switched during each getIcon call.
     */
    private Paint paint;
    private Rect bounds;
    private Paint mPaint;
    private Rect mBounds;

    /**
     * Holds up to 256 single-site icons, keyed by the string built in getIcon.
     */
    private LruCache<String, BitmapDescriptor> mMarkerCache = new LruCache<>(256);

    /**
     * ParkingSubApp.getComponent() must already be set up, because the first step injects
     * mApplicationContext through it.
     */
    public ParkingMapMarkerFactory(Resources resources) {
        ParkingSubApp.getComponent().inject(this);
        mResources = resources;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(resources.getDimension(R.dimen.poi__single_marker_text_size));
        mBounds = new Rect();

        mBaseClusterBitmap = BitmapFactory.decodeResource(mResources, sClusterBaseIconBlueResId);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(resources.getDimension(R.dimen.poi__cluster_marker_text_size));
        bounds = new Rect();
        // to clear the marker caches upon memory warning
        BusProvider.sApplicationBus.register(this);
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public synchronized static ParkingMapMarkerFactory getInstance(Resources resources) {
        if (sInstanceHolder == null) {
            sInstanceHolder = new ParkingMapMarkerFactory(resources);
        }

        return sInstanceHolder;
    }

    /**
     * Otto delivers this on the application bus. Evicting both caches frees the drawn bitmaps, and
     * later calls simply redraw them.
     */
    @Subscribe
    public void onLowMemoryWarning(OnMemoryWarningEvent event) {
        mMarkerCache.evictAll();
        mClusterMarkerCache.evictAll();
    }

    @Override
    public Map<MarkerOptions, POIModel> createMarkerOptions(List<ParkingSite> singleItems) {
        Map<MarkerOptions, POIModel> poiMap = new HashMap<>();
        for (POIModel item : singleItems) {
            if (item instanceof SingleLocation) {
                // create the MarkerOptions
                MarkerOptions opts = new MarkerOptions().position(((SingleLocation) item).getPosition());
                opts.title(item.getIdentifier());
                opts.icon(getIcon((ParkingSite) item));
                // Anchor (1, 1) places the icon's bottom-right corner on the site's position.
                opts.anchor(1, 1);
                poiMap.put(opts, item);
            }
        }
        return poiMap;
    }

    @Override
    public Map<MarkerOptions, Cluster<POIClusterItem>> createMarkerOptions(
            Set<Cluster<POIClusterItem>> clusters,
            float mapZoom) {

        Map<MarkerOptions, Cluster<POIClusterItem>> optionsMap = new HashMap<>();
        for (Cluster<POIClusterItem> cluster : clusters) {
            // Empty clusters produce no marker.
            if (cluster.getSize() > 0) {
                // Get the first ClusterItem of the cluster
                POIClusterItem clusterItem = cluster.getItems().iterator().next();

                // A one-item cluster is drawn like a single site but still maps to its cluster.
                // This requires the item's mPOIModel to be a ParkingSite, or the cast fails.
                if (cluster.getSize() == 1) {
                    MarkerOptions markerOptions = createMarkerOptions((ParkingSite) clusterItem.mPOIModel);
                    optionsMap.put(markerOptions, cluster);
                    continue;
                }
                POIClusterItem item = new POIClusterItem(clusterItem.getPosition(), null);
                //create the MarkerOptions for the cluster
                MarkerOptions opts = new MarkerOptions().position(cluster.getPosition());
                opts.icon(createClusterIcon(cluster));
                opts.anchor(0.5F, 0.5F);
                optionsMap.put(opts, cluster);
            }
        }
        return optionsMap;
    }
    /**
     * Unlike the list variant, this performs no SingleLocation check and reads the position
     * directly from the site.
     */
    public MarkerOptions createMarkerOptions(ParkingSite item) {
        MarkerOptions opts = new MarkerOptions();
        opts.position(item.getPosition()).title(item.getIdentifier());
        opts.icon(getIcon(item));
        opts.anchor(1, 1);
        return opts;
    }

    /**
     * Price option 1 selects the monthly price, and any other value selects the hourly price. A
     * null price renders a dash, the decimal separator and two dashes (for example "-,--"). A zero
     * price leaves the text empty, so no label is drawn. Any other price becomes "€ " plus the
     * formatted value.
     */
    private BitmapDescriptor getIcon(final ParkingSite item) {

        String categoryIconName = ParkingHelper.getCategoryIconName(item.getCategory());

        int parkingPriceOption = ParkingEngine.getInstance().getParkingPriceOption();

        String priceString = "";
        if (parkingPriceOption == 1){
            if (item.getCalculatedPricePerMonth() != null) {
                if (item.getCalculatedPricePerMonth().doubleValue() != 0) {
                    priceString = "€ " + item.getParkingPriceFormatter().format(item.getCalculatedPricePerMonth());
                }
            } else {
                // Render "--" as default in case of a missing price
                priceString = String.format(
                        "-%s--",
                        item.getParkingPriceFormatter().getDecimalFormatSymbols().getDecimalSeparator());
            }
        } else {
            if (item.getPriceHour() != null) {
                if (item.getPriceHour().doubleValue() != 0) {
                    priceString = "€ " + item.getParkingPriceFormatter().format(item.getPriceHour());
                }
            } else {
                // Render "--" as default in case of a missing price
                priceString = String.format(
                        "-%s--",
                        item.getParkingPriceFormatter().getDecimalFormatSymbols().getDecimalSeparator());
            }
        }

        // The occupancy dot is drawn only when both the utilization and its free-space flag are
        // known.
        boolean drawDataColor = item.getUtilization() != null && item.getUtilization().hasFreeSpaces() != null;

        // The key joins icon name, price text and, when present, "true" or "false". A site with
        // unknown occupancy therefore never shares an icon with one that shows a dot.
        String markerKey = categoryIconName + priceString;
        if (drawDataColor) {
            markerKey = markerKey + item.getUtilization().hasFreeSpaces();
        }

        BitmapDescriptor markerDescriptor = mMarkerCache.get(markerKey);
        if (markerDescriptor != null) {
            return markerDescriptor;
        }
        ParkingSite.Category parkingCategory = item.getCategory();

        // The helper's bitmap is copied into a mutable ARGB_8888 bitmap because Canvas can only
        // draw on a mutable one, and the source stays unmodified.
        Bitmap bm = ParkingHelper.getMapMarkerIcon(parkingCategory, mResources, mResources.getResourcePackageName(sClusterBaseIconBlueResId))
                .copy(Bitmap.Config.ARGB_8888, true);
        // Reset to white because the dot step below leaves the paint green or red from the
        // previous icon.
        mPaint.setColor(Color.WHITE);
        mPaint.getTextBounds(priceString, 0, priceString.length(), mBounds);
        // With centred alignment, the text is centred horizontally and its baseline sits at one
        // fifth of the height. For example, a 100×120 bitmap gives x = 50 and y = 24.
        float x = bm.getWidth() / 2f ;
        float y = (float) bm.getHeight() / 5f ;
        Canvas canvas = new Canvas(bm);
        canvas.drawText(priceString, x, y, mPaint);

        if (drawDataColor) {
            if (item.getUtilization().hasFreeSpaces()) {
                mPaint.setColor(mApplicationContext.getResources().getColor(R.color.parking__utilisation_green));
            } else {
                mPaint.setColor(mApplicationContext.getResources().getColor(R.color.parking__utilisation_red));
            }
            float rad = mApplicationContext.getResources().getDimensionPixelSize(R.dimen.parking__mapmarker_dot_size);
            // The circle's centre is at (2r, height − 4r) with radius r. For example, r = 6 on a
            // 120-pixel-high bitmap puts the centre at (12, 96).
            canvas.drawCircle(rad + rad, canvas.getHeight() - (rad * 3 + rad), rad, mPaint);
        }

        markerDescriptor = BitmapDescriptorFactory.fromBitmap(bm);
        // Every later site that produces the same key reuses this descriptor without redrawing.
        mMarkerCache.put(markerKey, markerDescriptor);
        return markerDescriptor;
    }

    private BitmapDescriptor createClusterIcon(Cluster<POIClusterItem> cluster) {
        // The cluster size is both the cache key and the drawn text, so all clusters of equal size
        // share one icon.
        int key = cluster.getSize();
        BitmapDescriptor clusterMarkerDescriptor = mClusterMarkerCache.get(key);
        if (clusterMarkerDescriptor != null) {
            return clusterMarkerDescriptor;
        }
        Bitmap bitmap = mBaseClusterBitmap.copy(Bitmap.Config.ARGB_8888, true);
        String text = String.valueOf(key);
        paint.getTextBounds(text, 0, text.length(), bounds);
        // x = width / 1.75 puts the count right of centre. y subtracts bounds.top, which is
        // negative, to turn the top offset into a baseline. For example, height 90, text height 20
        // and top −20 give 70 / 2.7 + 20 ≈ 45.9.
        float x = bitmap.getWidth() / 1.75f ;
        float y = (bitmap.getHeight() - bounds.height()) / 2.7f  - bounds.top;

        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(text, x, y, paint);

        clusterMarkerDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        mClusterMarkerCache.put(key, clusterMarkerDescriptor);

        return clusterMarkerDescriptor;
    }

    @Override
    public void cancelMarkerUpdating() {

    }

    @Override
    public void setClusterItemMarkersToUpdate(Map<Marker, Cluster<POIClusterItem>> updatableMarkers) {

    }

    @Override
    public void setModelMarkersToUpdate(Map<Marker, POIModel> updatableMarkers) {

    }

}
