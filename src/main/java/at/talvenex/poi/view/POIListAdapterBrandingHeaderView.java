/*
 * Frame layout that inflates the branding header layout into itself and forwards branding-mode
 * changes to the BrandingView it contains.
 */
package at.talvenex.poi.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import at.talvenex.poi.R;
import at.talvenex.poi.brandingview.BrandingView;

public class POIListAdapterBrandingHeaderView extends FrameLayout {
	
	private BrandingView vBrandingView;

	public POIListAdapterBrandingHeaderView(Context context) {
		// Every constructor ends in init, so the child BrandingView exists before setBrandingMode
		// can be called.
		this(context, null);
	}
	public POIListAdapterBrandingHeaderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public POIListAdapterBrandingHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public POIListAdapterBrandingHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}
	
	private void init() { 
		// Inflating with this as root attaches the layout directly, so the BrandingView can be
		// found on this view; POIListAdapter looks up the same id.
		LayoutInflater.from(getContext()).inflate(R.layout.poi__listadapter_branding_headerview, this); 
		vBrandingView = (BrandingView) findViewById(R.id.poi_fragment__listadapter_brandingview);
	}
	
	public void setBrandingMode(BrandingView.BrandingMode mode) {
		vBrandingView.setBrandingMode(mode);
	}
}
