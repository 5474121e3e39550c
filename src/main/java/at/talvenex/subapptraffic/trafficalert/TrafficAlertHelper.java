/*
 * Opens the detail page of one monitored route through the shared navigation controller and passes
 * the monitoring configuration identifier to that page. The page is built only when the controller
 * asks the delegate for it.
 */
package at.talvenex.subapptraffic.trafficalert;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.poi.details.POIBaseDetailController;
import at.talvenex.poi.details.POIDetailFragment;
import at.talvenex.trafficinformationservices.alarm.detail.TrafficAlertDetailController;

public class TrafficAlertHelper
{
    public static void navigateToMonitoredRoute(final SharedNavigationController navigationController, final String monitoredRouteIdentifier, final boolean addToBackStack, final String monitoringConfigIdentifier)
    {
        // Appending the route id gives each route its own tag. For example, route "42" yields the
        // detail tag followed by "trafficalert42", unlike the fixed tag used by the fragment's
        // showDetails.
        final String tag = POIDetailFragment.sPOIDetailFragmentTag + "trafficalert" + monitoredRouteIdentifier;

        NavigationControllerDelegate navigationControllerDelegate = new NavigationControllerDelegate()
        {
            @Override
            public Fragment createNewFragment(String tag)
            {
                // pass the monitoring configuration identifier to the detail page
                Bundle extraBundle = new Bundle();
                // The configuration identifier travels as a Bundle extra under ARG_KEY__BUNDLE; a
                // null identifier is stored as a null string.
                extraBundle.putString(POIDetailFragment.ARG_KEY__BUNDLE, monitoringConfigIdentifier);


                return POIDetailFragment.newInstance(monitoredRouteIdentifier, TrafficAlertDetailController.class.getName(), POIBaseDetailController.DETAIL_DATA_SOURCE_TYPE_ENGINE, null, extraBundle);
            }

            @Override
            public void onPrepareFragment(String tag, Fragment fragment)
            {

            }
        };

        // push traffic alert

        ContentFragmentInfoImpl contentFragmentInfo = new ContentFragmentInfoImpl(
                tag,
                navigationControllerDelegate,
                addToBackStack,
                SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight);

        // Whether back returns to the previous screen depends on the addToBackStack value passed
        // in by the caller.
        navigationController.setContentFragment(contentFragmentInfo);
    }
}
