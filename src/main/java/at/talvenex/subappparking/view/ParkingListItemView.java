/*
 * Builds one row of the parking list on top of POIListItemView, filling the title, distance and
 * address lines, price text, icon and a free-spaces label from the current model.
 * updateViewAccordingToModel handles WidgetParking and ParkingSite models separately, and both
 * branches call updateViewAccordingToDistance for the subtitle and city lines. For widgets the
 * icon comes from createListItem, which draws the category bitmap onto a shared base icon and
 * keeps the result in a static cache. ParkingSite rows use the category bitmap directly. Static
 * fields are shared by every row, while the label and price mode belong to each instance.
 */
package at.talvenex.subappparking.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.collection.LruCache;

import at.talvenex.poi.util.DistanceCalculator;
import at.talvenex.poi.view.POIListItemView;
import at.talvenex.subappparking.R;
import at.talvenex.subappparking.backend.engines.ParkingEngine;
import at.talvenex.subappparking.backend.engines.ParkingHelper;
import at.talvenex.subappparking.backend.engines.parkingsite.ParkingSite;
import at.talvenex.subappparking.backend.engines.parkingsite.WidgetParking;

import java.util.Locale;

public class ParkingListItemView extends POIListItemView {

    /**
     * LruCache counts entries by default, so at most 64 composed icons are held; they are shared
     * across all rows and keyed by the widget's icon resource string.
     */
    private static LruCache<String, Bitmap> sListItemCache = new LruCache<>(64);
    private TextView vAvailableSpotsLabel;
    /**
     * "price_month" selects the monthly price and any other non-null value the hourly one; null,
     * as left by the one-argument constructor, leaves the widget price text untouched.
     */
    private String parkingPriceOptions;
    /**
     * Built on the first createListItem call together with sCategoryBounds, then reused by every
     * row.
     */
    private static Bitmap sListItemBaseIcon;
    private static Rect sCategoryBounds;


    public ParkingListItemView(Context context) {
        super(context);
        setupViews(context);
    }

    public ParkingListItemView(Context context, String parkingPriceOptions) {
        super(context);
        this.parkingPriceOptions = parkingPriceOptions;
        setupViews(context);
    }


