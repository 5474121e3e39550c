/*
 * Renders one fuel or charging station row in the shared POI list for two model families,
 * WidgetFuelStation and FuelStation, filling in the title, distance and street, city, logo and the
 * preferred fuel's price. Logos are drawn onto a square base icon. FuelStation logos come from
 * bundled resources, and the composed icon is kept in a static LRU cache keyed by company icon
 * name. WidgetFuelStation logos load from a URL through FuelLogoLoader, whose callbacks fall back
 * to a default logo. Static fields are shared by all rows.
 */
package at.talvenex.subappfuel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.collection.LruCache;

import at.talvenex.poi.util.DistanceCalculator;
import at.talvenex.poi.view.POIListItemView;
import at.talvenex.subappfuel.R;
import at.talvenex.subappfuel.backend.engines.FuelChargingStation;
import at.talvenex.subappfuel.backend.engines.FuelEngine;
import at.talvenex.subappfuel.backend.engines.FuelHelper;
import at.talvenex.subappfuel.backend.engines.FuelPrice;
import at.talvenex.subappfuel.backend.engines.FuelStation;
import at.talvenex.subappfuel.backend.engines.WidgetFuelPrice;
import at.talvenex.subappfuel.backend.engines.WidgetFuelStation;
import at.talvenex.subappfuel.logo.FuelLogoLoader;

public class FuelListItemView extends POIListItemView {
    /**
     * The base icon and logo rectangle are decoded and computed once, on the first
     * createListItem(String, Bitmap) call, and are then reused by every instance.
     */
    private static Bitmap sListItemBaseIcon;
    private static Rect sCompanyBounds;
    private static LruCache<String, Bitmap> sListItemCache;
    private FuelLogoLoader fuelLogoLoader;

    static {
        // Default LruCache sizing counts entries, so at most 64 composed icons are kept, and the
        // least recently used one is dropped first.
        sListItemCache = new LruCache<>(64);
    }

