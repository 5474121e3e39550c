/*
 * Builds and keeps the side menu for the parking map: a fixed "all" entry, three parking-site
 * category filters and, once parking zones exist, an on/off switch for showing zones.
 * getNavigationMenuItems grows one persistent list step by step, and a map keyed by category or by
 * the switch's string identifier stops an entry from being added twice across repeated calls. When
 * the engine reports no site types, all stored items and the selection are dropped, so the next
 * non-empty call rebuilds them from scratch. onNavigationItemsSelected turns a selection into a
 * stored zones preference and a new selection list, then reports it to the delegate.
 */
package at.talvenex.subappparking;

import android.content.Context;

import at.talvenex.poi.POIFragment;
import at.talvenex.poi.navigationmenu.POINavigationMenuAdapter;
import at.talvenex.poi.navigationmenu.POINavigationMenuController;
import at.talvenex.poi.navigationmenu.POINavigationMenuControllerDelegate;
import at.talvenex.shared.navigationmenu.NavigationMenuItem;
import at.talvenex.subappparking.backend.engines.ParkingEngine;
import at.talvenex.subappparking.backend.engines.parkingsite.ParkingSite;
import at.talvenex.subappparking.preferences.ParkingPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ParkingPOINavigationMenuController extends POINavigationMenuController implements POINavigationMenuAdapter.POINavigationMenuDelegate{

    /**
     * Items in display order; the same list object is returned to callers, so it changes under
     * them when items are added or cleared.
     */
    List<NavigationMenuItem>    mMenuItems;
    /**
     * Keys are ParkingSite.Category values plus the string "ParkingZonesMenuItem"; only key
     * presence is used, to skip items that are already in mMenuItems.
     */
    HashMap<Object, NavigationMenuItem> mMenuItemsDictionary;
    /**
     * Current selection; replaced in place by onNavigationItemsSelected and cleared together with
     * the menu.
     */
    List<NavigationMenuItem>    mSelectedMenuItems;

    /**
     * Cached so that it is created and appended only once per non-empty menu; it is reset to null
     * whenever the menu is cleared.
     */
    NavigationMenuItem          mAllParkingSitesMenuItem;
    /**
     * Kept so that onNavigationItemsSelected can find the zones switch in a selection by
     * reference.
     */
    NavigationMenuItem          mParkingSwitchNavigationItem;

    private ParkingEngine mParkingEngine;
    private ParkingPreferences mPreferences;

    public ParkingPOINavigationMenuController(POINavigationMenuControllerDelegate delegate, ParkingPreferences preferences) {
        super(delegate);
        this.mPreferences = preferences;

        // The engine is a shared singleton, so site types and zones reflect whatever it currently
        // holds, not a copy.
        this.mParkingEngine = ParkingEngine.getInstance();
        this.mMenuItems = new ArrayList<>();
        this.mMenuItemsDictionary = new HashMap<>();
        this.mSelectedMenuItems = new ArrayList<>();
    }

    @Override
    public List<NavigationMenuItem> getNavigationMenuItems(Context context) {
        // Only the emptiness of this map is checked; the three category items below are added
        // whichever types it lists.
        HashMap<String, String> availableParkingSiteTypes     = mParkingEngine.getParkingSiteTypes();

        // Example: a first call with two site types and three zones yields five items (all,
        // roofed, park-and-ride, bus, zones switch); a later call with an empty or null map
        // returns an empty list.
        if(availableParkingSiteTypes != null && availableParkingSiteTypes.size() > 0) {
            // The "all" item is appended first on an empty list, so it is always at index 0, which
            // the default selection relies on.
            if(mAllParkingSitesMenuItem == null) {
                //The "All"-menu item
                mAllParkingSitesMenuItem = new NavigationMenuItem(NavigationMenuItem.ItemType.TEXT_ONLY);
                mAllParkingSitesMenuItem.setTitle("Alle Parkpl\u00e4tze");
                // A null identifier marks the unfiltered entry, as opposed to the category
                // identifiers below.
                mAllParkingSitesMenuItem.setIdentifier(null);
                mMenuItems.add(mAllParkingSitesMenuItem);
            }


            //Roofed parking sites
            if(mMenuItemsDictionary.containsKey(ParkingSite.Category.ROOFED) == false) {
                // Each category item is keyed by its category, so a repeat call leaves the list
                // unchanged.
                NavigationMenuItem roofedParkingSiteItem = new NavigationMenuItem(NavigationMenuItem.ItemType.TEXT_ONLY);
                roofedParkingSiteItem.setIdentifier(ParkingSite.Category.ROOFED);
                roofedParkingSiteItem.setTitle(ParkingSite.getTitle(ParkingSite.Category.ROOFED, true));
                roofedParkingSiteItem.setIconResId(R.drawable.parking__category_icon_roofed);
                mMenuItems.add(roofedParkingSiteItem);
                mMenuItemsDictionary.put(ParkingSite.Category.ROOFED, roofedParkingSiteItem);
            }

            //Park and ride parking sites
            if(mMenuItemsDictionary.containsKey(ParkingSite.Category.PARK_AND_RIDE) == false) {
                NavigationMenuItem parkAndRideParkingSiteItem = new NavigationMenuItem(NavigationMenuItem.ItemType.TEXT_ONLY);
                parkAndRideParkingSiteItem.setIdentifier(ParkingSite.Category.PARK_AND_RIDE);
                parkAndRideParkingSiteItem.setTitle(ParkingSite.getTitle(ParkingSite.Category.PARK_AND_RIDE, true));
                parkAndRideParkingSiteItem.setIconResId(R.drawable.parking__category_icon_park_and_ride);
                mMenuItems.add(parkAndRideParkingSiteItem);
                mMenuItemsDictionary.put(ParkingSite.Category.PARK_AND_RIDE, parkAndRideParkingSiteItem);
            }

            //Bus parking sites
            if(mMenuItemsDictionary.containsKey(ParkingSite.Category.BUS_ONLY) == false) {
                NavigationMenuItem busParkingSiteItem = new NavigationMenuItem(NavigationMenuItem.ItemType.TEXT_ONLY);
                busParkingSiteItem.setIdentifier(ParkingSite.Category.BUS_ONLY);
                busParkingSiteItem.setTitle(ParkingSite.getTitle(ParkingSite.Category.BUS_ONLY, true));
                busParkingSiteItem.setIconResId(R.drawable.parking__category_icon_bus_only);
                mMenuItems.add(busParkingSiteItem);
                mMenuItemsDictionary.put(ParkingSite.Category.BUS_ONLY, busParkingSiteItem);
            }

            // Zones may appear after the categories were built; the switch is then appended at the
            // end on a later call, and only once thanks to its dictionary key.
            if(mParkingEngine.getParkingZones().size() >= 1 && mMenuItemsDictionary.containsKey("ParkingZonesMenuItem") == false) {
                //Parking Zones switch button
                mParkingSwitchNavigationItem = new NavigationMenuItem(NavigationMenuItem.ItemType.SWITCH);
                mParkingSwitchNavigationItem.setIdentifier("ParkingZonesMenuItem");
                mParkingSwitchNavigationItem.setTitle("Kurzparkzonen");
                // The switch starts in whatever state was last stored in preferences.
                mParkingSwitchNavigationItem.setSwitchedOn(mPreferences.getShouldShowParkingZones());

                mMenuItems.add(mParkingSwitchNavigationItem);
                mMenuItemsDictionary.put("ParkingZonesMenuItem", mParkingSwitchNavigationItem);
            }
        }
        else {
            //Reset stored menu items if we don't have any parking sites
            mAllParkingSitesMenuItem = null;
            // The list is cleared in place rather than replaced, so references handed out earlier
            // also become empty.
            mMenuItems.clear();
            mMenuItemsDictionary.clear();
            mSelectedMenuItems.clear();
        }

        // Returns the live field, not a copy.
        return mMenuItems;
    }

    @Override
    public List<NavigationMenuItem> getSelectedNavigationMenuItems() {
        return mSelectedMenuItems;
    }

    @Override
    public String getNavigationMenuTitle() {
        return null;
    }

    @Override
    public boolean isMultiSelect() {
        return false;
    }

    /**
     * The selection list is replaced and the delegate is told even when selectedItems is null.
     */
    @Override
    public void onNavigationItemsSelected(List<NavigationMenuItem> selectedItems, POIFragment fragment) {
        // The preference is only touched for a non-null list; a null list leaves it as it was.
        if(selectedItems != null) {
            //Check if we are currently selecting the zone switch item
            if(selectedItems.contains(mParkingSwitchNavigationItem)) {
                //the state of the switch item determines if we're currently showing zones or not
                mPreferences.setShouldShowParkingZones(mParkingSwitchNavigationItem.isSwitchedOn());
            }
            else if(mMenuItems.contains(mParkingSwitchNavigationItem)) {
                //the switch is not among the selected items, thus we're not showing zones
                mPreferences.setShouldShowParkingZones(false);
            }
        }

        // Clearing happens after the preference step, so the old selection never affects the
        // stored zones setting.
        mSelectedMenuItems.clear();

        if(selectedItems == null || selectedItems.size() <= 0) {
            // With nothing selected the first menu item, the "all" entry, becomes the selection.
            mSelectedMenuItems.add(mMenuItems != null && mMenuItems.size() > 0 ? mMenuItems.get(0) : null);
        }
        else {
            mSelectedMenuItems.addAll(selectedItems);
        }

        // The delegate gets the shared mSelectedMenuItems list, which a later selection will
        // change in place.
        mDelegate.selectedMenuItemsChanged(this, mSelectedMenuItems, fragment);
    }
}
