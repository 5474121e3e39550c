/*
 * Supplies one RemoteViews row per fuel station for a collection widget. The stations come from
 * the list handed in at construction, and the empty lifecycle callbacks do not reload it. Each row
 * shows the title, street, city with postal code, preferred-fuel price and a favorite marker. Its
 * icon is built by drawing the station's company logo onto a shared base icon. A fill-in intent
 * per row puts the station identifier into a detail URI that opens the navigation activity.
 */
package at.talvenex.android.smart_widgets.fuel_widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import at.talvenex.android.menu.DrawerNavigationActivity;
import at.talvenex.poi.R;
import at.talvenex.subappfuel.backend.engines.FuelHelper;
import at.talvenex.subappfuel.backend.engines.FuelPrice;
import at.talvenex.subappfuel.backend.engines.FuelStation;

import java.util.List;

public class FuelWidgetAdapter implements RemoteViewsService.RemoteViewsFactory {
    /**
     * Prefix of the station detail URI; the station identifier is appended to it as it is.
     */
    private static final String PATH = "talvenex://app/fuel/detail?fuel_station_identifier=";
    private Context mContext;
    /**
     * Static cache shared by all adapter instances: the base icon is decoded on first use, and the
     * logo rectangle is computed from it.
     */
    private static Rect sCompanyBounds;
    private static Bitmap sListItemBaseIcon;
    /**
     * Can be null, in which case getCount reports zero rows.
     */
    private List<FuelStation> mFuelStations;

    public FuelWidgetAdapter(Context context, Intent intent, List<FuelStation> fuelStations) {
        mContext = context;
        mFuelStations = fuelStations;
    }


    @Override
    public void onCreate() {

    }

    @Override
    public void onDataSetChanged() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getCount() {
        return mFuelStations == null ? 0 : mFuelStations.size();
    }

    @Override
    public RemoteViews getViewAt(int i) {
        // getDimension returns pixels as a float, and the cast truncates them to whole pixels.
        int topBottomPadding = (int) mContext.getResources().getDimension(R.dimen.oeamtclib__listitem_topbottom_padding);
        int horizontalPadding = (int) mContext.getResources().getDimension(R.dimen.oeamtclib__horizontal_top_level_margin);
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.poi__listitem_view);
        remoteViews.setViewVisibility(R.layout.poi__listitem_view, View.VISIBLE);
        remoteViews.setViewPadding(R.id.poi__listitem_view_container, horizontalPadding, topBottomPadding, horizontalPadding, topBottomPadding);
        // The host asks only for positions below getCount, so i indexes the list directly.
        FuelStation fuelStation = mFuelStations.get(i);
        // The subtitle is first cleared and hidden, then filled with the street and shown again
        // further down.
        remoteViews.setTextViewText(R.id.poi__listitem_view_subtitle_textview, "");
        remoteViews.setViewVisibility(R.id.poi__listitem_view_subtitle_textview, View.GONE);
        remoteViews.setImageViewBitmap(R.id.poi__listitem_view_icon, createListItem(fuelStation));
        remoteViews.setViewVisibility(R.id.poi__listitem_view_icon, View.VISIBLE);


        // The favorite marker is set explicitly in both branches, so a reused row view never keeps
        // the previous station's marker.
        if (fuelStation.isFavorite()) {
            remoteViews.setViewVisibility(R.id.poi__listitem_view_favorite_icon, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.poi__listitem_view_favorite_icon, View.GONE);
        }
        remoteViews.setTextViewText(R.id.poi__listitem_view_title_textview, fuelStation.getTitle());
        remoteViews.setTextViewText(R.id.poi__listitem_view_subtitle_textview, generateSubtitle(fuelStation));
        remoteViews.setViewVisibility(R.id.poi__listitem_view_subtitle_textview, View.VISIBLE);
        remoteViews.setTextViewText(R.id.poi__listitem_view_sub_subtitle_textview, fuelStation.getCityWithPostalCode());
        remoteViews.setViewVisibility(R.id.poi__listitem_view_sub_subtitle_textview, View.VISIBLE);
        remoteViews.setTextViewText(R.id.poi__listitem_view_rightcontentcontainer_textview, generatePrice(fuelStation));
        remoteViews.setViewVisibility(R.id.poi__listitem_view_rightcontentcontainer_textview, View.VISIBLE);

        // setOnClickFillInIntent supplies per-row intent data, which the host merges into the
        // collection's click template.
        remoteViews.setOnClickFillInIntent(R.id.poi__listitem_view_container, this.getFillInIntent(i));
        remoteViews.setViewVisibility(R.id.poi__listitem_view_container, View.VISIBLE);

        return remoteViews;
    }

    private String generateSubtitle(FuelStation fuelStation) {
        return fuelStation.getStreet();
    }

    /**
     * Builds the right-hand price text: a euro sign plus the formatted preferred-fuel price, or a
     * dashed placeholder when the station has no price for that fuel.
     */
    private String generatePrice(FuelStation fuelStation) {
        StringBuilder stringBuilder = new StringBuilder();
        FuelPrice fuelPrice = fuelStation.getPriceForPreferredFuel();
        if (fuelPrice != null) {
            stringBuilder.append("€ ").append(fuelPrice.getFormattedValue());
        } else {
            stringBuilder.append("-,---");
        }

        return stringBuilder.toString();
    }

    /**
     * Builds a row icon. The first call decodes the shared base icon and computes the logo
     * rectangle, and later calls reuse both.
     */
    private Bitmap createListItem(final FuelStation fuelStationListItem) {
        if (sListItemBaseIcon == null) {
            Resources resources = mContext.getResources();

            sListItemBaseIcon = BitmapFactory.decodeResource(resources, at.talvenex.subappfuel.R.drawable.fuel__list_item_baseicon);

            // company logo is inset by a tenth of the base icon width and spans four fifths of it
            float boundsOffset = sListItemBaseIcon.getWidth() / 10.0f;
            float boundsSize = sListItemBaseIcon.getWidth() * 4.0f / 5.0f;
            // Rect takes right and bottom edges, so the offset is added to the size. For a 100 px
            // wide base icon this gives offset 10 and size 80+10, so the rectangle is
            // (10,10)-(90,90). Only the width is used, so the rectangle is always square.
            boundsSize += boundsOffset;

            sCompanyBounds = new Rect((int) boundsOffset,
                    (int) boundsOffset,
                    (int) boundsSize,
                    (int) boundsSize);
        }

        // The logo is looked up by the station's icon name in this package's resources.
        final Bitmap companyIcon = FuelHelper.getCompanyIcon(fuelStationListItem.getCompanyIconName(),
                mContext.getResources(),
                mContext.getPackageName());

        // Drawing happens on a mutable copy, so the cached base icon stays unmarked for later
        // rows.
        final Bitmap baseIcon = sListItemBaseIcon.copy(Bitmap.Config.ARGB_8888, true);

        Canvas comboImage = new Canvas(baseIcon);

        // A null source rectangle draws the whole logo, scaled into the cached rectangle.
        comboImage.drawBitmap(companyIcon, null, sCompanyBounds, null);

        return baseIcon;

    }

    /**
     * Builds the detail URI from the path prefix plus the identifier of the station at position i.
     */
    private Intent getFillInIntent(int i) {
        Intent intent = new Intent(mContext, DrawerNavigationActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(PATH + mFuelStations.get(i).getIdentifier()));
        return intent;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // All rows share one layout.
        return 1;
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id.
        return i;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
