/*
 * Builds Google Maps marker options for fuel stations and for clusters of them. A station icon is
 * made by stamping the company logo onto a base marker bitmap, writing the preferred-fuel price
 * over it, padding the top and right edges, and adding a reductions badge in that corner when the
 * station has reductions. A cluster icon is a copy of a base cluster bitmap with the item count
 * written on it. Three LRU caches keep the logo-stamped bases, the finished station icons and the
 * cluster icons, and a subscription on the application bus empties all three on a memory warning.
 * getInstance hands out one shared instance so callers reuse the same caches.
 */
package at.talvenex.subappfuel;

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
import at.talvenex.poi.mapmarkerfactory.POIClusterItem;
import at.talvenex.poi.mapmarkerfactory.POIMapMarkerFactory;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.poi.poimodel.SingleLocation;
import at.talvenex.subappfuel.backend.engines.FuelChargingStation;
import at.talvenex.subappfuel.backend.engines.FuelHelper;
import at.talvenex.subappfuel.backend.engines.FuelPrice;
import at.talvenex.subappfuel.backend.engines.FuelStation;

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

/**
 * <p>
 * Creates Google Map markers for the fuel subapp.
 * </p>
 */
public class FuelMapMarkerFactory implements POIMapMarkerFactory<FuelStation> {

    public static final String sDefaultCompanyIconIdentifier = "fuel__company_icon_unknown";

    /**
     * Base cluster drawable; the constructor also reads its resource package, and name-based
     * drawable lookups then search that package.
     */
    private static final int sFuelClusterBaseIconResId = R.drawable.oeamtclib__poi_cluster_icon_blue;

    private final Resources mResources;
    /**
     * Package searched by getIdentifier and FuelHelper.getCompanyIcon when drawables are looked up
     * by name.
     */
    private String mPackageName;
    /**
     * Undecorated station marker; it is only ever copied, never drawn on directly.
     */
    private Bitmap mBaseMarker;
    /**
     * Extra downward shift of the company logo, in pixels.
     */
    private float mCompanyLogoOffset;

    /**
     * Paint and bounds for station price text; cluster counts use the separate paint and bounds
     * fields below.
     */
    private Paint mPaint;
    private Rect mBounds;

    /**
     * Cache for the base marker with the company logo, per company.
     */
    private LruCache<String, Bitmap> mBaseMarkerCache = new LruCache<>(64);

    /**
     * Finished single-station icons, keyed by company key, price text and reductions flag, so each
     * such combination is drawn only once. This LruCache counts entries, so it holds at most 256 icons.
     */
    private LruCache<String, BitmapDescriptor> mMarkerCache = new LruCache<>(256);

    // Single instance to make the above caches work
    private static FuelMapMarkerFactory sInstanceHolder;

    /**
     * Created lazily under the class lock; the Resources passed on later calls are ignored once
     * the instance exists.
     */
    public static synchronized FuelMapMarkerFactory getInstance(Resources resources) {
        if (null == sInstanceHolder) {
            sInstanceHolder = new FuelMapMarkerFactory(resources);
        }
        return sInstanceHolder;
    }

    private static final int sFuelPercentageCircleIconResId = R.drawable.ic_cell_partner_percentage;

    private Bitmap mBaseClusterBitmap;

    /**
     * Fixed charging-station icon, decoded once here.
     */
    public BitmapDescriptor mChargingStationIcon;

    /**
     * Cache for the cluster marker.
     */
    private LruCache<Integer, BitmapDescriptor> mClusterMarkerCache = new LruCache<>(128);
    /**
     * White, centred text at the cluster text size, used only by createClusterIcon; bounds
     * receives the measured count text.
     */
    private Paint paint;
    private Rect bounds;

    /**
     * Decodes the base bitmaps and configures both paints once, then registers on the application
     * bus so that onLowMemoryWarning receives memory events.
     */
    public FuelMapMarkerFactory(Resources resources) {
        mResources = resources;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBounds = new Rect();

        int resId = sFuelClusterBaseIconResId;
        mPackageName = mResources.getResourcePackageName(resId);
        // One density-independent pixel in screen pixels, e.g. 3 px at a display density of 3.0.
        mCompanyLogoOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, mResources.getDisplayMetrics());

        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(resources.getDimension(R.dimen.poi__single_marker_text_size));

        mBaseMarker = BitmapFactory.decodeResource(resources, resources.getIdentifier("fuel__mapmarker_base", "drawable", mPackageName));

