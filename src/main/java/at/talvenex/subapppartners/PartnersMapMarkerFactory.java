/*
 * Builds Google Maps marker options and icons for partner points of interest.
 * createMarkerOptions(clusters, zoom) breaks the incoming clusters into one-item StaticClusters,
 * one per POIOEGRAPin or PartnersPartner, and createClusterOptions then turns each of these into a
 * marker. Single-entry pins and partners get a text label drawn on the partner base bitmap. Pins
 * with more entries get their count drawn on the cluster bitmap. Both kinds of icon are cached in
 * LRU caches that are emptied when the application bus posts a memory warning. The
 * set...MarkersToUpdate methods hand single-entry markers to PartnersMapSinglePinPicasso for
 * loading, and cancelMarkerUpdating stops all pending loads.
 */
package at.talvenex.subapppartners;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.collection.LruCache;

import at.talvenex.core.networking.apiclients.gisrestapi.response.OEGRAPin;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.ottobus.OnMemoryWarningEvent;
import at.talvenex.poi.mapmarkerfactory.POIClusterItem;
import at.talvenex.poi.mapmarkerfactory.POIMapMarkerFactory;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.subapppartners.backend.engines.POIOEGRAPin;
import at.talvenex.subapppartners.backend.engines.PartnersPartner;
import at.talvenex.subapppartners.util.PartnersMapSinglePinPicasso;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.algo.StaticCluster;
import com.zalroto.common.log.Log;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

public class PartnersMapMarkerFactory implements POIMapMarkerFactory<POIModel> {
    private static final int partnersRes;
    private static final int clusterRes;
    /**
     * Created lazily by getInstance and then shared by every caller.
     */
    private static PartnersMapMarkerFactory sInstanceHolder;
    /**
     * Filled by the component at the very start of the constructor, before the constructor reads
     * it for resources.
     */
    @Inject
    Context mApplicationContext;
    private Bitmap mBaseClusterBitmap;
    private Bitmap mBaseMarker;
    private Rect mBounds;
    /**
     * Keyed by the entry count, so all clusters with the same count share one icon.
     */
    private LruCache<Integer, BitmapDescriptor> mClusterMarkerCache;
    /**
     * Keyed by the label text, so partners with equal comments share one icon.
     */
    private LruCache<String, BitmapDescriptor> mPartnerMarkerCache;
    private Paint mPaint;
    private PartnersMapSinglePinPicasso mSinglePinPicasso;
    private Rect bounds;
    private Paint paint;

    static {
        clusterRes = R.drawable.oeamtclib__poi_cluster_icon_yellow;
        partnersRes = R.drawable.partners__map_marker_base;
    }

    /**
     * The method is synchronized, so two threads calling it for the first time still end up with
     * the same single instance.
     */
    public static synchronized PartnersMapMarkerFactory getInstance() {
        if (sInstanceHolder == null) {
            sInstanceHolder = new PartnersMapMarkerFactory();
        }
        return sInstanceHolder;
    }

    private PartnersMapMarkerFactory() {
        // Injection has to come first, because every later line that touches resources
        // dereferences mApplicationContext.
        PartnersSubApp.getComponent().inject(this);

        // Both caches use the default entry size, so each holds up to 128 icons before the least
        // recently used ones are dropped.
        this.mClusterMarkerCache = new LruCache<>(128);
        this.mPartnerMarkerCache = new LruCache<>(128);
        // paint and bounds draw cluster counts, while mPaint and mBounds draw partner labels.
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.bounds = new Rect();
        this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mBounds = new Rect();
        // The base bitmaps are decoded once here. Each icon is drawn on a mutable copy, so these
        // bases stay blank.
        this.mBaseClusterBitmap = BitmapFactory.decodeResource(this.mApplicationContext.getResources(), clusterRes);
        this.mBaseMarker = BitmapFactory.decodeResource(this.mApplicationContext.getResources(), partnersRes);
        this.mSinglePinPicasso = new PartnersMapSinglePinPicasso(this.mApplicationContext);
        // Partner labels are black. Cluster counts below are white.
        this.mPaint.setColor(Color.BLACK);
        this.mPaint.setTextAlign(Paint.Align.CENTER);
        this.mPaint.setTextSize(this.mApplicationContext.getResources().getDimension(R.dimen.poi__single_marker_text_size));
        this.paint.setColor(Color.WHITE);
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.paint.setTextSize(this.mApplicationContext.getResources().getDimension(R.dimen.poi__cluster_marker_text_size));
        // Registering with the application bus is what delivers OnMemoryWarningEvent to
        // onLowMemoryWarning.
        BusProvider.sApplicationBus.register(this);
    }

