/*
 * Holds a delegate for reporting changes in the selected menu items. The class has no behavior of
 * its own, and the protected field lets subclasses call the delegate.
 */
package at.talvenex.poi.navigationmenu;

public class POINavigationMenuController
{
    /*
    ================================================================================================================
                                            Protected Data Objects
    ================================================================================================================
     */

    protected POINavigationMenuControllerDelegate mDelegate;

    /*
    ================================================================================================================
                                                  Lifecycle
    ================================================================================================================
     */

    public POINavigationMenuController(final POINavigationMenuControllerDelegate delegate)
    {
        // Stored as given, without a null check.
        mDelegate = delegate;
    }
}
