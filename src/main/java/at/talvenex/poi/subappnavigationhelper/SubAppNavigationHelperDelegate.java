/*
 * Lets a caller ask its delegate to show a sub-app, given by class name, with a launch
 * configuration.
 */
package at.talvenex.poi.subappnavigationhelper;

import at.talvenex.poi.POIFragmentLaunchConfiguration;

public interface SubAppNavigationHelperDelegate {
	public void showSubApp(String subAppClassName, POIFragmentLaunchConfiguration launchConfiguration);
}