    @Subscribe
    public void onLowMemoryWarning(OnMemoryWarningEvent event) {
        // Only the cached descriptors are dropped; later icon requests redraw them from the base
        // bitmaps.
        this.mClusterMarkerCache.evictAll();
        this.mPartnerMarkerCache.evictAll();
    }

    @Override
    public Map<MarkerOptions, Cluster<POIClusterItem>> createMarkerOptions(Set<Cluster<POIClusterItem>> clusters, float zoom) {
        Map<MarkerOptions, Cluster<POIClusterItem>> optionsMap = new HashMap<>();
        Set<Cluster<POIClusterItem>> multiPinClusters = new HashSet<>();
        Set<Cluster<POIClusterItem>> singlePinClusters = new HashSet<>();
        Iterator<Cluster<POIClusterItem>> clusterIterator = clusters.iterator();
        while (clusterIterator.hasNext()) {
            Iterator<POIClusterItem> itemIterator = clusterIterator.next().getItems().iterator();
            while (itemIterator.hasNext()) {
                POIClusterItem item = itemIterator.next();
                if ((item != null) && (item.mPOIModel != null)) {
                    POIModel model = item.mPOIModel;
                    if ((model instanceof POIOEGRAPin)) {
                        POIOEGRAPin pin = (POIOEGRAPin) model;
                        if ((pin.getOEGRAPin() != null) && (pin.getOEGRAPin().count() > 0)) {
                            // every pin gets its own cluster; pins holding a single entry are drawn as partner markers
                            POIClusterItem pinItem = new POIClusterItem(pin.getPosition(), pin);
                            StaticCluster<POIClusterItem> cluster = new StaticCluster<>(pinItem.getPosition());
                            cluster.add(pinItem);
                            if (pin.getOEGRAPin().count() == 1) {
                                singlePinClusters.add(cluster);
                            } else {
                                multiPinClusters.add(cluster);
                            }
                        }
                    } else if ((model instanceof PartnersPartner)) {
                        PartnersPartner partner = (PartnersPartner) model;
                        POIClusterItem partnerItem = new POIClusterItem(partner.getPosition(), partner);
                        StaticCluster<POIClusterItem> cluster = new StaticCluster<>(partnerItem.getPosition());
                        cluster.add(partnerItem);
                        singlePinClusters.add(cluster);
                    }
                }
            }
        }
        // Both sets are turned into markers the same way and merged into one map, with every
        // marker mapped to its one-item cluster.
        optionsMap.putAll(createClusterOptions(multiPinClusters, zoom));
        optionsMap.putAll(createClusterOptions(singlePinClusters, zoom));
        return optionsMap;
    }

