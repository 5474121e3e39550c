/*
 * Renders one row of the partners list on top of the shared POI row, and adds a discount label to
 * the row's right content container. The row model can be one of three partner types.
 * updateViewAccordingToModel fills the icon, title and discount from whichever type matches, then
 * calls updateViewAccordingToDistance to write the subtitle and second subtitle lines. Both
 * methods read the model, location and child views held by the parent row, so with no model set
 * they change nothing beyond the parent's own update.
 */
package at.talvenex.subapppartners.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import at.talvenex.poi.util.DistanceCalculator;
import at.talvenex.poi.view.POIListItemView;
import at.talvenex.subapppartners.R;
import at.talvenex.subapppartners.backend.engines.PartnersPartner;
import at.talvenex.subapppartners.backend.engines.PartnersPartnerListitem;
import at.talvenex.subapppartners.backend.engines.WidgetPartnersPartner;

import com.squareup.picasso.Picasso;

public class PartnersListItemView extends POIListItemView
{

    /**
     * Label for the discount or short partner comment. It is built in code and appended to the
     * parent's right container, and each model update that matches a partner type makes it visible
     * and sets its text.
     */
    private final TextView vDiscountView;

    public PartnersListItemView(Context context)
    {
        super(context);

        vDiscountView = new TextView(context);
        // The size is given in pixels because getDimension already converts the dimension resource
        // to pixels; passing it as sp would scale it a second time.
        vDiscountView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                  getResources().getDimension(R.dimen.partners__listitem_discount_text_size));
        vDiscountView.setTextColor(getResources().getColor(R.color.black));
        vDiscountView.setBackgroundResource(R.drawable.partners__listitem_discount_text_background);
        // Icons keep their aspect ratio and are only scaled down to fit, matching the centerInside
        // used for loaded logos.
        vIconImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // Padding is 4 dp horizontally and 2 dp vertically, converted to pixels; at density 2.75
        // this gives 11 and 5 px.
        int leftRightPadding = PartnersListItemView.pxFromDp(context, 4);
        int topBottompadding = PartnersListItemView.pxFromDp(context, 2);
        vDiscountView.setPadding(leftRightPadding, topBottompadding, leftRightPadding, topBottompadding);