        mBaseClusterBitmap = BitmapFactory.decodeResource(resources, resId);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bounds = new Rect();

        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(resources.getDimension(R.dimen.poi__cluster_marker_text_size));
        mChargingStationIcon = BitmapDescriptorFactory.fromResource(R.drawable.fuel__mapmarker_charging_station);

        BusProvider.sApplicationBus.register(this);
    }

    /**
     * This method receives low memory warnings from the application bus
     * and deletes all cached markers.
     *
     * @param event The memory warning event.
     */
    @Subscribe
    @SuppressWarnings("unused")
    public void onLowMemoryWarning(OnMemoryWarningEvent event) {
        // Only cache entries are dropped; the next icon request misses and redraws the bitmap.
        mBaseMarkerCache.evictAll();
        mMarkerCache.evictAll();
        mClusterMarkerCache.evictAll();
    }

    // Implementation of POIMapMarkerFactory

    @Override
    public Map<MarkerOptions, POIModel> createMarkerOptions(List<FuelStation> poiModels) {
        // Only models that are SingleLocation get a marker; any other model is skipped without
        // error.
        Map<MarkerOptions, POIModel> result = new HashMap<>();
        for (POIModel model : poiModels) {
            if (model instanceof SingleLocation) {
                SingleLocation singleLocation = (SingleLocation) model;
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(singleLocation.getPosition());
                markerOptions.title(model.getIdentifier());
                markerOptions.icon(getIcon((FuelStation) model));

                // Charging stations are anchored at the bottom centre of the icon, every other
                // station at its bottom-right corner.
                if (model instanceof FuelChargingStation) {
                    markerOptions.anchor(0.5f, 1.0f);
                } else {
                    markerOptions.anchor(1.0f, 1.0f);
                }

                result.put(markerOptions, model);
            }
        }
        return result;
    }

    /**
     * Empty clusters get no marker, and a one-item cluster is shown as a station marker rather
     * than a cluster icon.
     */
    @Override
    public Map<MarkerOptions, Cluster<POIClusterItem>> createMarkerOptions(Set<Cluster<POIClusterItem>> clusters, float zoom) {
        Map<MarkerOptions, Cluster<POIClusterItem>> result = new HashMap<>();
        for (Cluster<POIClusterItem> cluster : clusters) {
            if (cluster.getSize() > 0) {
                POIClusterItem item = cluster.getItems().iterator().next();

                if (cluster.getSize() == 1) {
                    // If one model is in the cluster, don't show cluster icon.
                    result.put(createMarkerOptions((FuelStation) item.mPOIModel), cluster);
                } else {
                    // Display a cluster icon with the number of models in the cluster.
                    result.put(new MarkerOptions().position(cluster.getPosition()).icon(createClusterIcon(cluster)).anchor(0.5F, 0.5F), cluster);
                }
            }
        }
        return result;
    }


    /**
     * These three update callbacks have empty bodies, so nothing happens when they are called.
     */
    @Override
    public void setModelMarkersToUpdate(Map<Marker, POIModel> modelMarkersToUpdate) {
    }

    @Override
    public void setClusterItemMarkersToUpdate(Map<Marker, Cluster<POIClusterItem>> clusterMarkersToUpdate) {
    }

    @Override
    public void cancelMarkerUpdating() {
    }


    /**
     * Same position, title and icon as the list overload, but the anchor is always the
     * bottom-right corner.
     */
    public MarkerOptions createMarkerOptions(FuelStation item) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(item.getPosition());
        markerOptions.title(item.getIdentifier());
        markerOptions.icon(getIcon(item));
        markerOptions.anchor(1.0f, 1.0f);

        return markerOptions;
    }


    /**
     * Looks up the finished icon first. On a miss it fetches, or draws and caches, the company
     * base with the logo, copies it, writes the price, pads it for the badge, optionally draws the
     * badge, and caches the result.
     */
    private BitmapDescriptor getIcon(FuelStation item) {
        // Stations in one group share a key, so the logo drawn for whichever station of that group
        // is rendered first is reused for all of them.
        String companyKey = String.valueOf(item.getStationGroupIdentifier());
        if (null == companyKey) {
            companyKey = "unknown";
        }

        // Stations without a price for the preferred fuel show "-".
        String priceString = "-";
        FuelPrice price = item.getPriceForPreferredFuel();
        if (price != null)
            priceString = "\u20ac " + price.getFormattedValue();

        // Key example: company "12" with price "€ 1,459" and reductions gives "12€ 1,459true". The
        // key includes hasReductions, so stations with and without the badge get separate icons.
        BitmapDescriptor icon = mMarkerCache.get(companyKey + priceString + item.hasReductions());

        if (null != icon) {
            return icon;
        }

        Bitmap companyBaseBitmap = mBaseMarkerCache.get(companyKey);

        if (null == companyBaseBitmap) {
            Bitmap companyIcon = FuelHelper.getCompanyIcon(item.getCompanyIconName(), mResources, mPackageName);
            // Canvas needs a mutable bitmap, so the base marker is copied as mutable ARGB_8888
            // before drawing.
            companyBaseBitmap = mBaseMarker.copy(Bitmap.Config.ARGB_8888, true);

            Canvas canvas = new Canvas(companyBaseBitmap);
            // Centres the logo and then lowers it by the offset; e.g. a 60 px base with a 40 px
            // logo puts it at x = 10.
            canvas.drawBitmap(companyIcon, (companyBaseBitmap.getWidth() - companyIcon.getWidth()) / 2F, (companyBaseBitmap.getHeight() - companyIcon.getHeight()) / 2F + mCompanyLogoOffset, null);
            mBaseMarkerCache.put(companyKey, companyBaseBitmap);
        }

        // Draws on a copy so the cached logo base stays free of price text and badge.
        Bitmap finalBitmap = companyBaseBitmap.copy(Bitmap.Config.ARGB_8888, true);


        // Decoded on every cache miss, even without reductions, because its width sets the
        // padding.
        Bitmap percentageBitmap = BitmapFactory.decodeResource(mResources, sFuelPercentageCircleIconResId);

        mPaint.getTextBounds(priceString, 0, priceString.length(), mBounds);

        // Measured on the bitmap before padding; e.g. 60×88 gives x = 30 and y = 40.
        float priceY = finalBitmap.getHeight() / 2.2f;
        float priceX = finalBitmap.getWidth() / 2f;

        // Leave room at the top right for the reductions badge
        finalBitmap = addPaddingTopForBitmap(addPaddingRightForBitmap(finalBitmap, percentageBitmap.getWidth() / 1.6f),
                percentageBitmap.getWidth() / 1.6f);

        Canvas canvas = new Canvas(finalBitmap);
        canvas.drawText(priceString, priceX, priceY, mPaint);

        if (item.hasReductions()) {
            // Placed at y = 0 inside the top padding; e.g. an 80 px padded width gives x ≈ 44.4.
            canvas.drawBitmap(percentageBitmap, finalBitmap.getWidth() / 1.8f, 0f, mPaint);
        }

        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(finalBitmap);
        // The key must be built exactly as in the lookup above, or cached icons are never found.
        mMarkerCache.put(companyKey + priceString + item.hasReductions(), descriptor);
        return descriptor;
    }


    /**
     * Returns a new transparent bitmap wider by the shift, truncated to int (60 + 20.5 gives 80),
     * with the source at the left edge.
     */
    private Bitmap addPaddingRightForBitmap(Bitmap src, float shiftAmmount) {
        Bitmap resizedBitmap = Bitmap.createBitmap((int) (src.getWidth() + shiftAmmount), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resizedBitmap);
        canvas.drawBitmap(src, 0, 0, null);
        return resizedBitmap;
    }

    /**
     * Returns a new bitmap taller by the truncated shift, with the source drawn lower by the full
     * float shift.
     */
    private Bitmap addPaddingTopForBitmap(Bitmap src, float shiftAmmount) {
        Bitmap resizedBitmap = Bitmap.createBitmap(src.getWidth(), (int) (src.getHeight() + shiftAmmount), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resizedBitmap);
        canvas.drawBitmap(src, 0, shiftAmmount, null);
        return resizedBitmap;
    }

    /**
     * Cached by count alone, so all clusters of the same size share one descriptor.
     */
    private BitmapDescriptor createClusterIcon(Cluster<POIClusterItem> cluster) {
        int count = cluster.getSize();

        BitmapDescriptor bitmapDescriptor = mClusterMarkerCache.get(count);
        if (null != bitmapDescriptor) {
            return bitmapDescriptor;
        }

        Bitmap finalBitmap = mBaseClusterBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(finalBitmap);

        String text = String.valueOf(count);
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Vertical placement, e.g. height 100, text height 20 and top -18 give (80) / 2.7 + 18 ≈
        // 47.6; with centred alignment, x = width / 1.75 sits right of the middle.
        float y = (finalBitmap.getHeight() - bounds.height()) / 2.7f - bounds.top;
        float x = finalBitmap.getWidth() / 1.75F;
        canvas.drawText(text, x, y, paint);

        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(finalBitmap);
        mClusterMarkerCache.put(count, descriptor);

        return descriptor;
    }
}