    /**
     * The first item's model decides the marker type. A pin cluster of size 1 with count 1 becomes
     * a labelled marker and with count above 1 a count marker, and a count of 0 adds nothing. Pin
     * clusters with more than one item are drawn from the first pin's count. A partner always
     * becomes a labelled marker.
     */
    private Map<MarkerOptions, Cluster<POIClusterItem>> createClusterOptions(Set<Cluster<POIClusterItem>> clusters, float zoom) {
        Map<MarkerOptions, Cluster<POIClusterItem>> optionsMap = new HashMap<>();
        Iterator<Cluster<POIClusterItem>> clusterIterator = clusters.iterator();
        while (clusterIterator.hasNext()) {
            Cluster<POIClusterItem> cluster = clusterIterator.next();
            if (cluster.getSize() > 0) {
                POIModel model = cluster.getItems().iterator().next().mPOIModel;
                if ((model instanceof POIOEGRAPin)) {
                    if (cluster.getSize() == 1) {
                        POIOEGRAPin pin = (POIOEGRAPin) model;
                        OEGRAPin oegraPin = pin.getOEGRAPin();
                        if ((oegraPin != null) && (oegraPin.count() > 0)) {
                            if (oegraPin.count() == 1) {
                                optionsMap.put(createMarkerOptions(model), cluster);
                            } else {
                                optionsMap.put(createClusterOptions(pin), cluster);
                            }
                        }
                    } else {
                        optionsMap.put(createClusterOptions((POIOEGRAPin) model), cluster);
                    }
                } else if ((model instanceof PartnersPartner)) {
                    optionsMap.put(createMarkerOptions(model), cluster);
                }
            }
        }
        return optionsMap;
    }

    @Override
    public Map<MarkerOptions, POIModel> createMarkerOptions(List<POIModel> models) {
        Map<MarkerOptions, POIModel> optionsMap = new HashMap<>();
        Iterator<POIModel> modelIterator = models.iterator();
        while (modelIterator.hasNext()) {
            POIModel model = modelIterator.next();
            if ((model instanceof PartnersPartner)) {
                PartnersPartner partner = (PartnersPartner) model;
                optionsMap.put(createMarkerOptions(partner), partner);
            }
        }
        return optionsMap;
    }

    private MarkerOptions createMarkerOptions(POIModel model) {
        if ((model instanceof POIOEGRAPin)) {
            POIOEGRAPin pin = (POIOEGRAPin) model;
            // Anchor (1, 1) places the icon's bottom-right corner on the position, while count
            // markers are centred with (0.5, 0.5).
            return new MarkerOptions().position(pin.getPosition()).title(pin.getIdentifier()).icon(createPartnersIcon(pin.getOEGRAPin())).anchor(1.0F, 1.0F);
        }
        if ((model instanceof PartnersPartner)) {
            PartnersPartner partner = (PartnersPartner) model;
            return new MarkerOptions().title(partner.getIdentifier()).position(partner.getPosition()).anchor(1.0F, 1.0F).icon(createPartnersIcon(partner));
        }
        // Reached only for models that are neither a pin nor a partner; the callers in this class
        // pass only those two types.
        return null;
    }

    private MarkerOptions createClusterOptions(POIOEGRAPin pin) {
        if (pin != null) {
            return new MarkerOptions().position(pin.getPosition()).icon(createClusterIcon(pin.getOEGRAPin())).anchor(0.5F, 0.5F);
        }
        return null;
    }

    private BitmapDescriptor createPartnersIcon(OEGRAPin pin) {
        String comment;
        // The label is the partner comment from the structured pin information, read only when
        // both nested objects are present.
        if ((pin.mStructuredPinInformation != null) && (pin.mStructuredPinInformation.mPinPartnerInformation != null)) {
            comment = pin.mStructuredPinInformation.mPinPartnerInformation.comment;
        } else {
            comment = null;
        }
        if (comment == null) {
            // When the comment is missing at any level, the fixed label "%€" is used, so all such
            // pins share one cached icon.
            comment = "%€";
        }
        return createPartnersIcon(comment);
    }

    private BitmapDescriptor createPartnersIcon(PartnersPartner partner) {
        // hasShortParnterInformation() is checked before partnerInformation() is read, and a null
        // comment falls back to the same "%€" label.
        if ((partner.hasShortParnterInformation()) && (partner.partnerInformation().comment() != null)) {
            return createPartnersIcon(partner.partnerInformation().comment());
        }
        return createPartnersIcon("%€");
    }