        vRightContentContainer.addView(vDiscountView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Multiplies dp by the screen density and truncates toward zero instead of rounding, e.g. 2 dp
     * at density 2.75 gives 5.5, returned as 5.
     */
    public static int pxFromDp(final Context context,
                               final int dp)
    {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }

    @Override
    protected void updateViewAccordingToModel()
    {
        // The parent fills its generic parts first. The three type checks below are separate ifs,
        // so each matching branch runs in order, and a later branch overrides text set by an
        // earlier one.
        super.updateViewAccordingToModel();
        if (mPOIModel instanceof WidgetPartnersPartner)
        {
            WidgetPartnersPartner partner = (WidgetPartnersPartner) mPOIModel;
            // Looks up the category icon by its resource name in this app's package, so the name
            // the model returns must match a drawable resource.
            int resID = getResources().getIdentifier(partner.getIconForCategory(), "drawable", getContext().getPackageName());
            Drawable icon = getResources().getDrawable(resID);
            vIconImageView.setImageDrawable(icon);
            vIconImageView.setContentDescription(partner.getIconDescriptionForCategory());
            vTitleTextView.setText(partner.getName());
            // Subtitle lines depend on the model type too, so they are refreshed here after the
            // title.
            updateViewAccordingToDistance();

            // This text is shown when the partner has no short information; otherwise the short
            // comment replaces it. The other two branches follow the same rule.
            String discount = "%€";
            if (partner.hasShortParnterInformation())
            {
                discount = partner.getShortComment();
            }
            vDiscountView.setVisibility(View.VISIBLE);
            vDiscountView.setText(discount);

        }

        if (mPOIModel instanceof PartnersPartnerListitem)
        {
            final PartnersPartnerListitem partner = (PartnersPartnerListitem) mPOIModel;

            // Both the logo and its URL must be present before loading; if either is missing, the
            // fallback branch runs.
            if (partner.logo() != null && partner.logo().url() != null)
            {
                // Loads the logo asynchronously, resizes it to the list item dimensions and fits
                // it inside them; on failure the error drawable is shown.
                Picasso.get()
                       .load(partner.logo().url())
                       .resizeDimen(R.dimen.partners__listitem_image_dimension_width,
                                    R.dimen.partners__listitem_image_dimension_heigth)
                       .centerInside()
                       .error(R.drawable.partners__list_item_icon_load_error_icon)
                       .into(vIconImageView);
            }
            else
            {
                // Cancelling first keeps an earlier pending load for this ImageView from finishing
                // later and replacing the fallback icon.
                Picasso.get().cancelRequest(vIconImageView);
                vIconImageView.setImageResource(R.drawable.partners__list_item_icon_load_error_icon);
            }

            // This type uses a fixed content description instead of one based on its category.
            vIconImageView.setContentDescription(getContext().getString(R.string.partners__partner_item_icon_default_content_description));
            vTitleTextView.setText(partner.name());
            updateViewAccordingToDistance();

            String discount = "%€";
            if (partner.hasShortParnterInformation())
            {
                discount = partner.partnerInformation().comment();
            }
            vDiscountView.setVisibility(View.VISIBLE);
            vDiscountView.setText(discount);
        }

        if (mPOIModel instanceof PartnersPartner)
        {
            final PartnersPartner partner = (PartnersPartner) mPOIModel;
            // For this type the category icon name and its description come from static lookups on
            // the partner's type.
            int resID = getResources().getIdentifier(PartnersPartner.getIconForCategory(partner.type()), "drawable", getContext().getPackageName());
            Drawable icon = getResources().getDrawable(resID);
            vIconImageView.setImageDrawable(icon);
            vIconImageView.setContentDescription(PartnersPartner.getIconDescriptionForCategory(partner.type()));

            String partnerName = partner.name();

            // in case service returns partner without name
            if (partnerName == null || partnerName.isEmpty())
            {
                partnerName = partner.getTitle();
            }

            vTitleTextView.setText(partnerName);
            updateViewAccordingToDistance();

            String discount = "%€";
            if (partner.hasShortParnterInformation())
            {
                discount = partner.partnerInformation().comment();
            }
            vDiscountView.setVisibility(View.VISIBLE);
            vDiscountView.setText(discount);

        }


    }

    @Override
    protected void updateViewAccordingToDistance()
    {

        // Stays null when no model or no location is known, and the subtitle then shows the
        // address alone.
        String distance = null;
        if (mPOIModel != null && mLastReportedLocation != null)
        {
            distance = DistanceCalculator.calculateDistance(mPOIModel, mLastReportedLocation);
        }

        if (mPOIModel instanceof PartnersPartnerListitem)
        {
            final PartnersPartnerListitem spartner = (PartnersPartnerListitem) mPOIModel;

            if (spartner.address() != null)
            {
                StringBuilder adr = new StringBuilder();
                adr.append(spartner.address().getFormattedAddress());

                if (distance != null)
                {
                    // Both inserts go at index 0, so the separator goes in first and the distance
                    // then lands before it: distance D and address A give "D - A".
                    adr.insert(0, " - ");
                    adr.insert(0, distance);
                    vSubtitleTextView.setText(adr.toString());
                }
                else
                {
                    vSubtitleTextView.setText(adr.toString());
                }

                // The second subtitle is only written when a postal code and city string exists;
                // otherwise its previous text is kept.
                if (spartner.address().getPostalCodeAndCity() != null)
                {
                    vSubsubtitleTextView.setText(spartner.address().getPostalCodeAndCity());
                }
            }
        }

        if (mPOIModel instanceof PartnersPartner)
        {
            final PartnersPartner spartner = (PartnersPartner) mPOIModel;

            if (spartner.address() != null)
            {
                StringBuilder adr = new StringBuilder();
                adr.append(spartner.address().getFormattedAddress());

                if (distance != null)
                {
                    adr.insert(0, " - ");
                    adr.insert(0, distance);
                    vSubtitleTextView.setText(adr.toString());
                }
                else
                {
                    vSubtitleTextView.setText(adr.toString());
                }

                if (spartner.address().getPostalCodeAndCity() != null)
                {
                    vSubsubtitleTextView.setText(spartner.address().getPostalCodeAndCity());
                }
            }
        }

        // Widget partners show no distance: street and house number go to the subtitle, and postal
        // code and city go below it.
        if (mPOIModel instanceof WidgetPartnersPartner)
        {
            final WidgetPartnersPartner spartner = (WidgetPartnersPartner) mPOIModel;

            vSubtitleTextView.setText(spartner.getStreetAndHouseNumber());
            vSubsubtitleTextView.setText(spartner.getPostalCodeAndCity());

        }
    }
}
