/*
 * Shows a parking-prices section made of a clickable title, an image, a divider and an inner
 * container that stacks other section views as rows. The constructor inflates the layout into this
 * view and caches the child views that every later setter uses. When a model is assigned through
 * setPOIModel, an optional setup handler receives this view and the model so outside code can fill
 * the title, image and rows. Title taps go to an optional listener.
 */
package at.talvenex.subappparking.details.sections;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import at.talvenex.poi.details.LinearPOIDetailSectionContainer;
import at.talvenex.poi.details.sections.POISectionView;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.subappparking.R;

public class ParkingPricesSectionView extends POISectionView {

    /**
     * Only setPOIModel calls made after this one run the handler; it is not run for a model that
     * was already set.
     */
    public void setSetupHandler(ParkingPricesSectionViewSetupHandler pParkingPricesSectionViewSetupHandler) {
        mSetupHandler = pParkingPricesSectionViewSetupHandler;
    }

    public interface ParkingPricesSectionViewSetupHandler {
        void onSetup(ParkingPricesSectionView pView, POIModel pModel);
    }

    private ParkingPricesSectionViewSetupHandler mSetupHandler;
    private final TextView mTitleTextView;

    private OnTitleClickedListener onTitleClickedListener;
    private final LinearPOIDetailSectionContainer vSectionContainerView;
    private final ImageView mDivider;
    private final ImageView mImageView;

    public interface OnTitleClickedListener {
        void onTitleClicked();
    }

    public void setOnTitleClickedListener(OnTitleClickedListener pOnTitleClickedListener) {
        onTitleClickedListener = pOnTitleClickedListener;
    }

    public ParkingPricesSectionView(Context context) {
        this(context, null);
    }

    public ParkingPricesSectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParkingPricesSectionView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attaching to this view makes the inflated layout its children, which the findViewById
        // lookups below depend on.
        LayoutInflater.from(context).inflate(R.layout.poi_detail__parking_prices_section_view, this, true);

        this.mTitleTextView = (TextView) this.findViewById(R.id.poi_detail_parking_prices_section_title);
        this.mDivider = findViewById(R.id.divider);
        this.mTitleTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onTitleClickedListener != null) {
                    onTitleClickedListener.onTitleClicked();
                }
            }
        });

        this.mImageView = (ImageView) this.findViewById(R.id.poi_detail_parking_prices__section_image);
        this.vSectionContainerView = (LinearPOIDetailSectionContainer) this.findViewById(R.id.parking_prices_section_content_container);
    }

    /**
     * Rows are appended to the inner container in call order, and nothing in this class removes
     * them.
     */
    public void addRow(POISectionView section) {
        vSectionContainerView.addSection(section);
    }

    public void showDivider() {
        mDivider.setVisibility(View.VISIBLE);
    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    /**
     * Returns the view itself so callers can restyle it; replacing its click listener would bypass
     * OnTitleClickedListener.
     */
    public TextView getTitle() {
        return mTitleTextView;
    }

    public void setImage(Drawable drawable) {
        mImageView.setImageDrawable(drawable);
    }

    @Override
    public void setPOIModel(POIModel pModel) {
        super.setPOIModel(pModel);
        // The handler gets the inherited mModel field, read after the super call, not the pModel
        // argument.
        if (this.mSetupHandler != null) {
            this.mSetupHandler.onSetup(this, this.mModel);
        }
    }
}
