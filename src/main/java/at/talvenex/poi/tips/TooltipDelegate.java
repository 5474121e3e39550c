package at.talvenex.poi.tips;

import android.view.View;

/**
 * Gives guidelines for showing tooltips over POIViews
 */
public interface TooltipDelegate {
	/**
	 * Shows a tip anchored to the given view.
	 * @param viewToAnchor The view to anchor the tip to.
	 * @param name An identification for which tip to show.
	 */
	public void showTip(View viewToAnchor, String name);
}