    /**
     * On a cache miss the text is drawn centred horizontally, because of Align.CENTER, with its
     * baseline at one fifth of the height. Example: a 100×120 base gives x = 50 and y = 24.
     */
    private BitmapDescriptor createPartnersIcon(String text) {
        BitmapDescriptor descriptor = this.mPartnerMarkerCache.get(text);
        if (descriptor == null) {
            Bitmap bitmap = this.mBaseMarker.copy(Bitmap.Config.ARGB_8888, true);
            this.mPaint.getTextBounds(text, 0, text.length(), this.mBounds);
            float x = bitmap.getWidth() / 2.0F;
            float y = bitmap.getHeight() / 5.0F;
            Canvas canvas = new Canvas(bitmap);
            canvas.drawText(text, x, y, this.mPaint);
            descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
            this.mPartnerMarkerCache.put(text, descriptor);
        }
        return descriptor;
    }

    /**
     * A count of 1 is sent to the labelled partner icon and its cache, so the count cache only
     * ever holds counts other than 1.
     */
    private BitmapDescriptor createClusterIcon(OEGRAPin pin) {
        int count = pin.count();
        if (count == 1) {
            return createPartnersIcon(pin);
        }
        BitmapDescriptor cachedDescriptor = this.mClusterMarkerCache.get(count);
        if (cachedDescriptor != null) {
            return cachedDescriptor;
        }
        Bitmap bitmap = this.mBaseClusterBitmap.copy(Bitmap.Config.ARGB_8888, true);
        String countText = String.valueOf(count);
        this.paint.getTextBounds(countText, 0, countText.length(), this.bounds);
        // Example for count 12 on an 80×80 base with text bounds of height 20 and top -20: x = 80
        // / 1.75 ≈ 45.7 and y = (80 - 20) / 2.7 + 20 ≈ 42.2. Subtracting the negative top moves
        // the baseline down, so the digits sit inside the bitmap.
        float x = bitmap.getWidth() / 1.75F;
        float y = (bitmap.getHeight() - this.bounds.height()) / 2.7F - this.bounds.top;
        new Canvas(bitmap).drawText(countText, x, y, this.paint);
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        this.mClusterMarkerCache.put(count, descriptor);
        return descriptor;
    }

    @Override
    public void setClusterItemMarkersToUpdate(Map<Marker, Cluster<POIClusterItem>> markers) {
        Log.d(this, "setClusterItemMarkersToUpdate() called with: markers = [" + markers + "]");
        Iterator<Marker> markerIterator = markers.keySet().iterator();
        while (markerIterator.hasNext()) {
            Marker marker = markerIterator.next();
            Cluster<POIClusterItem> cluster = markers.get(marker);
            if ((cluster == null) || (cluster.getSize() <= 0)) {
                continue;
            }
            Iterator<POIClusterItem> itemIterator = cluster.getItems().iterator();
            while (itemIterator.hasNext()) {
                POIClusterItem item = itemIterator.next();
                if ((item.mPOIModel instanceof POIOEGRAPin)) {
                    OEGRAPin oegraPin = ((POIOEGRAPin) item.mPOIModel).getOEGRAPin();
                    if ((oegraPin != null) && (oegraPin.count() == 1)) {
                        this.mSinglePinPicasso.load(oegraPin, marker);
                    }
                } else if ((item.mPOIModel instanceof PartnersPartner)) {
                    this.mSinglePinPicasso.load((PartnersPartner) item.mPOIModel, marker);
                }
            }
        }
    }

    @Override
    public void setModelMarkersToUpdate(Map<Marker, POIModel> markers) {
        Log.d(this, "setModelMarkersToUpdate() called with: markers = [" + markers + "]");
        Iterator<Marker> markerIterator = markers.keySet().iterator();
        while (markerIterator.hasNext()) {
            Marker marker = markerIterator.next();
            POIModel model = markers.get(marker);
            if ((model instanceof PartnersPartner)) {
                this.mSinglePinPicasso.load((PartnersPartner) model, marker);
            }
        }
    }

    @Override
    public void cancelMarkerUpdating() {
        // Cancels every load started by the two set...MarkersToUpdate methods.
        this.mSinglePinPicasso.cancelAll();
    }
}
