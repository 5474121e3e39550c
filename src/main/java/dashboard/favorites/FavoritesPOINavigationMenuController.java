/*
 * Builds a single-select filter menu of favorite categories for a POI screen and tracks which
 * category is chosen. getNavigationMenuItems is the only place that creates menu items. It keeps
 * mMenuItems and mMenuItemsDictionary matched to the categories that currently hold favorites, and
 * adds an "Alle Favoriten" entry keyed UNKNOWN only when at least two categories exist.
 * onNavigationItemsSelected records the picked item, updates mSelectedFavoriteType from its
 * identifier and notifies the delegate held by the superclass. Both methods share the selection
 * list, which each build prunes to items still in the menu.
 */
package dashboard.favorites;

import android.content.Context;

import at.talvenex.core.favorites.FavoriteManagerImpl;
import at.talvenex.core.models.favorite.Favorite;
import at.talvenex.poi.POIFragment;
import at.talvenex.poi.navigationmenu.POINavigationMenuAdapter;
import at.talvenex.poi.navigationmenu.POINavigationMenuController;
import at.talvenex.poi.navigationmenu.POINavigationMenuControllerDelegate;
import at.talvenex.shared.navigationmenu.NavigationMenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FavoritesPOINavigationMenuController extends POINavigationMenuController implements POINavigationMenuAdapter.POINavigationMenuDelegate {
    /**
     * Category currently chosen. UNKNOWN is the value for the "all" entry and the fallback when
     * the chosen category loses its last favorite or the menu collapses.
     */
    private Favorite.FavoriteType mSelectedFavoriteType = Favorite.FavoriteType.UNKNOWN;
    /**
     * Fetched once when the controller is created; each menu build queries it once per category.
     */
    private FavoriteManagerImpl mFavoriteManagerImpl = FavoriteManagerImpl.getInstance();
    /**
     * The ordered list handed to callers. The same instance is reused and changed across builds,
     * and the "all" entry sits at index 0 when present.
     */
    private List<NavigationMenuItem> mMenuItems = new ArrayList<NavigationMenuItem>();
    /**
     * Items shown as selected. Each build prunes it to members of mMenuItems, and a user selection
     * leaves at most one item in it.
     */
    private List<NavigationMenuItem> mSelectedMenuItems = new ArrayList<NavigationMenuItem>();
    /**
     * Maps each category, plus UNKNOWN for the "all" entry, to its item. Every add and remove is
     * paired with one on mMenuItems, so both hold the same items; this lets a build skip
     * categories already shown and find the item to remove.
     */
    private HashMap<Favorite.FavoriteType, NavigationMenuItem> mMenuItemsDictionary = new HashMap<>();

    public FavoritesPOINavigationMenuController(POINavigationMenuControllerDelegate delegate) {
        super(delegate);
    }

    @Override
    public List<NavigationMenuItem> getNavigationMenuItems(Context context) {
        // Each of the seven category blocks follows the same rule: add an item once when the
        // category has at least one favorite, otherwise remove its item and reset the selection if
        // it pointed there. New items are appended, so order follows history: if FUEL drops out
        // and later returns while PARKING is shown, FUEL ends up after PARKING.
        if (mFavoriteManagerImpl.getFavorites(Favorite.FavoriteType.FUEL).size() >= 1) {
            // The dictionary check keeps repeated builds from adding a second item for the same
            // category.
            if (!mMenuItemsDictionary.containsKey(Favorite.FavoriteType.FUEL)) {
                NavigationMenuItem navigationMenuItem = new NavigationMenuItem(NavigationMenuItem.ItemType.TEXT_ONLY);
                navigationMenuItem.setTitle("Tankstellen");
                navigationMenuItem.setIdentifier(Favorite.FavoriteType.FUEL);
                mMenuItems.add(navigationMenuItem);
                mMenuItemsDictionary.put(Favorite.FavoriteType.FUEL, navigationMenuItem);
            }
        } else {
            NavigationMenuItem menuItem = mMenuItemsDictionary.get(Favorite.FavoriteType.FUEL);
            if (menuItem != null) {
                mMenuItemsDictionary.remove(Favorite.FavoriteType.FUEL);
                mMenuItems.remove(menuItem);
            }

            // The null check guards the equals call; without the reset, the selected type would
            // name a category that is no longer in the menu.
            if (mSelectedFavoriteType != null && mSelectedFavoriteType.equals(Favorite.FavoriteType.FUEL)) {
                mSelectedFavoriteType = Favorite.FavoriteType.UNKNOWN;
            }
        }

        if (mFavoriteManagerImpl.getFavorites(Favorite.FavoriteType.PARKING).size() >= 1) {
            if (!mMenuItemsDictionary.containsKey(Favorite.FavoriteType.PARKING)) {
                NavigationMenuItem navigationMenuItem = new NavigationMenuItem(NavigationMenuItem.ItemType.TEXT_ONLY);
                navigationMenuItem.setTitle("Parkplätze");
                navigationMenuItem.setIdentifier(Favorite.FavoriteType.PARKING);
                mMenuItems.add(navigationMenuItem);
                mMenuItemsDictionary.put(Favorite.FavoriteType.PARKING, navigationMenuItem);
            }
        } else {
            NavigationMenuItem menuItem = mMenuItemsDictionary.get(Favorite.FavoriteType.PARKING);
            if (menuItem != null) {
                mMenuItemsDictionary.remove(Favorite.FavoriteType.PARKING);
                mMenuItems.remove(menuItem);
            }

            if (mSelectedFavoriteType != null && mSelectedFavoriteType.equals(Favorite.FavoriteType.PARKING)) {
                mSelectedFavoriteType = Favorite.FavoriteType.UNKNOWN;
            }
        }

        if (mFavoriteManagerImpl.getFavorites(Favorite.FavoriteType.PARTNER).size() >= 1) {
            if (!mMenuItemsDictionary.containsKey(Favorite.FavoriteType.PARTNER)) {
                NavigationMenuItem navigationMenuItem = new NavigationMenuItem(NavigationMenuItem.ItemType.TEXT_ONLY);
                navigationMenuItem.setTitle("Vorteilspartner");
                navigationMenuItem.setIdentifier(Favorite.FavoriteType.PARTNER);
                mMenuItems.add(navigationMenuItem);
                mMenuItemsDictionary.put(Favorite.FavoriteType.PARTNER, navigationMenuItem);
            }
        } else {
            NavigationMenuItem menuItem = mMenuItemsDictionary.get(Favorite.FavoriteType.PARTNER);
            if (menuItem != null) {
                mMenuItemsDictionary.remove(Favorite.FavoriteType.PARTNER);
                mMenuItems.remove(menuItem);
            }

            if (mSelectedFavoriteType != null && mSelectedFavoriteType.equals(Favorite.FavoriteType.PARTNER)) {
                mSelectedFavoriteType = Favorite.FavoriteType.UNKNOWN;
            }
        }

        if (mFavoriteManagerImpl.getFavorites(Favorite.FavoriteType.SITE).size() >= 1) {
            if (!mMenuItemsDictionary.containsKey(Favorite.FavoriteType.SITE)) {
                NavigationMenuItem navigationMenuItem = new NavigationMenuItem(NavigationMenuItem.ItemType.TEXT_ONLY);
                navigationMenuItem.setTitle("Standorte");
                navigationMenuItem.setIdentifier(Favorite.FavoriteType.SITE);
                mMenuItems.add(navigationMenuItem);
                mMenuItemsDictionary.put(Favorite.FavoriteType.SITE, navigationMenuItem);
            }
        } else {
            NavigationMenuItem menuItem = mMenuItemsDictionary.get(Favorite.FavoriteType.SITE);
            if (menuItem != null) {
                mMenuItemsDictionary.remove(Favorite.FavoriteType.SITE);
                mMenuItems.remove(menuItem);
            }

            if (mSelectedFavoriteType != null && mSelectedFavoriteType.equals(Favorite.FavoriteType.SITE)) {
                mSelectedFavoriteType = Favorite.FavoriteType.UNKNOWN;
            }
        }

        if (mFavoriteManagerImpl.getFavorites(Favorite.FavoriteType.WEBCAM).size() >= 1) {
            if (!mMenuItemsDictionary.containsKey(Favorite.FavoriteType.WEBCAM)) {
                NavigationMenuItem navigationMenuItem = new NavigationMenuItem(NavigationMenuItem.ItemType.TEXT_ONLY);
                navigationMenuItem.setTitle("Webcams");
                navigationMenuItem.setIdentifier(Favorite.FavoriteType.WEBCAM);
                mMenuItems.add(navigationMenuItem);
                mMenuItemsDictionary.put(Favorite.FavoriteType.WEBCAM, navigationMenuItem);
            }
        } else {
            NavigationMenuItem menuItem = mMenuItemsDictionary.get(Favorite.FavoriteType.WEBCAM);
            if (menuItem != null) {
                mMenuItemsDictionary.remove(Favorite.FavoriteType.WEBCAM);
                mMenuItems.remove(menuItem);
            }

            if (mSelectedFavoriteType != null && mSelectedFavoriteType.equals(Favorite.FavoriteType.WEBCAM)) {
                mSelectedFavoriteType = Favorite.FavoriteType.UNKNOWN;
            }
        }

        if (mFavoriteManagerImpl.getFavorites(Favorite.FavoriteType.DIRECTION).size() >= 1) {
            if (!mMenuItemsDictionary.containsKey(Favorite.FavoriteType.DIRECTION)) {
                NavigationMenuItem navigationMenuItem = new NavigationMenuItem(NavigationMenuItem.ItemType.TEXT_ONLY);
                navigationMenuItem.setTitle("Meine Routen");
                navigationMenuItem.setIdentifier(Favorite.FavoriteType.DIRECTION);
                mMenuItems.add(navigationMenuItem);
                mMenuItemsDictionary.put(Favorite.FavoriteType.DIRECTION, navigationMenuItem);
            }
        } else {
            NavigationMenuItem menuItem = mMenuItemsDictionary.get(Favorite.FavoriteType.DIRECTION);
            if (menuItem != null) {
                mMenuItemsDictionary.remove(Favorite.FavoriteType.DIRECTION);
                mMenuItems.remove(menuItem);
            }

            if (mSelectedFavoriteType != null && mSelectedFavoriteType.equals(Favorite.FavoriteType.DIRECTION)) {
                mSelectedFavoriteType = Favorite.FavoriteType.UNKNOWN;
            }
        }

        if (mFavoriteManagerImpl.getFavorites(Favorite.FavoriteType.ADDRESS).size() >= 1) {
            if (!mMenuItemsDictionary.containsKey(Favorite.FavoriteType.ADDRESS)) {
                NavigationMenuItem navigationMenuItem = new NavigationMenuItem(NavigationMenuItem.ItemType.TEXT_ONLY);
                navigationMenuItem.setTitle("Mein Orte");
                navigationMenuItem.setIdentifier(Favorite.FavoriteType.ADDRESS);
                mMenuItems.add(navigationMenuItem);
                mMenuItemsDictionary.put(Favorite.FavoriteType.ADDRESS, navigationMenuItem);
            }
        } else {
            NavigationMenuItem menuItem = mMenuItemsDictionary.get(Favorite.FavoriteType.ADDRESS);
            if (menuItem != null) {
                mMenuItemsDictionary.remove(Favorite.FavoriteType.ADDRESS);
                mMenuItems.remove(menuItem);
            }

            if (mSelectedFavoriteType != null && mSelectedFavoriteType.equals(Favorite.FavoriteType.ADDRESS)) {
                mSelectedFavoriteType = Favorite.FavoriteType.UNKNOWN;
            }
        }

        // Only offer the "all favorites" entry when more than one category exists
        HashMap<Favorite.FavoriteType, NavigationMenuItem> copyOfHashMap =
                (HashMap<Favorite.FavoriteType, NavigationMenuItem>) mMenuItemsDictionary.clone();
        // The copy drops the "all" key so only real categories are counted, while the existing
        // "all" item stays in mMenuItemsDictionary. Example: FUEL, PARKING and UNKNOWN present
        // gives a count of 2.
        copyOfHashMap.remove(Favorite.FavoriteType.UNKNOWN);

        // With zero or one category the menu is emptied entirely and the call returns an empty
        // list. A single category is re-added by the next build and cleared again, so it never
        // appears on its own.
        if (copyOfHashMap.size() <= 1) {
            mMenuItemsDictionary.clear();
            mMenuItems.clear();

            mSelectedFavoriteType = Favorite.FavoriteType.UNKNOWN;

        } else if (!mMenuItemsDictionary.containsKey(Favorite.FavoriteType.UNKNOWN)) {
            NavigationMenuItem navigationMenuItem = new NavigationMenuItem(NavigationMenuItem.ItemType.TEXT_ONLY);
            navigationMenuItem.setTitle("Alle Favoriten");
            navigationMenuItem.setIdentifier(Favorite.FavoriteType.UNKNOWN);

            // Index 0 puts the "all" entry ahead of every category item.
            mMenuItems.add(0, navigationMenuItem);
            mMenuItemsDictionary.put(Favorite.FavoriteType.UNKNOWN, navigationMenuItem);

            // The "all" item is marked selected only when it is first created; later builds only
            // drop selected items that are no longer in the menu.
            mSelectedMenuItems.add(navigationMenuItem);
        }

        // Selected items no longer in the menu are dropped; with nothing left, "all" is shown as
        // selected when it exists.
        mSelectedMenuItems.retainAll(mMenuItems);
        // If the user's pick has vanished, the selection falls back to the "all" entry rather than
        // staying empty. After a collapse there is no such entry, so the selection stays empty.
        if (mSelectedMenuItems.isEmpty() && mMenuItemsDictionary.containsKey(Favorite.FavoriteType.UNKNOWN)) {
            mSelectedMenuItems.add(mMenuItemsDictionary.get(Favorite.FavoriteType.UNKNOWN));
        }

        // The internal list itself is returned, so later builds change what a caller holding it
        // sees.
        return mMenuItems;
    }

    /**
     * UNKNOWN when the "all" entry is chosen, when nothing has been picked, or after the chosen
     * category disappeared or the menu collapsed.
     */
    public Favorite.FavoriteType getSelectedFavoriteType() {
        return mSelectedFavoriteType;
    }

    @Override
    public boolean isMultiSelect() {
        // Single-select, which matches onNavigationItemsSelected reading only the first selected
        // item.
        return false;
    }

    @Override
    public List<NavigationMenuItem> getSelectedNavigationMenuItems() {
        // Returns the live list, not a snapshot.
        return mSelectedMenuItems;
    }

    @Override
    public void onNavigationItemsSelected(List<NavigationMenuItem> selectedItems, POIFragment fragment) {
        NavigationMenuItem selectedFavoriteTypeMenuItem = null;

        // A null or empty selection leaves the pick null; items beyond the first are ignored.
        if (selectedItems != null && selectedItems.size() > 0) {
            selectedFavoriteTypeMenuItem = selectedItems.get(0);
        }

        mSelectedMenuItems.clear();
        // With no pick, the "all" entry is selected if it exists; otherwise the selection stays
        // empty.
        if (selectedFavoriteTypeMenuItem == null) {
            NavigationMenuItem menuItem = mMenuItemsDictionary.get(Favorite.FavoriteType.UNKNOWN);
            if (menuItem != null) {
                mSelectedMenuItems.add(menuItem);
            }
        } else {
            mSelectedMenuItems.add(selectedFavoriteTypeMenuItem);
        }

        // Only a real pick changes the type, so an empty selection keeps the previous one. The
        // cast holds for items built in getNavigationMenuItems, whose identifiers are all
        // FavoriteType values.
        if (selectedFavoriteTypeMenuItem != null) {
            mSelectedFavoriteType = (Favorite.FavoriteType) selectedFavoriteTypeMenuItem.getIdentifier();
        }

        // The delegate receives the live selection list after it has been updated.
        mDelegate.selectedMenuItemsChanged(this, mSelectedMenuItems, fragment);

    }

    @Override
    public String getNavigationMenuTitle() {
        return null;
    }
}
