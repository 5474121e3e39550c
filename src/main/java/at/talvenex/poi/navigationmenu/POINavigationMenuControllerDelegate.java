/*
 * Callback for menu-selection changes: it receives the reporting controller, the items now
 * selected and the fragment they belong to.
 */
package at.talvenex.poi.navigationmenu;

import at.talvenex.poi.POIFragment;
import at.talvenex.shared.navigationmenu.NavigationMenuItem;

import java.util.List;

public interface POINavigationMenuControllerDelegate
{
    void selectedMenuItemsChanged(final POINavigationMenuController navigationMenuController,
                                  final List<NavigationMenuItem> selectedItems,
                                  final POIFragment poiFragment);
}
