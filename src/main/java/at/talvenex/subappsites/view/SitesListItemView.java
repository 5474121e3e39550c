/*
 * Binds a Site or WidgetSite POI to a list row. The title is the name. The subtitle is a fixed
 * notice for the CHRISTOPHORUS category, or otherwise distance and address. The icon is a category
 * image drawn onto a default base bitmap. Composited icons are kept in static fields keyed by icon
 * name, so all rows share one base bitmap and one cache. For a Site, updateViewAccordingToDistance
 * also fills the sub-subtitle with an opening-hours hint or the postal code and city.
 */
package at.talvenex.subappsites.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import androidx.collection.LruCache;

import at.talvenex.poi.util.DistanceCalculator;
import at.talvenex.poi.view.POIListItemView;
import at.talvenex.subappsites.R;
import at.talvenex.subappsites.backend.engines.Site;
import at.talvenex.subappsites.backend.engines.SitesHelper;
import at.talvenex.subappsites.backend.engines.WidgetSite;

public class SitesListItemView extends POIListItemView {

    private static Bitmap sListItemBaseIcon;
    /**
     * LruCache's default size counts entries, so at most 64 composited icons are kept.
     */
    private static LruCache<String, Bitmap> sListItemCache = new LruCache<>(64);
    /**
     * Set together with sListItemBaseIcon on first use; it is the square, base-width on each side,
     * that each category icon is scaled into.
     */
    private static Rect sCategoryBounds;

    public SitesListItemView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void updateViewAccordingToModel() {
        super.updateViewAccordingToModel();

        if (mPOIModel instanceof WidgetSite) {
            WidgetSite widgetSite = (WidgetSite) mPOIModel;
            vTitleTextView.setText(widgetSite.getName());

            if (widgetSite.getSiteCategory() == Site.CategoryType.CHRISTOPHORUS){
                // A fixed string literal, not a resource, replaces the distance and address for
                // this category.
                vSubtitleTextView.setText("NICHT \u00d6FFENTLICH ZUG\u00c4NGLICH");
            }
            else {
                updateViewAccordingToDistance();
            }

            String name = Site.getCategoryIconName(widgetSite.getSiteCategory());
            // The suffixed name is passed to getCategoryIcon and also serves as the cache key in
            // createListItem.
            name += "_listitem";

            Bitmap icon = SitesHelper.getCategoryIcon(name, getResources(), getContext().getPackageName());
            Bitmap listItemIcon = createListItem(name, icon);
            vIconImageView.setImageBitmap(listItemIcon);
            vIconImageView.setContentDescription(widgetSite.getSiteCategoryDescription());
        }

        if (mPOIModel instanceof Site) {
            Site site = (Site) mPOIModel;
            vTitleTextView.setText(site.getName());

            if (site.getCategoryType() == Site.CategoryType.CHRISTOPHORUS){
                vSubtitleTextView.setText("NICHT \u00d6FFENTLICH ZUG\u00c4NGLICH");
            }
            else {
                updateViewAccordingToDistance();
            }

            String name = Site.getCategoryIconName(site.getCategoryType());
            name += "_listitem";

            Bitmap icon = SitesHelper.getCategoryIcon(name, getResources(), getContext().getPackageName());
            Bitmap listItemIcon = createListItem(name, icon);
            vIconImageView.setImageBitmap(listItemIcon);
            vIconImageView.setContentDescription(site.getCategoryIconDescription());
        }
    }

    @Override
    protected void updateViewAccordingToDistance() {
        String distanceText = null;
        // Distance is only computed when both the model and a last location are known; otherwise
        // the address-only branches below are used.
        if (mPOIModel != null && mLastReportedLocation != null) {
            distanceText = DistanceCalculator.calculateDistance(mPOIModel, mLastReportedLocation);
        }

        if (mPOIModel instanceof WidgetSite) {
            WidgetSite widgetSite = (WidgetSite) mPOIModel;
            if (distanceText != null) {
                vSubtitleTextView.setText(new StringBuilder(distanceText).append(" - ").append(widgetSite.getFormattedAddress()));
            }
            else {
                // Without a distance, a WidgetSite splits its address over the subtitle and the
                // sub-subtitle.
                vSubtitleTextView.setText(widgetSite.getFormattedStreetAndHnr());

                vSubsubtitleTextView.setText(widgetSite.getFormattedPostalCodeAndCity());
            }
        }

        if (mPOIModel instanceof Site) {
            Site site = (Site) mPOIModel;
            if (distanceText != null) {
                vSubtitleTextView.setText(new StringBuilder(distanceText).append(" - ").append(site.getAddress()));
            }
            else {
                vSubtitleTextView.setText(site.getAddress());
            }

            // The opening-hours hint takes precedence over postal code and city; if neither
            // applies, the sub-subtitle keeps whatever text it had before.
            if (site.isOpen() && site.hasMultipleOpeningHoursForToday()) {
                vSubsubtitleTextView.setText(getContext().getString(R.string.mind_opening_hours));
            }
            else if (site.getPostalCodeWithCity() != null) {
                vSubsubtitleTextView.setText(site.getPostalCodeWithCity());
            }
        }
    }

    private Bitmap createListItem(String name, Bitmap icon) {
        // Loaded once on the first call and then shared by every instance.
        if (sListItemBaseIcon == null) {
            sListItemBaseIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sites__icon_default_listitem);
            sCategoryBounds = new Rect(0, 0, sListItemBaseIcon.getWidth(), sListItemBaseIcon.getWidth());
        }
        // A hit returns the cached bitmap and ignores the icon argument, so each name is
        // composited only once while it stays in the cache.
        Bitmap cachedItem = sListItemCache.get(name);
        if (cachedItem != null) {
            return cachedItem;
        }

        // Canvas needs a mutable bitmap, and drawing into a copy keeps the shared base icon
        // unchanged.
        Bitmap creationBitmap = sListItemBaseIcon.copy(Bitmap.Config.ARGB_8888, true);
        Canvas merger = new Canvas(creationBitmap);
        // A null source rectangle draws the whole icon, scaled into sCategoryBounds.
        merger.drawBitmap(icon, null, sCategoryBounds, null);

        sListItemCache.put(name, creationBitmap);
        return creationBitmap;
    }
}
