/*
 * Draws Google Maps marker icons for sites: a category logo stamped on a base marker for single
 * sites, and a count printed on a cluster bitmap for groups. Each icon is built once per key and
 * kept in one of two LRU caches: one keyed by category icon name, one by cluster size. Both caches
 * are emptied when a memory warning arrives on the application bus. The list and cluster entry
 * points map each created MarkerOptions back to its model or cluster. One instance is shared
 * through getInstance.
 */
package at.talvenex.subappsites;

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
import at.talvenex.subappsites.backend.engines.Site;
import at.talvenex.subappsites.backend.engines.SitesHelper;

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

public class SitesMapMarkerFactory implements POIMapMarkerFactory<Site>
{

    /**
     * Besides serving as the cluster background, this resource's package name is used to look up
     * the base marker and the category logos by name.
     */
    private static final int                                     sSitesClusterIconResId = R.drawable.oeamtclib__poi_cluster_icon_yellow;
    private static       SitesMapMarkerFactory                   sInstanceHolder;
    private final        Resources                               mResources;
    /**
     * Vertical shift for the logo inside the marker, in pixels; -4 dp moves it up, e.g. -8 px at
     * density 2.
     */
    private              float                                   mCategoryLogoOffset;
    /**
     * Cluster icons keyed by member count, holding up to 128 distinct counts.
     */
    private              LruCache<Integer, BitmapDescriptor>     mClusterIconCache      = new LruCache<>(128);
    private              Bitmap                                  mBaseMarker;
    private              Bitmap                                  mBaseClusterBitmap;
    // Stuff to draw the cluster number
    private              Paint                                   paint                  = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Scratch rectangle that each createClusterIcon call reuses for the measured text bounds.
     */
    private              Rect                                    bounds                 = new Rect();
    /**
     * Marker icons keyed by category icon name, so sites of one category share a descriptor; up to
     * 16 categories are kept.
     */
    private              LruCache<String, BitmapDescriptor> mMarkerCache = new LruCache<>(16);

    public SitesMapMarkerFactory(Resources resources)
    {
        mResources = resources;
        // Convert the logo offset from dp to pixels
        mCategoryLogoOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -4, mResources.getDisplayMetrics());

