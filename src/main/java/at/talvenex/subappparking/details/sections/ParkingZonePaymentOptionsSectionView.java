/*
 * Renders one payment option for a parking zone: a name, an optional description, a partner label,
 * an action button, and a top and a bottom divider. The constructor inflates the layout, caches
 * the child views and wires the button to an optional listener. Callers configure the row through
 * setters and show/hide methods. The description hides itself when empty, while the button and the
 * partner label are only ever made visible here, so their starting visibility comes from the
 * layout.
 */
package at.talvenex.subappparking.details.sections;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import at.talvenex.poi.details.sections.POISectionView;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.subappparking.R;

import com.zalroto.common.utils.Strings;

public class ParkingZonePaymentOptionsSectionView extends POISectionView {

    /**
     * Receives button taps; while no listener is set, taps do nothing.
     */
    public static interface OnButtonClickedListener {
        public void onButtonClicked();
    }

    private TextView mNameTextView;
    private TextView mDescriptionTextView;
    private TextView mPartnerTextView;
    private ImageView mDivider, mBottomDivider;
    private AppCompatButton mButtonView;

    private OnButtonClickedListener mOnButtonClickedListener;

    public void setOnButtonClickedListener(OnButtonClickedListener pOnButtonClickedListener) {
        mOnButtonClickedListener = pOnButtonClickedListener;
    }

    public ParkingZonePaymentOptionsSectionView(Context context) {
        this(context, null);
    }

    public ParkingZonePaymentOptionsSectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParkingZonePaymentOptionsSectionView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.poi_detail__parking_zone_payment_options_section_view, this, true);

        mNameTextView = (TextView) findViewById(R.id.poi_detail_payment_option_name);
        mDescriptionTextView = (TextView) findViewById(R.id.poi_detail_payment_option_description);
        mPartnerTextView = (TextView) findViewById(R.id.poi_detail_payment_option_partner);
        // The layout element must be an AppCompatButton or a subclass of it, or this cast throws
        // ClassCastException.
        mButtonView = (AppCompatButton) findViewById(R.id.poi_detail_payment_option_button);

        mButtonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnButtonClickedListener != null) {
                    mOnButtonClickedListener.onButtonClicked();
                }
            }
        });

        mDivider = findViewById(R.id.divider);
        mBottomDivider = findViewById(R.id.bottom_divider);
    }

    @Override
    public void setPOIModel(POIModel pModel) {
        super.setPOIModel(pModel);
    }

    public void setName(String pName) {
        mNameTextView.setText(pName);
    }

    public void setDescription(String pDescription) {
        // Hiding first and showing only when Strings.isNeitherNullNorEmpty accepts the text means
        // a reused row never keeps an old description: setDescription("Card") followed by
        // setDescription("") leaves the view GONE.
        mDescriptionTextView.setVisibility(View.GONE);
        if (Strings.isNeitherNullNorEmpty(pDescription)) {
            mDescriptionTextView.setVisibility(View.VISIBLE);
            mDescriptionTextView.setText(pDescription);
        }
    }

    public void showButton() {
        mButtonView.setVisibility(View.VISIBLE);
    }

    /**
     * Setting the text does not make the button visible; showButton does that.
     */
    public void setButtonText(String pButtonText) {
        mButtonView.setText(pButtonText);
    }

    /**
     * INVISIBLE keeps the top divider's space in the layout, whereas hideBottomDivider uses GONE
     * and removes the bottom divider's space.
     */
    public void hideDivider() {
        mDivider.setVisibility(View.INVISIBLE);
    }

    public void hideBottomDivider() {
        mBottomDivider.setVisibility(View.GONE);
    }

    public void showBottomDivider() {
        mBottomDivider.setVisibility(View.VISIBLE);
    }

    public void showPartner() {
        mPartnerTextView.setVisibility(View.VISIBLE);
    }
}
