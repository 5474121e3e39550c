/*
 * Builds the single-select fuel-type menu for the POI navigation menu from the fuels known to the
 * shared FuelEngine. The menu order is the preferred fuel, then the previously preferred fuel,
 * then the rest. Choosing an entry writes the preferred and previous fuel back into the engine and
 * notifies the delegate. Both lists are reused and cleared rather than replaced, so callers always
 * receive the same list objects.
 */
package at.talvenex.subappfuel;

import android.content.Context;

import at.talvenex.poi.POIFragment;
import at.talvenex.poi.navigationmenu.POINavigationMenuAdapter;
import at.talvenex.poi.navigationmenu.POINavigationMenuController;
import at.talvenex.poi.navigationmenu.POINavigationMenuControllerDelegate;
import at.talvenex.shared.navigationmenu.NavigationMenuItem;
import at.talvenex.subappfuel.backend.engines.Fuel;
import at.talvenex.subappfuel.backend.engines.FuelEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Delegate for the fuel navigation menu in the POI Tab View Controller
 * </p>
 */
public class FuelPOINavigationMenuController extends POINavigationMenuController implements POINavigationMenuAdapter.POINavigationMenuDelegate {

    private FuelEngine mFuelEngine;
    private List<NavigationMenuItem> mNavigationMenuItems;
    private List<NavigationMenuItem> mSelecteItemList;

    public FuelPOINavigationMenuController(POINavigationMenuControllerDelegate delegate) {
        super(delegate);
        mFuelEngine = FuelEngine.getInstance();
        mNavigationMenuItems = new ArrayList<>();
        mSelecteItemList = new ArrayList<>();
    }

    @Override
    public List getNavigationMenuItems(Context context) {

        // Clears the reused lists, so a list returned by an earlier call now shows the rebuilt
        // contents.
        mNavigationMenuItems.clear();
        mSelecteItemList.clear();
        List<Fuel> fuels = mFuelEngine.getAllFuels();
        Fuel preferredFuel = mFuelEngine.getPreferredFuel();
        Fuel previouslySelectedFuel = mFuelEngine.getPreviousPreferredFuel();

        if (null != preferredFuel) {
            NavigationMenuItem preferredFuelMenuItem = new NavigationMenuItem(NavigationMenuItem.ItemType.TEXT_ONLY);
            preferredFuelMenuItem.setIdentifier(preferredFuel.getKey());
            preferredFuelMenuItem.setTitle(preferredFuel.getName());
            mNavigationMenuItems.add(preferredFuelMenuItem);
            // The preferred fuel is the selected menu item
            mSelecteItemList.add(preferredFuelMenuItem);

            // Removed so that the loop below does not list this fuel twice; e.g. fuels Diesel,
            // Super, LPG with Super preferred and Diesel previous give Super, Diesel, LPG, with
            // Super selected.
            fuels.remove(preferredFuel);
        }


        // Skipped when it equals the preferred fuel, which already heads the menu.
        if (null != previouslySelectedFuel && !previouslySelectedFuel.equals(preferredFuel)) {
            NavigationMenuItem previouslySelectedFuelMenuItem = new NavigationMenuItem(NavigationMenuItem.ItemType.TEXT_ONLY);
            previouslySelectedFuelMenuItem.setIdentifier(previouslySelectedFuel.getKey());
            previouslySelectedFuelMenuItem.setTitle(previouslySelectedFuel.getName());
            mNavigationMenuItems.add(previouslySelectedFuelMenuItem);
            fuels.remove(previouslySelectedFuel);
        }

        for (Fuel fuel : fuels) {
            NavigationMenuItem fuelMenuItem = new NavigationMenuItem(NavigationMenuItem.ItemType.TEXT_ONLY);
            fuelMenuItem.setIdentifier(fuel.getKey());
            fuelMenuItem.setTitle(fuel.getName());
            mNavigationMenuItems.add(fuelMenuItem);
        }
        return mNavigationMenuItems;
    }

    @Override
    public List getSelectedNavigationMenuItems() {
        return mSelecteItemList;
    }

    @Override
    public void onNavigationItemsSelected(List<NavigationMenuItem> items, POIFragment fragment) {
        mSelecteItemList.clear();
        mSelecteItemList.addAll(items);

        // Only the first item is used, since isMultiSelect returns false.
        if (mSelecteItemList.size() > 0) {
            // preselect fuel type
            NavigationMenuItem item = mSelecteItemList.get(0);
            String selectedFuelKey = (String) item.getIdentifier();
            Fuel selectedFuel = mFuelEngine.getFuel(selectedFuelKey);
            // For an unknown key the selection list is still replaced, but the engine and the
            // delegate are left untouched.
            if (selectedFuel != null) {
                // The current preferred fuel is saved as the previous one before it is
                // overwritten, so the next menu build lists the old choice second.
                mFuelEngine.setPreviouslyPreferredFuel(mFuelEngine.getPreferredFuel());
                mFuelEngine.setPreferredFuel(selectedFuel);
                mDelegate.selectedMenuItemsChanged(this, items, fragment);
            }
        }
    }

    @Override
    public String getNavigationMenuTitle() {
        return null;
    }

    @Override
    public boolean isMultiSelect() {
        return false;
    }
}