        final int clusterIconResId = SitesMapMarkerFactory.sSitesClusterIconResId;
        final int resId = resources.getIdentifier("sites__mapmarker_base", "drawable", resources.getResourcePackageName(clusterIconResId));
        // Load the base bitmaps
        mBaseMarker = BitmapFactory.decodeResource(resources, resId);
        mBaseClusterBitmap = BitmapFactory.decodeResource(resources, clusterIconResId);
        // Cluster number is drawn in white
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(resources.getDimension(R.dimen.poi__cluster_marker_text_size));
        // Registering the new instance lets onLowMemoryWarning receive memory warning events.
        BusProvider.sApplicationBus.register(this);
    }

    /**
     * Synchronized so two threads cannot create two instances; only the first caller's Resources
     * are kept, and later arguments are ignored.
     */
    public static synchronized SitesMapMarkerFactory getInstance(Resources resources)
    {
        if (sInstanceHolder == null)
        {
            sInstanceHolder = new SitesMapMarkerFactory(resources);
        }
        return sInstanceHolder;
    }

    @Subscribe
    public void onLowMemoryWarning(OnMemoryWarningEvent event)
    {
        // Evicting drops the cached descriptors; later calls rebuild them from the base bitmaps,
        // which stay loaded.
        mMarkerCache.evictAll();
        mClusterIconCache.evictAll();
    }

    @Override
    public Map<MarkerOptions, POIModel> createMarkerOptions(List<Site> pois)
    {
        Map<MarkerOptions, POIModel> optionsMap = new HashMap<>();

        // Only SingleLocation models get a marker; other entries in the list are skipped.
        for (POIModel poiModel : pois)
        {
            if (poiModel instanceof SingleLocation)
            {
                // Anchor (1, 1) puts the icon's bottom-right corner on the site's position.
                optionsMap.put(new MarkerOptions().position(((SingleLocation) poiModel).getPosition())
                                                  .title(poiModel.getIdentifier())
                                                  .icon(getIcon((Site) poiModel))
                                                  .anchor(1.0f, 1.0f), poiModel);
            }
        }

        return optionsMap;
    }

    @Override
    public Map<MarkerOptions, Cluster<POIClusterItem>> createMarkerOptions(Set<Cluster<POIClusterItem>> clusters, float zoomLevel)
    {
        Map<MarkerOptions, Cluster<POIClusterItem>> optionsMap = new HashMap<>();

        for (Cluster<POIClusterItem> cluster : clusters)
        {
            // Empty clusters are skipped. A one-item cluster gets the plain site marker, still
            // mapped to its cluster, and larger ones get a count icon anchored at its centre.
            if (cluster.getSize() > 0)
            {
                if (cluster.getSize() == 1)
                {
                    for (POIClusterItem poi : cluster.getItems())
                    {
                        // Each cluster item's model is cast to Site, so clusters must hold only
                        // sites.
                        optionsMap.put(createMarkerOptions((Site) poi.mPOIModel), cluster);
                    }
                }
                else
                {
                    final MarkerOptions markerOptions = new MarkerOptions().position(cluster.getPosition())
                                                                           .icon(createClusterIcon(cluster))
                                                                           .anchor(0.5f, 0.5f);
                    optionsMap.put(markerOptions, cluster);
                }
            }
        }

        return optionsMap;
    }

    public MarkerOptions createMarkerOptions(Site poi)
    {
        return new MarkerOptions().position(poi.getPosition())
                                  .title(poi.getIdentifier())
                                  .icon(getIcon(poi))
                                  .anchor(1.0f, 1.0f);
    }

    private BitmapDescriptor getIcon(Site site)
    {
        BitmapDescriptor result;

        // The category icon name is the cache key, so the drawing below runs once per category.
        String categoryIcon = Site.getCategoryIconName(site.getCategoryType());

        result = mMarkerCache.get(categoryIcon);

        if (result == null)
        {
            String iconName = Site.getCategoryIconName(site.getCategoryType());
            Bitmap categoryLogo = SitesHelper.getCategoryIcon(iconName, mResources, mResources.getResourcePackageName(SitesMapMarkerFactory.sSitesClusterIconResId));

            // Resource bitmaps are decoded immutable, so the base is copied into a mutable
            // ARGB_8888 bitmap before drawing on it.
            Bitmap newMarkerBitmap = mBaseMarker.copy(Bitmap.Config.ARGB_8888, true);

            Canvas canvas = new Canvas(newMarkerBitmap);
            // The logo is centred, then shifted by the offset: base 100x120, logo 40x40 and offset
            // -8 give left 30 and top 40 - 8 = 32.
            canvas.drawBitmap(categoryLogo,
                              (newMarkerBitmap.getWidth() - categoryLogo.getWidth()) / 2f,
                              (newMarkerBitmap.getHeight() - categoryLogo.getHeight()) / 2f + mCategoryLogoOffset,
                              null);

            result = BitmapDescriptorFactory.fromBitmap(newMarkerBitmap);

            mMarkerCache.put(categoryIcon, result);
        }

        return result;
    }

    private BitmapDescriptor createClusterIcon(Cluster<POIClusterItem> cluster)
    {
        final int count = cluster.getSize();
        // Cluster icons depend only on the count, so clusters of equal size reuse one descriptor.
        final BitmapDescriptor cachedDescriptor = mClusterIconCache.get(count);
        if (cachedDescriptor != null)
        {
            return cachedDescriptor;
        }

        final Bitmap bitmap = mBaseClusterBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Calculate the text anchor position
        final String text = String.valueOf(count);
        paint.getTextBounds(text, 0, text.length(), bounds);
        // The paint is centre-aligned, so textX is the text's horizontal centre, a little right of
        // the middle: a width of 70 gives 40.
        final float textX = bitmap.getWidth() / 1.75f;
        // bounds.top is negative (the text's height above the baseline), so subtracting it moves
        // the baseline down: height 70, text height 20 and top -20 give 50 / 2.7 + 20, about 38.5.
        final float textY = ((bitmap.getHeight() - bounds.height()) / 2.7f) - bounds.top;
        // Draw the text
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawText(text, textX, textY, paint);

        final BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        mClusterIconCache.put(count, bitmapDescriptor);
        return bitmapDescriptor;
    }

    @Override
    public void cancelMarkerUpdating()
    {

    }

    @Override
    public void setClusterItemMarkersToUpdate(Map<Marker, Cluster<POIClusterItem>> map)
    {

    }

    @Override
    public void setModelMarkersToUpdate(Map<Marker, POIModel> markersToUpdate)
    {

    }
}
