/*
 * Shows a partner discount's detail text with an optional bottom divider. After the base class
 * stores the model, setPOIModel hands this view and the model to the setup handler, which can fill
 * the text and show the divider through the public methods.
 */
package at.talvenex.poi.details.sections;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import at.talvenex.poi.R;
import at.talvenex.poi.poimodel.POIModel;

public class PartnerDiscountDescriptionSectionView extends POISectionView
{
    private final TextView mVorteilDetailTextView;
    /**
     * Typed as this class's own nested interface and hides the base class's handler field; it is a
     * different type from the same-named interface in PartnerDiscountSectionView.
     */
    private PartnerDiscountSectionViewSetupHandler mSetupHandler;
    private final ImageView mBottomDivider;

    public void setSetupHandler(final PartnerDiscountSectionViewSetupHandler setupHandler)
    {
        mSetupHandler = setupHandler;
    }

    public PartnerDiscountDescriptionSectionView(final Context context)
    {
        this(context, null);
    }

    public PartnerDiscountDescriptionSectionView(final Context context, final AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public PartnerDiscountDescriptionSectionView(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.poi_detail__partner_discount_description_section_view, this, true);
        mVorteilDetailTextView = findViewById(R.id.poi_detail_partner_discount_section_detail);
        mBottomDivider = findViewById(R.id.bottom_divider);
    }

    public void setVorteilDetailText(final String vorteilDetailText)
    {
        mVorteilDetailTextView.setText(vorteilDetailText);
    }

    public void showBottomDivider()
    {
        // Only shows the divider; no method in this class hides it again, so once called it stays
        // visible.
        mBottomDivider.setVisibility(VISIBLE);
    }

    @Override
    public void setPOIModel(final POIModel model)
    {
        super.setPOIModel(model);

        if (mSetupHandler != null)
        {
            mSetupHandler.onSetup(this, mModel);
        }
    }

    public interface PartnerDiscountSectionViewSetupHandler
    {
        void onSetup(PartnerDiscountDescriptionSectionView sectionView, POIModel model);
    }
}