    private void setupViews(Context context) {
        // The price text view is forced visible and right-aligned, and the free-spaces label is
        // appended to the same right-hand container.
        vRightContentContainterTextView.setVisibility(VISIBLE);
        vRightContentContainterTextView.setGravity(Gravity.RIGHT);
        vRightContentContainterTextView.setTextColor(getResources().getColor(R.color.parking__listitem_price_text_color));

        vAvailableSpotsLabel = new TextView(context);
        vAvailableSpotsLabel.setId(R.id.parking__listitem_available_spots_id);
        vAvailableSpotsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.parking__listitem_available_spots_text_size));
        vAvailableSpotsLabel.setGravity(Gravity.RIGHT);
        vRightContentContainer.addView(vAvailableSpotsLabel);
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
        // The superclass fills its defaults first; the branches below then overwrite title,
        // subtitle and icon for the two parking model types.
        super.updateViewAccordingToModel();

        if (mPOIModel instanceof WidgetParking) {

            WidgetParking widgetParking = (WidgetParking) mPOIModel;

            vTitleTextView.setText(widgetParking.getTitle());
            updateViewAccordingToDistance();

            Bitmap categoryBitmap = ParkingHelper.getCategoryIcon(widgetParking.getCategoryIconName(), getResources(), getContext().getPackageName());

            // The composed bitmap is cached under the icon resource name, so a later widget with
            // the same icon resource gets the first bitmap built for that name, whatever its
            // category.
            Bitmap listBitmap = createListItem(widgetParking.getIconResource(), categoryBitmap);

            String price = "";

            if (parkingPriceOptions != null) {
                if (parkingPriceOptions.equals("price_month")) {
                    if (widgetParking.getHasMonthlyPrice()) {
                        // Formats with two decimals in the default locale, so 45.5 becomes "€
                        // 45.50" in an English locale and "€ 45,50" in a German one.
                        price = "\u20AC " + String.format(Locale.getDefault(), "%.2f",widgetParking.getPricePerMonth());
                    }
                } else {
                    if (widgetParking.getHasHourlyPrice()) {
                        price = "\u20AC " + String.format(Locale.getDefault(),"%.2f",widgetParking.getPricePerHour());
                    }
                }

                // If the chosen price kind is absent, price stays empty and clears any earlier
                // text.
                vRightContentContainterTextView.setVisibility(VISIBLE);
                vRightContentContainterTextView.setText(price);
            }

            vIconImageView.setImageBitmap(listBitmap);
        }

        if ((mPOIModel instanceof ParkingSite)) {

            ParkingSite parkingSite = (ParkingSite) mPOIModel;

            vTitleTextView.setText(parkingSite.getTitle());
            updateViewAccordingToDistance();

            Bitmap categoryBitmap = ParkingHelper.getCategoryIcon(parkingSite.getCategory(), getResources(), getContext().getPackageName());

            // 1 = monthly price option
            String price = ParkingEngine.getInstance().getParkingPriceOption() == 1 ? parkingSite.getFormattedPricePerMonth() : parkingSite.getFormattedPricePerHour();

            vRightContentContainterTextView.setVisibility(VISIBLE);
            vRightContentContainterTextView.setText(price);
            // ParkingSite rows show the plain category bitmap, not the cached composite.
            vIconImageView.setImageBitmap(categoryBitmap);


            ParkingSite.ParkenUtilisationStatus utilisationStatus = parkingSite.getUtilisationStatus();

            // A known free-space count shows as, for example, "12 frei"; without a count the label
            // falls back to the hasFreeSpaces flag. Only FREE and FULL change the colour, so any
            // other status keeps the label's current colour.
            if (parkingSite.getUtilization() != null && utilisationStatus != ParkingSite.ParkenUtilisationStatus.UNKNOWN) {
                if (parkingSite.getUtilization().getFreeSpaces() != null) {
                    vAvailableSpotsLabel.setText(parkingSite.getUtilization().getFreeSpaces() + " frei");
                } else if (parkingSite.getUtilization().hasFreeSpaces()) {
                    vAvailableSpotsLabel.setText("mehrere frei");
                } else {
                    vAvailableSpotsLabel.setText("alle belegt");
                }

                if (utilisationStatus == ParkingSite.ParkenUtilisationStatus.FREE) {
                    vAvailableSpotsLabel.setTextColor(getContext().getResources().getColor(R.color.parking__utilisation_green));
                } else if (utilisationStatus == ParkingSite.ParkenUtilisationStatus.FULL) {
                    vAvailableSpotsLabel.setTextColor(getContext().getResources().getColor(R.color.parking__utilisation_red));
                }
            } else {
                // Clears the label so no stale count remains when utilization is missing or the
                // status is UNKNOWN.
                vAvailableSpotsLabel.setText(null);
            }

            if (parkingSite.hasVorteilspartner()) {
                vIconPartnerCapImageView.setImageResource(R.drawable.oeamtclib__list_item_partner_cap);
            } else {
                // Resource id 0 removes the partner cap image.
                vIconPartnerCapImageView.setImageResource(0);
            }
        }

        // Set for every model type, including ones neither branch handles.
        vIconImageView.setContentDescription(getContext().getString(R.string.parking__parking_list_item_icon_content_description));
    }


    @Override
    protected void updateViewAccordingToDistance() {
        // Set the subtitle again according to the current distance.
        String distance = null;

        if (mPOIModel instanceof WidgetParking) {

            WidgetParking widgetParking = (WidgetParking) mPOIModel;

            if (mLastReportedLocation != null) {
                distance = DistanceCalculator.calculateDistance(mPOIModel, mLastReportedLocation);
            }
            // A non-null multiline address chooses between "<distance> - <street>" and the
            // distance alone.
            if (distance != null) {
                if (widgetParking.getAddressMultilineFormatted() != null) {
                    vSubtitleTextView.setText(new StringBuilder(distance).append(" - ").append(widgetParking.getStreet()));
                } else {
                    vSubtitleTextView.setText(distance);
                }
            } else {
                // Without a distance the street is shown only when non-empty; otherwise the
                // subtitle keeps its previous text, as the city line below does when the city is
                // null.
                if (!widgetParking.getStreet().isEmpty()) {
                    vSubtitleTextView.setText(widgetParking.getStreet());
                }
            }

            String city = null;

            if (widgetParking.getPostalCodeCityFormatted() != null) {
                city = widgetParking.getPostalCodeCityFormatted();
            }
            if (city != null) {
                vSubsubtitleTextView.setText(city);
            }
        }


        if (mPOIModel instanceof ParkingSite) {

            ParkingSite parkingSite = (ParkingSite) mPOIModel;

            if (mPOIModel != null && mLastReportedLocation != null) {
                distance = DistanceCalculator.calculateDistance(mPOIModel, mLastReportedLocation);
            }

            if (distance != null) {
                if (parkingSite.getAddressMultilineFormatted() != null) {
                    vSubtitleTextView.setText(new StringBuilder(distance).append(" - ").append(parkingSite.getStreet()));
                } else {
                    vSubtitleTextView.setText(distance);
                }
            } else {
                // Unlike the widget branch, this checks the street for null rather than for
                // emptiness.
                if (parkingSite.getStreet() != null) {
                    vSubtitleTextView.setText(parkingSite.getStreet());
                }
            }

            String city = null;

            if (parkingSite.getPostalCodeCityFormatted() != null) {
                city = parkingSite.getPostalCodeCityFormatted();
            }
            if (city != null) {
                vSubsubtitleTextView.setText(city);
            }
        }
    }

    /**
     * Returns the widget icon composed onto the base icon; it builds the base and its inset bounds
     * on first use and serves repeat keys from sListItemCache.
     */
    private Bitmap createListItem(String cacheKey, Bitmap iconBitmap) {

        if (sListItemBaseIcon == null) {
            sListItemBaseIcon = BitmapFactory.decodeResource(getResources(), R.drawable.parking__category_icon_none);
            int size = sListItemBaseIcon.getWidth();
            // With a 100 px base icon, halfOffset is 10 and dimension is 80 + 10 = 90, so the
            // category icon is drawn inset 10 px on each side. Because this block runs once, these
            // bounds serve all rows.
            int halfOffset = (int) (size / 10.0f);
            int dimension = (int) ((size * 4 / 5.0f) + size / 10.0f);

            sCategoryBounds = new Rect(halfOffset, halfOffset, dimension, dimension);
        }

        Bitmap returnItem = sListItemCache.get(cacheKey);
        if (returnItem == null) {
            // Drawing goes onto a mutable ARGB_8888 copy, since a Canvas needs a mutable bitmap
            // and the shared base must stay untouched for later keys.
            returnItem = sListItemBaseIcon.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(returnItem);
            // A null source rect scales the whole category bitmap into sCategoryBounds.
            canvas.drawBitmap(iconBitmap, null, sCategoryBounds, null);
            sListItemCache.put(cacheKey, returnItem);
        }

        return returnItem;
    }
}
