/*
 * A POI detail section for one parking payment option: name, optional description, a partner
 * label, an action button and two dividers. Callers configure it after construction through
 * setters and show/hide methods. Button taps go to a single listener that may be absent.
 */
package at.talvenex.android.common.poi.detail.sections;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import at.talvenex.android.oeamtclib.R;
import at.talvenex.poi.details.sections.POISectionView;
import at.talvenex.poi.poimodel.POIModel;

import com.zalroto.common.utils.Strings;

public class ParkingZonePaymentOptionsSectionView extends POISectionView {

	private OnButtonClickedListener mOnButtonClickedListener;

    private TextView mNameTextView;
    private TextView mDescriptionTextView;
    private TextView mPartnerTextView;
    private AppCompatButton mButtonView;
    private ImageView mDivider;
    private ImageView mBottomDivider;

	/**
	 * Replaces any earlier listener; passing null silences the button.
	 */
	public void setOnButtonClickedListener(OnButtonClickedListener onParkingTicketBookSectionViewClickListener) {
		mOnButtonClickedListener = onParkingTicketBookSectionViewClickListener;
	}

    public ParkingZonePaymentOptionsSectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParkingZonePaymentOptionsSectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.poi_detail__parking_zone_payment_options_section_view, this, true);
        mNameTextView = findViewById(R.id.poi_detail_payment_option_name);
        mDescriptionTextView = findViewById(R.id.poi_detail_payment_option_description);
        mPartnerTextView = findViewById(R.id.poi_detail_payment_option_partner);
        mButtonView = findViewById(R.id.poi_detail_payment_option_button);
        // Only the button reacts to taps, and taps are dropped while no listener is set.
        mButtonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnButtonClickedListener!=null)
                    mOnButtonClickedListener.onButtonClicked();
            }
        });
        // divider
        mDivider = findViewById(R.id.divider);
		mBottomDivider = findViewById(R.id.bottom_divider);
    }

    public ParkingZonePaymentOptionsSectionView(Context context) {
        this(context, null);
    }

	@Override
	public void setPOIModel(POIModel poiModel) {
		super.setPOIModel(poiModel);
	}

	public void setName(String name) {
        mNameTextView.setText(name);
    }

    public void setDescription(String description) {
        // Hidden first so that a null or empty description after an earlier non-empty one clears
        // the line instead of leaving the old text showing.
        mDescriptionTextView.setVisibility(View.GONE);
        if(Strings.isNeitherNullNorEmpty(description)) {
            mDescriptionTextView.setVisibility(View.VISIBLE);
            mDescriptionTextView.setText(description);
        }
    }

    public void showButton() {
        mButtonView.setVisibility(View.VISIBLE);
    }

    public void setButtonText(String text) {
        mButtonView.setText(text);
    }

    public void hideDivider() {
        // INVISIBLE keeps the divider's space in the layout, whereas the bottom divider uses GONE
        // and collapses.
        mDivider.setVisibility(View.INVISIBLE);
    }

	public void hideBottomDivider() {
		mBottomDivider.setVisibility(View.GONE);
	}

	public void showBottomDivider() {
		mBottomDivider.setVisibility(View.VISIBLE);
	}

	public void showPartner() {
		// Nothing in this class hides the partner label again.
		mPartnerTextView.setVisibility(VISIBLE);
	}


	public interface OnButtonClickedListener {
		void onButtonClicked();
	}
}
