/*
 * Builds a list section: an optional header, a container of row views, an optional footer, an
 * image and a divider. Rows are POISectionView instances handed one at a time to the
 * LinearPOIDetailSectionContainer through addRow. Header and footer setters show their whole
 * container for non-null text and hide it for null. Fields are protected so subclasses can reach
 * the inner views, and a setup handler set before setPOIModel receives this view and the model so
 * it can add rows and set text.
 */
package at.talvenex.poi.details.sections;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.talvenex.poi.R;
import at.talvenex.poi.details.LinearPOIDetailSectionContainer;
import at.talvenex.poi.poimodel.POIModel;

public class KeyValueListSectionView extends POISectionView {

    /**
     * All these views come from the layout inflated in the three-argument constructor, so they can
     * be used as soon as construction returns.
     */
    protected final LinearPOIDetailSectionContainer vSectionContainerView;
    protected final TextView vHeaderTextView;
    protected final RelativeLayout vHeaderTextViewContainer;
    protected final RelativeLayout vFooterTextViewContainer;
    protected final ImageView vDivider;
    protected ImageView vImageView;
    protected TextView vFooterTextview;
    protected KeyValueSectionListViewSetupHandler mSetupHandler;

    public KeyValueListSectionView(Context context) {
        this(context, null);
    }

    public KeyValueListSectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("UnusedDeclaration")
    public void setSetupHandler(KeyValueSectionListViewSetupHandler mSetupHandler) {
        this.mSetupHandler = mSetupHandler;
    }

    public KeyValueListSectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // attachToRoot true adds the layout's views as children of this view; every findViewById
        // below depends on that.
        LayoutInflater.from(context).inflate(R.layout.poi_detail__key_value_list_section, this, true);
        vSectionContainerView = (LinearPOIDetailSectionContainer) findViewById(R.id.key_value_section_content_container);
        vImageView = (ImageView) findViewById(R.id.poi_detail_key_value_list__section_image);
        vDivider = (ImageView) findViewById(R.id.divider);
        vFooterTextview = (TextView) findViewById(R.id.poi_detail_key_value_list__section_footer);
        vHeaderTextView = (TextView) findViewById(R.id.poi_detail_key_value_list__section_header);
        vHeaderTextViewContainer = (RelativeLayout) findViewById(R.id.poi_detail_key_value_list__section_header_container);
        vFooterTextViewContainer = (RelativeLayout) findViewById(R.id.poi_detail_key_value_list__section_footer_container);
    }

    public void setImage(Drawable drawable) {
        vImageView.setImageDrawable(drawable);
    }

    public void setFooter(String text) {
        // Showing or hiding the container rather than only the text view also removes any spacing
        // or background the container carries when text is null.
        if (text != null) {
            vFooterTextViewContainer.setVisibility(VISIBLE);
            vFooterTextview.setText(text);
        } else {
            vFooterTextViewContainer.setVisibility(GONE);
        }
    }

    public void showDivider() {
        // Only makes the divider visible; its starting visibility comes from the layout and this
        // class has no method to hide it.
        vDivider.setVisibility(VISIBLE);
    }

    public void setHeader(String text) {
        if (text != null) {
            vHeaderTextViewContainer.setVisibility(VISIBLE);
            vHeaderTextView.setText(text);
        } else {
            vHeaderTextViewContainer.setVisibility(GONE);
        }
    }

    public void addRow(POISectionView view) {
        // Each call passes one row to the container; the list itself keeps no count or record of
        // the rows.
        vSectionContainerView.addSection(view);
    }

    @Override
    public void setPOIModel(POIModel model) {
        // Base class first, then the handler, if set, receives this view and mModel.
        super.setPOIModel(model);
        if (mSetupHandler != null) {
            mSetupHandler.onSetup(this, mModel);
        }
    }

    @SuppressWarnings("UnusedParameters")
    public interface KeyValueSectionListViewSetupHandler {
        void onSetup(KeyValueListSectionView view, POIModel model);
    }
}
