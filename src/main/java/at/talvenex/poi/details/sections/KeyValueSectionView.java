/*
 * Shows one key and value row with an optional subkey and an optional footer below it, laid out in
 * RelativeLayout containers. Setters fill each text view and make it visible; setValue and
 * setSpannableTextValue also hide the value for null, while setSubKey and setFooter leave views
 * unchanged for null. enableClick makes both the main row and the footer container clickable with
 * a pressed-state background. A setup handler set before setPOIModel receives this view and the
 * model so it can call these setters.
 */
package at.talvenex.poi.details.sections;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.talvenex.poi.R;
import at.talvenex.poi.poimodel.POIModel;

public class KeyValueSectionView extends POISectionView {

    private final RelativeLayout vFooterContainer;
    private RelativeLayout vMainContainer;
    private TextView vKeyTextview;
    private final TextView vSubkeyTextview;
    private TextView vValueTextview;
    private final TextView vFooterTextview;
    private KeyValueSectionViewSetupHandler mSetupHandler;
    private OnRowClickedListener onRowClickedListener;

    /**
     * Only used by the next setPOIModel call; setting it later does not run it for a model already
     * set.
     */
    public void setSetupHandler(KeyValueSectionViewSetupHandler mSetupHandler) {
        this.mSetupHandler = mSetupHandler;
    }

    public void setOnRowClickedListener(OnRowClickedListener onRowClickedListener) {
        this.onRowClickedListener = onRowClickedListener;
    }

    public void setKey(String key) {
        vKeyTextview.setText(key);
    }

    public void setSubKey(String subkey) {
        // Null leaves the subkey view's current visibility and text unchanged.
        if (subkey != null) {
            vSubkeyTextview.setVisibility(VISIBLE);
            vSubkeyTextview.setText(subkey);
        }
    }

    public void setFooter(String subkey) {
        // Both the container and the text view are made visible, so the footer shows even when the
        // layout starts either of them hidden.
        if (subkey != null) {
            vFooterContainer.setVisibility(VISIBLE);
            vFooterTextview.setVisibility(VISIBLE);
            vFooterTextview.setText(subkey);
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    public void setFooter(String text, int horizontalGravity, int topMargin) {
        // Replaces the footer text view's params with fresh ones, full width and wrapping height,
        // so any positioning rules from the layout file are dropped.
        RelativeLayout.LayoutParams
                relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        vFooterTextview.setLayoutParams(relativeLayoutParams);
        vFooterTextview.setGravity(horizontalGravity);
        // The cast requires the footer container's parent to be a RelativeLayout; the top margin
        // is changed on the existing params object in place.
        RelativeLayout.LayoutParams  containerLayoutParams = (RelativeLayout.LayoutParams) vFooterContainer.getLayoutParams();
        containerLayoutParams.topMargin = topMargin;
        setFooter(text);
    }

    public void setValue(String value) {
        // Non-null text shows the value view and null hides it, so the same row can be reused for
        // values that come and go.
        if (value != null) {
            vValueTextview.setVisibility(VISIBLE);
            vValueTextview.setText(value);
        } else {
        	vValueTextview.setVisibility(GONE);
        }
    }
    
    public void setSpannableTextValue(CharSequence value) {
        // The text is stored as SPANNABLE so its spans can be changed later; non-null text does
        // not touch visibility, so it shows only if the value view is already visible.
        if (value != null) {
            vValueTextview.setText(value,TextView.BufferType.SPANNABLE);
        } else {
        	vValueTextview.setVisibility(GONE);
        }
    }
    
    public void setValueTextColor(int color) {
    	vValueTextview.setTextColor(color);
    }
    
    public void enableClick(boolean enable){
    	// Only acts when enable is true; passing false leaves clickable state and backgrounds as
    	// they were.
    	if(enable){
    		vFooterContainer.setClickable(enable);
    		vMainContainer.setClickable(enable);
            // Both containers get the same pressed-state background so the main row and the footer
            // react together when touched.
            vFooterContainer.setBackgroundResource(R.drawable.talvenex__button_bg_statelist);
            vMainContainer.setBackgroundResource(R.drawable.talvenex__button_bg_statelist);
    	}
    }
    
    public KeyValueSectionView(Context context) {
        this(context, null);
    }

    public KeyValueSectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyValueSectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with attachToRoot true makes the layout's views children of this view; the
        // lookups that follow depend on it.
        LayoutInflater.from(context).inflate(R.layout.poi_detail__key_value_section, this, true);
        vKeyTextview = (TextView) findViewById(R.id.poi_detail_key_value_section_key_textview);
        vSubkeyTextview = (TextView) findViewById(R.id.poi_detail_key_value_section_sub_key_textview);
        vValueTextview = (TextView) findViewById(R.id.poi_detail_key_value_section_value_textview);
        vFooterTextview = (TextView) findViewById(R.id.poi_detail_key_value_section_footer_textview);
        vMainContainer = (RelativeLayout) findViewById(R.id.main_container);
        vFooterContainer = (RelativeLayout) findViewById(R.id.footer_container);
        // The empty listener makes the main container clickable from construction, so taps on it
        // are consumed even before enableClick is called.
        vMainContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void setPOIModel(POIModel model) {
        // Base class first, then the handler, if set, gets this view and the inherited mModel.
        super.setPOIModel(model);
        if (mSetupHandler != null) {
            mSetupHandler.onSetup(this, mModel);
        }
    }

    @SuppressWarnings("UnusedParameters")
    public interface KeyValueSectionViewSetupHandler {
        void onSetup(KeyValueSectionView view, POIModel model);
    }

    @SuppressWarnings("UnusedParameters")
    public interface OnRowClickedListener {
        void onRowClicked(String key, String skey);
    }
}
