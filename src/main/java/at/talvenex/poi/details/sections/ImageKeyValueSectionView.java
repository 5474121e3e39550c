/*
 * Shows a section with an image, a title, an optional subtitle, optional free text and a divider.
 * The title is wired to report taps through OnViewClickedListener with the TITLE identifier, and
 * enableClick switches its clickable state and gives it a pressed-state background. Setters for
 * subtitle and free text show their view for non-null text and hide it for null. A setup handler
 * set before setPOIModel receives this view and the model so it can fill these in.
 */
package at.talvenex.poi.details.sections;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.talvenex.poi.R;
import at.talvenex.poi.poimodel.POIModel;

public class ImageKeyValueSectionView extends POISectionView {

    private ImageView mImageView;
    private ImageView mDivider;
    private TextView mTitleTextView;
    private TextView mSubTitleTextView;
    private TextView mFreeTextTextView;
    private ImageKeyValueSectionViewSetupHandler mSetupHandler;
    /**
     * Read at click time by the title's click callback, so it may be set after construction; null
     * makes title taps do nothing.
     */
    private OnViewClickedListener onViewClickedListener;

    public ImageKeyValueSectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public ImageKeyValueSectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.poi_detail__image_key_value_section_view, this, true);
        mTitleTextView = (TextView) findViewById(R.id.poi_detail_image_key_value_section_title);
        mSubTitleTextView = (TextView) findViewById(R.id.poi_detail_image_key_value_section_sub_title);
        mFreeTextTextView = (TextView) findViewById(R.id.poi_detail_image_key_value_section_freetext);
        mImageView = (ImageView) findViewById(R.id.poi_detail_image_key_value_section_image);
        mDivider = (ImageView) findViewById(R.id.divider);

        // setOnClickListener also makes the title clickable, so taps are reported from
        // construction on until enableClick(false) turns clicking off.
        mTitleTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickedListener != null) {
                    onViewClickedListener.onViewClicked(ClickedViewIdentifier.TITLE, v);
                }
            }
        });

        // The empty listener still makes the free-text view clickable, so taps on it are consumed
        // here without reaching any callback.
        mFreeTextTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


    }

    public ImageKeyValueSectionView(Context context) {
        this(context, null);
    }

    @SuppressWarnings("UnusedDeclaration")
    public void setSetupHandler(ImageKeyValueSectionViewSetupHandler mSetupHandler) {
        this.mSetupHandler = mSetupHandler;
    }

    public void setOnViewClickedListener(OnViewClickedListener onViewClickedListener) {
        this.onViewClickedListener = onViewClickedListener;
    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    public void setSubtitle(String title) {
        // Hiding first and showing only for non-null text means a null title hides the subtitle
        // and an earlier text stays but is not displayed.
        mSubTitleTextView.setVisibility(GONE);
        if (title != null) {
            mSubTitleTextView.setVisibility(VISIBLE);
            mSubTitleTextView.setText(title);
        }

    }
    
    public void setSubtitleColor(int color) {
    	mSubTitleTextView.setTextColor(color);
    	
    }
    
    public void enableClick(boolean enable) {
    	// Turning clicks off only clears clickable; a background set by an earlier
    	// enableClick(true) stays in place.
    	mTitleTextView.setClickable(enable);
    	if (enable) {
            mTitleTextView.setBackgroundResource(R.drawable.talvenex__button_bg_statelist);
    	}
    }

    @SuppressWarnings("UnusedDeclaration")
    public TextView getTitle() {
        return mTitleTextView;
    }

    public void setImage(Drawable image) {
        mImageView.setImageDrawable(image);
    }

    @SuppressWarnings("UnusedDeclaration")
    public void setFreeText(String text) {
        if (text != null) {
            mFreeTextTextView.setVisibility(VISIBLE);
            mFreeTextTextView.setText(text);
        } else {
            mFreeTextTextView.setVisibility(GONE);
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    public void setFreeText(String text, int horizontalGravity, int topMargin) {
        // The cast requires the free-text view's parent to be a LinearLayout, otherwise a
        // ClassCastException is thrown; the margin is changed on the existing params object rather
        // than through setLayoutParams.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFreeTextTextView.getLayoutParams();
        layoutParams.topMargin = topMargin;
        mFreeTextTextView.setGravity(horizontalGravity);
        // Gravity and margin are applied before the shared setter, so they hold whether the text
        // is shown or hidden.
        setFreeText(text);
    }

    @Override
    public void setPOIModel(POIModel model) {
        // Base class first, then the handler, if set, gets this view and mModel.
        super.setPOIModel(model);
        if (mSetupHandler != null) {
            mSetupHandler.onSetup(this, mModel);
        }
    }

    public void hideDivider() {
        // INVISIBLE keeps the divider's space in the layout, so hiding it does not shift the views
        // around it.
        mDivider.setVisibility(INVISIBLE);
    }

    @SuppressWarnings("UnusedParameters")
    public interface ImageKeyValueSectionViewSetupHandler {
        void onSetup(ImageKeyValueSectionView view, POIModel model);
    }

    @SuppressWarnings("UnusedParameters")
    public interface OnViewClickedListener {
        void onViewClicked(ClickedViewIdentifier viewIdentifier, View view);
    }

    @SuppressWarnings("unused")
    public enum ClickedViewIdentifier {
        TITLE,
        FREETEXT
    }

}
