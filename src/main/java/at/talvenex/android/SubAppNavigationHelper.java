/*
 * Maps a sub-app identifier string to a POI fragment built around one of four controller class
 * names plus a matching fragment tag, then hands it to the shared navigation controller as the new
 * content fragment. The navigation controller calls back through an anonymous delegate:
 * createNewFragment returns the prebuilt fragment, and onPrepareFragment passes the launch
 * configuration to a POIFragment whose tag matches. An unknown identifier or any null argument
 * shows nothing.
 */
package at.talvenex.android;

import androidx.fragment.app.Fragment;

import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.poi.POIFragment;
import at.talvenex.poi.POIFragmentImpl;
import at.talvenex.poi.POIFragmentLaunchConfiguration;
import at.talvenex.poi.subappnavigationhelper.SubAppNavigationHelperDelegate;
import at.talvenex.subappfuel.FuelPOIController;
import at.talvenex.subappparking.ParkingPOIController;
import at.talvenex.subappsites.SitesPOIController;
import at.talvenex.subapptraffic.TrafficPOIController;

public class SubAppNavigationHelper implements SubAppNavigationHelperDelegate
{
	private SharedNavigationController mNavigationController;

	public SubAppNavigationHelper(SharedNavigationController inNavigationController)
	{
		mNavigationController = inNavigationController;
	}

	@Override
	public void showSubApp(String subAppIdentifier, POIFragmentLaunchConfiguration launchConfiguration)
	{
		// Any missing argument ends the call silently, with no fragment created and no navigation.
		if (mNavigationController == null || subAppIdentifier == null || launchConfiguration == null)
		{
			return;
		}

		POIFragmentImpl fragment =null;
		String tag=null;

		// The four checks are separate ifs rather than else-ifs, but the literals differ, so at
		// most one can match.
		if (subAppIdentifier.equals("sSubAppIdentifierTraffic"))
		{
			fragment =POIFragmentImpl.newInstance(TrafficPOIController.class.getName());
			tag ="sPOIFragmentTagTraffic";
		}

		if (subAppIdentifier.equals("sSubAppIdentifierFuel"))
		{
			fragment =POIFragmentImpl.newInstance(FuelPOIController.class.getName());
			tag ="sPOIFragmentTagFuel";
		}

		if (subAppIdentifier.equals("sSubAppIdentifierParking"))
		{
			fragment =POIFragmentImpl.newInstance(ParkingPOIController.class.getName());
			tag ="sPOIFragmentTagParking";
		}

		if (subAppIdentifier.equals("sSubAppIdentifierSites"))
		{
			fragment =POIFragmentImpl.newInstance(SitesPOIController.class.getName());
			tag ="sPOIFragmentTagSites";
		}

		// An unrecognised identifier leaves both values null and skips navigation.
		if (tag != null && fragment != null)
		{
			// Effectively final copies let the anonymous delegate capture the chosen fragment and
			// tag.
			final POIFragmentImpl finalFragment =fragment;
			final String finalTag =tag;

			NavigationControllerDelegate navigationControllerDelegate =new NavigationControllerDelegate()
			{
				@Override
				public Fragment createNewFragment(String fragmentTAG)
				{
					// Returns the same prebuilt instance whatever tag is requested.
					return finalFragment;
				}

				@Override
				public void onPrepareFragment(String fragmentTAG, Fragment fragment)
				{
					if (fragmentTAG != null && fragment != null && fragment instanceof POIFragment)
					{
						// Only the fragment carrying this call's tag receives the launch
						// configuration.
						if (fragmentTAG.equals(finalTag))
						{
							((POIFragment) fragment).setLaunchConfiguration(launchConfiguration);
						}
					}
				}
			};
			ContentFragmentInfoImpl contentFragmentInfo =new ContentFragmentInfoImpl(tag, navigationControllerDelegate, false, null);
			mNavigationController.setContentFragment(contentFragmentInfo);
		}
	}
}
