package at.talvenex.poi.details.sections;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import at.talvenex.poi.R;

/**
 * This branding SectionView creates a placeholder for adding branding
 * information. By using {@link #addBrandingView(android.view.View)} a custom
 * viewed can added to this SectionView. <b> Note: Using this method removes ALL
 * other items in this SectionView </b>
 * 
 * 
 */
public class BrandingSectionView extends POISectionView {

	private LinearLayout vBrandingViewContainer;

	public BrandingSectionView(Context context) {
		this(context, null);
	}

	public BrandingSectionView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BrandingSectionView(Context context, AttributeSet attrs, int defStyle) {
		// The layout is inflated into this view itself (attach = true), so the container lookup
		// below goes through this view's own findViewById.
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(
				R.layout.poi_detail__branding_section, this, true);

		vBrandingViewContainer = (LinearLayout) findViewById(R.id.poi_detail__branding_view_container);
	}

	/**
	 * Only the branding container is cleared, not other children of this section. After the call
	 * it holds exactly the given view, so a second call replaces the first.
	 */
	public void addBrandingView(View view) {
		vBrandingViewContainer.removeAllViews();
		vBrandingViewContainer.addView(view);
	}

}
