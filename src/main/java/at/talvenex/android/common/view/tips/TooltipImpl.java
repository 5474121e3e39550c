package at.talvenex.android.common.view.tips;

import android.view.View;

import at.talvenex.android.menu.NavigationController;
import at.talvenex.poi.tips.TooltipDelegate;

/**
 * This class calls the tooltip method in the navigation controller to display a tooltip in front of 
 * everything
 * 
 * This is only used as a delegate so that we do not need to pass the whole 
 * NavigationController around but only the object which is needed to show a tooltip.
 */
public class TooltipImpl implements TooltipDelegate {
	
	/**
	 * This is the only object the delegate keeps; all tooltip work goes to it.
	 */
	private NavigationController mNavigationController;
	
	public TooltipImpl(NavigationController navigationController) {
		mNavigationController = navigationController;
	}
	
	@Override
	public void showTip(View relevantItem, String tipText) {
		// Passes both arguments on unchanged; the controller decides how the tip is shown.
		mNavigationController.showTip(relevantItem, tipText);
	}

}