    public FuelListItemView(Context context) {
        super(context);
        fuelLogoLoader = new FuelLogoLoader();
        // The right text view carries the price, and its colour is set from resources once here.
        vRightContentContainterTextView.setVisibility(View.VISIBLE);
        vRightContentContainterTextView.setTextColor(getResources().getColor(R.color.fuel__listitem_price_text_color));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Updates the view depending on information in mPOIModel
     */
    protected void updateViewAccordingToModel() {
        // The base class updates first, so the text and icon set below take precedence over
        // anything it sets.
        super.updateViewAccordingToModel();
        if (mPOIModel instanceof WidgetFuelStation) {
            WidgetFuelStation model = (WidgetFuelStation) mPOIModel;
            // Set the title
            vTitleTextView.setText(model.getTitle());
            //Set the distance text
            updateViewAccordingToDistance();
            // Widget stations get their icon from a logo URL loaded asynchronously, unlike the
            // resource lookup for FuelStation below.
            loadIcon(model.getLogoUrl());

            // Charging stations show no fuel price, so the price column is hidden.
            if (mPOIModel instanceof FuelChargingStation) {
                vRightContentContainterTextView.setVisibility(View.GONE);
            } else {
                vRightContentContainterTextView.setVisibility(VISIBLE);
                String priceStr = "-,---";
                // The preferred fuel's key is translated into the widget's fuel type key before
                // the price lookup. A missing price, or a price with no value, keeps the
                // placeholder text and an accessibility description saying there is no price.
                WidgetFuelPrice price = model.getPriceForPreferredFuel(FuelEngine.getPreferredFuelTypeKeyFromFuelType(FuelEngine.getInstance().getPreferredFuel().getKey()));
                if (price != null && price.getPrice() != null) {
                    priceStr = "€ " + price.priceFormatted();
                    vRightContentContainterTextView.setContentDescription(priceStr);
                } else {
                    vRightContentContainterTextView.setContentDescription(getContext().getString(R.string.fuel__list_item_no_price_content_description));
                }
                vRightContentContainterTextView.setVisibility(VISIBLE);
                vRightContentContainterTextView.setText(priceStr);
            }
        }

        if (mPOIModel instanceof FuelStation) {
            FuelStation model = (FuelStation) mPOIModel;
            // Set the title
            vTitleTextView.setText(model.getTitle());
            //Set the distance text
            updateViewAccordingToDistance();


            // Set the icon
            Bitmap logo = FuelHelper.getCompanyIcon(model.getCompanyIconName(), getResources(), getContext().getPackageName());
            // The composed icon comes from the static cache when this company icon name was seen
            // before, so the logo decoded just above is only drawn on a cache miss.
            Bitmap iconWithRed = createListItem(model.getCompanyIconName(), logo);
            vIconImageView.setImageBitmap(iconWithRed);

            // Reductions add a partner percentage badge over the icon. Otherwise the badge is
            // removed, so none remains from an earlier model.
            if (model.hasReductions()) {
                vIconPartnerPercentageCircleImageView.setImageResource(R.drawable.ic_cell_partner_percentage);
                vIconPartnerPercentageCircleImageView.setVisibility(View.VISIBLE);
            } else {
                vIconPartnerPercentageCircleImageView.setVisibility(View.GONE);
            }

            if (mPOIModel instanceof FuelChargingStation) {
                vRightContentContainterTextView.setVisibility(View.GONE);
            } else {

                vRightContentContainterTextView.setVisibility(VISIBLE);
                String priceStr = "-,---";
                FuelPrice price = model.getPriceForPreferredFuel();
                if (price != null) {
                    priceStr = "€ " + price.getFormattedValue();
                    vRightContentContainterTextView.setContentDescription(priceStr);
                } else {
                    vRightContentContainterTextView.setContentDescription(getContext().getString(R.string.fuel__list_item_no_price_content_description));
                }
                vRightContentContainterTextView.setText(priceStr);
            }
        }
        // Set for every model type, after either branch.
        vIconImageView.setContentDescription(getContext().getString(R.string.fuel__list_item_icon_content_description));

    }

    /**
     * A URL that can't be parsed shows the default logo straight away. Otherwise the loader
     * reports start, success or failure: the default logo is shown while loading and after a
     * failure, and the loaded logo replaces it on success.
     */
    private void loadIcon(String logoUrl) {
        Uri uri = getLogoUri(logoUrl);
        if (uri == null) {
            showDefaultFuelLogo();
        } else {
            FuelLogoLoader.LoadLogoCallback callback = new FuelLogoLoader.LoadLogoCallback() {
                @Override
                public void onStartLoading() {
                    showDefaultFuelLogo();
                }

                @Override
                public void onSuccess(Bitmap logo) {
                    // Create the final list item icon
                    Bitmap iconWithRed = createListItem(logo);
                    // Set to icon view
                    vIconImageView.setImageBitmap(iconWithRed);
                    vIconImageView.setContentDescription(getContext().getString(R.string.fuel__list_item_icon_content_description));
                }

                @Override
                public void onFailure(Exception exception) {
                    showDefaultFuelLogo();
                }
            };
            fuelLogoLoader.loadLogo(uri, callback);
        }
    }

    private void showDefaultFuelLogo() {
        Bitmap decodedLogo = BitmapFactory.decodeResource(getResources(), R.drawable.fuel__company_icon_unknown);
        Bitmap iconWithRed = createListItem(decodedLogo);
        vIconImageView.setImageBitmap(iconWithRed);
    }

    /**
     * Any RuntimeException from parsing is logged and turned into null, which loadIcon treats as
     * no logo.
     */
    private Uri getLogoUri(String logoUrl) {
        try {
            return Uri.parse(logoUrl);
        } catch (RuntimeException re) {
            String errorMessage = String.format("%s: %s. Exception: %s", "Failed to parse the fuel logoUrl", logoUrl, re.getMessage());
            Log.e(getClass().getSimpleName(), errorMessage);

            return null;
        }
    }

    /**
     * Decodes the base icon on each call and draws the logo into a square inset by a tenth of the
     * width plus 6 pixels. For a 100-pixel base, offset 16 gives the rectangle 16,16 to 84,84.
     * Results are not cached.
     */
    private Bitmap createListItem(Bitmap logo) {
        Bitmap listItemBaseIcon = BitmapFactory.decodeResource(getResources(), R.drawable.fuel__list_item_baseicon);
        float baseWidth = listItemBaseIcon.getWidth(); // Quadratic bitmap
        float offset = baseWidth / 10 + 6;
        int right = (int) (baseWidth - offset);
        int bottom = (int) (baseWidth - offset);
        int left = (int) offset;
        int top = (int) offset;
        Rect companyBounds = new Rect(left, top, right, bottom);

        // The copy is made mutable because a Canvas can only draw into a mutable bitmap, and the
        // decoded resource stays untouched.
        Bitmap output = listItemBaseIcon.copy(Bitmap.Config.ARGB_8888, true);

        Canvas canvas = new Canvas(output);
        // A null source rect draws the whole logo, scaled into companyBounds.
        canvas.drawBitmap(logo, null, companyBounds, null);

        return output;
    }

    /**
     * Updates the view depending on distance in mPOIModel
     */
    protected void updateViewAccordingToDistance() {
        // Distance is only computed when both a model and a last reported location exist. Without
        // either, the subtitle shows the street alone.
        String distance = null;
        if( mPOIModel != null && mLastReportedLocation != null ) {
            distance = DistanceCalculator.calculateDistance( mPOIModel, mLastReportedLocation );
        }
        if (mPOIModel instanceof WidgetFuelStation) {
            WidgetFuelStation model = (WidgetFuelStation) mPOIModel;
            if( distance != null ) {
                vSubtitleTextView.setText(new StringBuilder(distance).append(" - ").append(model.getStreet()));
            } else {
                vSubtitleTextView.setText(model.getStreet());
            }

            vSubsubtitleTextView.setText( model.getCityWithPostalCode());
        }
        if (mPOIModel instanceof FuelStation) {
            FuelStation model = (FuelStation) mPOIModel;
            if( distance != null ) {
                vSubtitleTextView.setText(new StringBuilder(distance).append(" - ").append(model.getStreet()));
            } else {
                vSubtitleTextView.setText(model.getStreet());
            }

            // For FuelStation a null city leaves the previous text in place, while the widget
            // branch above always sets it.
            if (model.getCityWithPostalCode() != null) {
                vSubsubtitleTextView.setText(model.getCityWithPostalCode());
            }
        }

    }

    /**
     * The inset here is only a tenth of the width. For a 100-pixel base, offset 10 and right 4/5
     * of 100 plus 10, which is 90, give the rectangle 10,10 to 90,90, larger than the one the
     * other overload draws.
     */
    private Bitmap createListItem(String companyIconName, Bitmap logo) {

        if (sListItemBaseIcon == null) {
            sListItemBaseIcon = BitmapFactory.decodeResource(getResources(), R.drawable.fuel__list_item_baseicon);
            float baseWidth = sListItemBaseIcon.getWidth(); // Quadratic bitmap
            float offset = baseWidth / 10;
            int right = (int) ((baseWidth * 4) / 5 + offset);
            int bottom = (int) ((baseWidth * 4) / 5 + offset);
            int left = (int) offset;
            int top = (int) offset;
            sCompanyBounds = new Rect(left, top, right, bottom);
        }

        // A cached bitmap is returned as the same instance to every row with that company icon
        // name, so all those rows share one bitmap.
        Bitmap output = sListItemCache.get(companyIconName);
        if (output != null) {
            return output;
        }

        output = sListItemBaseIcon.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(logo, null, sCompanyBounds, null);

        sListItemCache.put(companyIconName, output);
        return output;
    }
}
