/*
 * Adapts the shared navigation menu adapter for POI screens. Its menu items come from the
 * delegate, and selections are reported together with the POI fragment the adapter was built for.
 * The base class does the list handling; this class supplies the layouts and widens the selection
 * callback.
 */
package at.talvenex.poi.navigationmenu;

import android.content.Context;

import at.talvenex.poi.POIFragment;
import at.talvenex.poi.R;
import at.talvenex.shared.fragment.NavigationMenuAdapter;
import at.talvenex.shared.navigationmenu.NavigationMenuItem;

import java.util.List;

public class POINavigationMenuAdapter extends NavigationMenuAdapter
{
    /*
    ================================================================================================================
                                            Public Data Objects
    ================================================================================================================
     */

    public interface POINavigationMenuDelegate extends NavigationMenuAdapter.NavigationMenuDelegate
    {
        /**
         * Receives the chosen items along with the fragment stored in the adapter, so one delegate
         * can serve several fragments.
         */
        void onNavigationItemsSelected(final List<NavigationMenuItem> navigationMenuItems,
                                       POIFragment poiFragment);
    }

    /*
================================================================================================================
                                            Private Data Objects
================================================================================================================
 */

    private POIFragment mPOIFragment;

    /*
================================================================================================================
                                                Lifecycle
================================================================================================================
 */

    public POINavigationMenuAdapter(final Context context,
                                    POIFragment poiFragment,
                                    POINavigationMenuDelegate delegate)
    {
        // The delegate must be non-null, since it supplies the items. They are fetched once, with
        // the application context, during construction.
        super(context,
                R.layout.shared___navigation_menu_titleview,
                R.id.shared__navigation_menu_titleview_textview,
                delegate.getNavigationMenuItems(context.getApplicationContext()),
                delegate);

        mPOIFragment = poiFragment;
        // Drop-down rows use a different layout from the closed title view.
        setDropDownViewResource(R.layout.navigation_menu__itemview);
    }

    /*
================================================================================================================
                                                Override / Implement
================================================================================================================
 */

    @Override
    public void notifyDelegatesNavigationItemsSelected(final List<NavigationMenuItem> selectedNavigationMenuItems)
    {
        // Selections reach only delegates of the POI type; a delegate of the plain base type gets
        // no callback from this method.
        if (mNavigationMenuDelegate instanceof POINavigationMenuAdapter.POINavigationMenuDelegate)
        {
            ((POINavigationMenuAdapter.POINavigationMenuDelegate) mNavigationMenuDelegate)
                    .onNavigationItemsSelected(selectedNavigationMenuItems, mPOIFragment);
        }
    }
}
