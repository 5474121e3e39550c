/*
 * Builds the detail section for fuel prices: a container of rows plus an image, a fuel image, a
 * divider, a header, a header description and a footer, all inflated from one layout. The content
 * comes from outside. The caller registers a setup handler, and each time a POI model is set the
 * handler receives this view and the model. The handler then fills the view through the setters
 * and addRow. A handler registered after setPOIModel is not called until the next model is set.
 */
package at.talvenex.subappfuel.details.sections;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.talvenex.poi.details.LinearPOIDetailSectionContainer;
import at.talvenex.poi.details.sections.POISectionView;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.subappfuel.R;

public class FuelPricesSectionView extends POISectionView {

    /**
     * Callback that fills the section; it is called from setPOIModel after the base class call.
     */
    public interface FuelPricesSectionViewSetupHandler {
        void onSetup(FuelPricesSectionView view, POIModel model);
    }

    private final LinearPOIDetailSectionContainer vSectionContainerView;

    private ImageView vBottomDivider;
    private ImageView vImageView;
    private ImageView vFuelImageView;
    private FuelPricesSectionViewSetupHandler mSetupHandler;
    private RelativeLayout vFooterTextViewContainer;
    private RelativeLayout vHeaderTextViewContainer;
    private TextView vFooterTextview;
    private TextView vHeaderTextView;
    private TextView vHeaderDescriptionTextView;

    public FuelPricesSectionView(Context context) {
        this(context, null);
    }


    public FuelPricesSectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setSetupHandler(FuelPricesSectionViewSetupHandler setupHandler) {
        mSetupHandler = setupHandler;
    }

    public FuelPricesSectionView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true makes the layout's views children of this view, so the
        // findViewById lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.poi_detail__fuel_prices_section_view, this, true);

        vSectionContainerView = (LinearPOIDetailSectionContainer) findViewById(R.id.fuel_prices_section_content_container);

        vImageView = (ImageView) findViewById(R.id.poi_detail_fuel_prices_section_image);

        vFuelImageView = (ImageView) findViewById(R.id.poi_detail_econtrol_fuel_image);

        vBottomDivider = (ImageView) findViewById(R.id.bottomDivider);

        vFooterTextview = (TextView) findViewById(R.id.poi_detail_fuel_prices_section_footer);
        vHeaderTextView = (TextView) findViewById(R.id.poi_detail_fuel_prices_section_header);
        vHeaderDescriptionTextView = (TextView) findViewById(R.id.poi_detail_fuel_prices_section_header_description);
        vHeaderTextViewContainer = (RelativeLayout) findViewById(R.id.poi_detail_fuel_prices_section_header_container);
        vFooterTextViewContainer = (RelativeLayout) findViewById(R.id.poi_detail_fuel_prices_section_footer_container);

    }

    public void setImage(Drawable image) {
        vImageView.setImageDrawable(image);
    }

    /**
     * The divider is only ever made visible here; this class has no method that hides it again.
     */
    public void showDivider() {
        vBottomDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the specific fuel image
     */
    public void hideFuelImage() {

        vFuelImageView.setVisibility(View.GONE);
    }

    /**
     * A null text hides the whole footer container. A non-null text sets the text but does not
     * make a hidden container visible again, so once hidden the footer stays hidden.
     */
    public void setFooter(String text) {

        if (text != null) {
            vFooterTextview.setText(text);
        } else
            vFooterTextViewContainer.setVisibility(GONE);
    }

    /**
     * Same rule as setFooter: null hides the header container, and a later non-null text does not
     * show it again.
     */
    public void setHeader(String text) {
        if (text != null) {
            vHeaderTextView.setText(text);
        } else
            vHeaderTextViewContainer.setVisibility(GONE);
    }

    /**
     * Null hides only the description text view itself, not the header container around it.
     */
    public void setHeaderDescription(String text) {
        if (text != null) {
            vHeaderDescriptionTextView.setText(text);
        } else
            vHeaderDescriptionTextView.setVisibility(GONE);
    }

    /**
     * Rows are appended to the section container in call order.
     */
    public void addRow(POISectionView sectionRow) {
        vSectionContainerView.addSection(sectionRow);
    }

    @Override
    public void setPOIModel(POIModel model) {
        super.setPOIModel(model);

        // The handler is given the base class's mModel field rather than the argument; without a
        // handler the section keeps only what the layout and earlier setter calls provide.
        if (mSetupHandler != null) {
            mSetupHandler.onSetup(this, mModel);
        }
    }
}
