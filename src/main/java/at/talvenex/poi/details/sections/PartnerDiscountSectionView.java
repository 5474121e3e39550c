/*
 * Shows a partner discount's short text and image and reports taps on the image through a
 * no-argument callback. The constructor inflates the layout, finds both views and attaches one
 * click handler to the image. That handler checks for the callback at tap time, so the callback
 * can be set or cleared later. setPOIModel lets the base class store the model, then passes this
 * view and the model to the optional setup handler to fill text and image.
 */
package at.talvenex.poi.details.sections;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import at.talvenex.poi.R;
import at.talvenex.poi.poimodel.POIModel;

public class PartnerDiscountSectionView extends POISectionView
{
    private final TextView mVorteilTextView;
    private final ImageView mImageView;
    /**
     * Hides the base class's handler field; its nested interface shares its name with the one in
     * PartnerDiscountDescriptionSectionView, but the two are separate types.
     */
    private PartnerDiscountSectionViewSetupHandler mSetupHandler;

    private OnVorteilsPartnerImageClickListener mVorteilsPartnerImageClickListener;

    public void setVorteilsPartnerImageClickListener(final OnVorteilsPartnerImageClickListener vorteilsPartnerImageClickListener)
    {
        mVorteilsPartnerImageClickListener = vorteilsPartnerImageClickListener;
    }

    public void setSetupHandler(final PartnerDiscountSectionViewSetupHandler setupHandler)
    {
        mSetupHandler = setupHandler;
    }

    public PartnerDiscountSectionView(final Context context)
    {
        this(context, null);
    }

    public PartnerDiscountSectionView(final Context context, final AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public PartnerDiscountSectionView(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.poi_detail__partner_discount_section_view, this, true);
        mVorteilTextView = findViewById(R.id.poi_detail_partner_discount_section_text);
        mImageView = findViewById(R.id.poi_detail_partner_discount_section_image);

        mImageView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                // With no callback set, tapping the image does nothing.
                if (mVorteilsPartnerImageClickListener != null)
                {
                    mVorteilsPartnerImageClickListener.onVorteilsPartnerImageClick();
                }
            }
        });
    }

    public void setVorteil(final String vorteil)
    {
        mVorteilTextView.setText(vorteil);
    }

    public void setImage(final Drawable drawable)
    {
        mImageView.setImageDrawable(drawable);

    }

    @Override
    public void setPOIModel(final POIModel model)
    {
        super.setPOIModel(model);

        if (mSetupHandler != null)
        {
            // mModel here is the model just stored by super.setPOIModel.
            mSetupHandler.onSetup(this, mModel);
        }
    }

    public interface PartnerDiscountSectionViewSetupHandler
    {
        void onSetup(PartnerDiscountSectionView sectionView, POIModel model);
    }

    public interface OnVorteilsPartnerImageClickListener
    {
        void onVorteilsPartnerImageClick();
    }
}
