/*
 * Builds the traffic sub app's filter menu of four traffic event types plus webcams, and keeps the
 * user's choice in sync with TrafficPreferences. The constructor loads the saved event types and
 * the webcam flag into one integer list, falling back to every type when nothing is saved.
 * getNavigationMenuItems then creates each menu item once, marks it selected when its identifier
 * is in that list, and returns the items sorted by identifier. When the adapter reports a new
 * selection, onNavigationItemsSelected rebuilds the list, writes the event types and the webcam
 * flag back to the preferences separately, and notifies the delegate.
 */
package at.talvenex.subapptraffic;

import android.content.Context;

import at.talvenex.poi.POIFragment;
import at.talvenex.poi.navigationmenu.POINavigationMenuAdapter;
import at.talvenex.poi.navigationmenu.POINavigationMenuController;
import at.talvenex.poi.navigationmenu.POINavigationMenuControllerDelegate;
import at.talvenex.shared.navigationmenu.NavigationMenuItem;
import at.talvenex.subapptraffic.preferences.TrafficPreferences;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficEvent;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficWebCam;
import at.talvenex.trafficinformationservices.alarm.util.TrafficUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Implementation of POI navigation menu controller for traffic subapp.
 */

public class TrafficPOINavigationMenuController extends POINavigationMenuController implements
        POINavigationMenuAdapter.POINavigationMenuDelegate {

    /**
     * Items handed to the menu. Only getNavigationMenuItems fills this list, and it sorts it in
     * place, so callers hold this very list rather than a copy.
     */
    private List<NavigationMenuItem> mMenuItems;
    /**
     * Lookup from identifier to item. A key's presence means that item was already built, which
     * keeps repeated getNavigationMenuItems calls from creating duplicates.
     */
    private HashMap<Integer, NavigationMenuItem> mMenuItemsDictionary;
    /**
     * Currently selected items. getSelectedNavigationMenuItems returns this list as it is, and
     * each selection change clears and refills it in place.
     */
    private List<NavigationMenuItem> mSelectedMenuItems;
    /**
     * Selected identifiers: event type values plus the webcam identifier. The webcam identifier
     * shares this list even though it is saved as a separate boolean preference.
     */
    private List<Integer> mSelectedTrafficInfoTypes;
    private TrafficPreferences mPreferences;

    /**
     * Builds no menu items; it only loads the selection. Items become selected later, when
     * getNavigationMenuItems creates them.
     */
    public TrafficPOINavigationMenuController(POINavigationMenuControllerDelegate delegate,
                            TrafficPreferences preferences) {
        super(delegate);

        mPreferences = preferences;
        this.mMenuItemsDictionary = new HashMap<>();
        mMenuItems = new ArrayList<>();
        mSelectedMenuItems = new ArrayList<>();
        mSelectedTrafficInfoTypes = new ArrayList<>();

        // copy saved selected traffic event types to local array for easier access
        for(int type : mPreferences.getTrafficSelectedEventTypes())
            mSelectedTrafficInfoTypes.add(type);

        // The webcam choice lives in its own boolean preference, so it is merged in here under the
        // webcam identifier.
        if (mPreferences.getShowTrafficWebCams())
            mSelectedTrafficInfoTypes.add(TrafficWebCam.sTrafficWebCamIdentifier);

        // nothing selected, so preselect all traffic info types
        if (mSelectedTrafficInfoTypes.size() <= 0) {
            // Example: with no saved types and webcams off, the list becomes every value from
            // TrafficUtils.getAllEventTypes followed by the webcam identifier. Nothing is written
            // to the preferences here; these defaults are saved only after the first selection
            // change.
            List<Integer> selectedArray = new ArrayList<>();
            for(TrafficEvent.Type type : TrafficUtils.getAllEventTypes())
                selectedArray.add(type.getValue());
            selectedArray.add(TrafficWebCam.sTrafficWebCamIdentifier);
            mSelectedTrafficInfoTypes = selectedArray;
        }

        for(Integer identifier : mSelectedTrafficInfoTypes) {
            NavigationMenuItem menuItem = mMenuItemsDictionary.get(identifier);
            if (menuItem != null)
                mSelectedMenuItems.add(menuItem);
        }
    }

    /**
     * Sort menu items by identifier.
     *
     * @return sorted navigation menu items
     */
    private List<NavigationMenuItem> getMenuItemsSortedByIdentifier() {
        // Collections.sort reorders mMenuItems itself, and that same list is returned.
        Collections.sort(mMenuItems, new Comparator<NavigationMenuItem>() {
            @Override
            public int compare(NavigationMenuItem lhs, NavigationMenuItem rhs) {
                int result = 0;

                // Identifiers are compared numerically only when both are non-null Integers.
                // Otherwise result stays 0 and the pair counts as equal.
                if (lhs.getIdentifier() != null && rhs.getIdentifier() != null &&
                        lhs.getIdentifier() instanceof Integer && rhs.getIdentifier() instanceof Integer) {
                    // Example: identifiers 3 and 1 give 1, which places rhs before lhs; equal
                    // values give 0.
                    if ((int)lhs.getIdentifier() > (int)rhs.getIdentifier())
                        result = 1;
                    else if ((int)lhs.getIdentifier() < (int)rhs.getIdentifier())
                        result = -1;
                }

                return result;
            }
        });

        return mMenuItems;
    }

    /**
     * Returns title of this navigation menu.
     *
     * @return title of menu
     */
    @Override
    public String getNavigationMenuTitle() {
        // A fixed literal, not a string resource, so the title is the same for every locale.
        return "Verkehr";
    }

    /**
     * Returns all navigation menu items.
     *
     * @param context context
     * @return all navigation menu items
     */
    @Override
    public List<NavigationMenuItem> getNavigationMenuItems(Context context) {

        // Each of the five blocks below runs only on the first call. The dictionary check skips
        // items already built, so later calls return the same objects and do not add them to the
        // selection again.
        if (!mMenuItemsDictionary.containsKey(TrafficEvent.Type.JAM_AND_PROBLEM.getValue())){
            NavigationMenuItem jamsAndProblemsMenuItem = new NavigationMenuItem(NavigationMenuItem.ItemType.SELECT);
            jamsAndProblemsMenuItem.setIdentifier(TrafficEvent.Type.JAM_AND_PROBLEM.getValue());
            jamsAndProblemsMenuItem.setTitle(TrafficEvent.getTitle(TrafficEvent.Type.JAM_AND_PROBLEM));
            jamsAndProblemsMenuItem.setIconResId(R.drawable.traffic__icon_type_jam_and_problem);
            jamsAndProblemsMenuItem.setMultiselect(true);
            this.mMenuItemsDictionary.put(TrafficEvent.Type.JAM_AND_PROBLEM.getValue(), jamsAndProblemsMenuItem);
            mMenuItems.add(jamsAndProblemsMenuItem);
            // Selection is decided when the item is created, from mSelectedTrafficInfoTypes. This
            // is the point where the preferences loaded in the constructor turn into selected
            // items.
            if (mSelectedTrafficInfoTypes.contains(TrafficEvent.Type.JAM_AND_PROBLEM.getValue()))
                mSelectedMenuItems.add(jamsAndProblemsMenuItem);
        }

        if (!mMenuItemsDictionary.containsKey(TrafficEvent.Type.BLOCKS.getValue())) {
            NavigationMenuItem blocksMenuItem = new NavigationMenuItem(NavigationMenuItem.ItemType.SELECT);
            blocksMenuItem.setIdentifier(TrafficEvent.Type.BLOCKS.getValue());
            blocksMenuItem.setTitle(TrafficEvent.getTitle(TrafficEvent.Type.BLOCKS));
            blocksMenuItem.setIconResId(R.drawable.traffic__icon_type_blocks);
            blocksMenuItem.setMultiselect(true);
            this.mMenuItemsDictionary.put(TrafficEvent.Type.BLOCKS.getValue(), blocksMenuItem);
            mMenuItems.add(blocksMenuItem);
            if (mSelectedTrafficInfoTypes.contains(TrafficEvent.Type.BLOCKS.getValue()))
                mSelectedMenuItems.add(blocksMenuItem);
        }

        if (!mMenuItemsDictionary.containsKey(TrafficEvent.Type.CONSTRUCTION.getValue())) {
            NavigationMenuItem constructionMenuItem = new NavigationMenuItem(NavigationMenuItem.ItemType.SELECT);
            constructionMenuItem.setIdentifier(TrafficEvent.Type.CONSTRUCTION.getValue());
            constructionMenuItem.setTitle(TrafficEvent.getTitle(TrafficEvent.Type.CONSTRUCTION));
            constructionMenuItem.setIconResId(R.drawable.traffic__icon_type_construction);
            constructionMenuItem.setMultiselect(true);
            this.mMenuItemsDictionary.put(TrafficEvent.Type.CONSTRUCTION.getValue(), constructionMenuItem);
            mMenuItems.add(constructionMenuItem);
            if (mSelectedTrafficInfoTypes.contains(TrafficEvent.Type.CONSTRUCTION.getValue()))
                mSelectedMenuItems.add(constructionMenuItem);
        }

        if (!mMenuItemsDictionary.containsKey(TrafficEvent.Type.SNOW_CHAINS.getValue())) {
            NavigationMenuItem snowChainsMenuItem = new NavigationMenuItem(NavigationMenuItem.ItemType.SELECT);
            snowChainsMenuItem.setIdentifier(TrafficEvent.Type.SNOW_CHAINS.getValue());
            snowChainsMenuItem.setTitle(TrafficEvent.getTitle(TrafficEvent.Type.SNOW_CHAINS));
            snowChainsMenuItem.setIconResId(R.drawable.traffic__icon_type_snow_chains);
            snowChainsMenuItem.setMultiselect(true);
            this.mMenuItemsDictionary.put(TrafficEvent.Type.SNOW_CHAINS.getValue(), snowChainsMenuItem);
            mMenuItems.add(snowChainsMenuItem);
            if (mSelectedTrafficInfoTypes.contains(TrafficEvent.Type.SNOW_CHAINS.getValue()))
                mSelectedMenuItems.add(snowChainsMenuItem);
        }

        // Webcams are not a TrafficEvent.Type, so this item uses the webcam identifier and a fixed
        // title instead of TrafficEvent.getTitle.
        if (!mMenuItemsDictionary.containsKey(TrafficWebCam.sTrafficWebCamIdentifier)) {
            NavigationMenuItem webcamsMenuItem = new NavigationMenuItem(NavigationMenuItem.ItemType.SELECT);
            webcamsMenuItem.setIdentifier(TrafficWebCam.sTrafficWebCamIdentifier);
            webcamsMenuItem.setTitle("Webcams");
            webcamsMenuItem.setIconResId(R.drawable.traffic__icon_type_webcams);
            webcamsMenuItem.setMultiselect(true);
            this.mMenuItemsDictionary.put(TrafficWebCam.sTrafficWebCamIdentifier, webcamsMenuItem);
            mMenuItems.add(webcamsMenuItem);
            if (mSelectedTrafficInfoTypes.contains(TrafficWebCam.sTrafficWebCamIdentifier))
                mSelectedMenuItems.add(webcamsMenuItem);
        }

        // Menu order follows the identifier values, not the order in which the items were added
        // above.
        return getMenuItemsSortedByIdentifier();
    }

    /**
     * Returns selected navigation menu items.
     *
     * @return selected navigation menu items
     */
    @Override
    public List<NavigationMenuItem> getSelectedNavigationMenuItems() {
        // Returns the live field, so its contents change when onNavigationItemsSelected refills
        // it.
        return mSelectedMenuItems;
    }


    // MARK: - POINavigationMenuAdapter.POINavigationMenuDelegate (overridden methods)
    /**
     * Called when the selection of navigation menu items changed. Stores the selection in the preferences
     * and notifies the delegate.
     *
     * @param selectedItems selected navigation menu items
     * @param fragment POI fragment passed on to the delegate
     */
    @Override
    public void onNavigationItemsSelected(List<NavigationMenuItem> selectedItems, POIFragment fragment) {
        // The list is refilled in place rather than reassigned, so any reference handed out by
        // getSelectedNavigationMenuItems sees the new selection.
        mSelectedMenuItems.clear();
        mSelectedMenuItems.addAll(selectedItems);

        // Identifiers are rebuilt in the order of selectedItems. An item whose identifier is null,
        // is not an Integer, or matches none of the five known values stays in mSelectedMenuItems
        // but adds no identifier.
        mSelectedTrafficInfoTypes.clear();
        for(NavigationMenuItem selectedItem : selectedItems) {
            if (selectedItem.getIdentifier() != null && selectedItem.getIdentifier() instanceof Integer) {
                if ((int) selectedItem.getIdentifier() == TrafficEvent.Type.JAM_AND_PROBLEM.getValue())
                    mSelectedTrafficInfoTypes.add(TrafficEvent.Type.JAM_AND_PROBLEM.getValue());
                else if ((int) selectedItem.getIdentifier() == TrafficEvent.Type.BLOCKS.getValue())
                    mSelectedTrafficInfoTypes.add(TrafficEvent.Type.BLOCKS.getValue());
                else if ((int) selectedItem.getIdentifier() == TrafficEvent.Type.SNOW_CHAINS.getValue())
                    mSelectedTrafficInfoTypes.add(TrafficEvent.Type.SNOW_CHAINS.getValue());
                else if ((int) selectedItem.getIdentifier() == TrafficEvent.Type.CONSTRUCTION.getValue())
                    mSelectedTrafficInfoTypes.add(TrafficEvent.Type.CONSTRUCTION.getValue());
                else if ((int) selectedItem.getIdentifier() == TrafficWebCam.sTrafficWebCamIdentifier)
                    mSelectedTrafficInfoTypes.add(TrafficWebCam.sTrafficWebCamIdentifier);
            }
        }

        // The webcam flag is written as true or false on every change, so deselecting webcams
        // turns the preference off.
        if (mSelectedTrafficInfoTypes.contains(TrafficWebCam.sTrafficWebCamIdentifier))
            mPreferences.setShowTrafficWebCams(true);
        else
            mPreferences.setShowTrafficWebCams(false);

        // webcams are stored separately, so only event types are saved here
        List<Integer> eventTypes = new ArrayList<>();
        eventTypes.addAll(mSelectedTrafficInfoTypes);
        eventTypes.remove(TrafficWebCam.sTrafficWebCamIdentifier);
        // The list is copied into a primitive array for setTrafficSelectedEventTypes. Example:
        // with jams and blocks selected and no webcams, the flag above is false and the array
        // holds those two values in selection order.
        int[] types = new int[eventTypes.size()];
        for(int i = 0; i < eventTypes.size(); i++)
            types[i] = eventTypes.get(i);
        mPreferences.setTrafficSelectedEventTypes(types);

        // Both preferences are written before the delegate hears of the change, and the delegate
        // receives the shared mSelectedMenuItems list.
        mDelegate.selectedMenuItemsChanged(this, mSelectedMenuItems, fragment);
    }


    /**
     * Turns saved integer values into TrafficEvent.Type constants, keeping the input order and any
     * duplicates. Values that match none of the four types are dropped; for example, an array
     * holding only the BLOCKS value yields a one-element list.
     */
    private List<TrafficEvent.Type> getTrafficEventTypes(int[] eventTypesIntegerList) {
        List<TrafficEvent.Type> trafficEventTypes = new ArrayList<>();

        for(int type : eventTypesIntegerList) {
            if (type == TrafficEvent.Type.JAM_AND_PROBLEM.getValue())
                trafficEventTypes.add(TrafficEvent.Type.JAM_AND_PROBLEM);
            else if (type == TrafficEvent.Type.BLOCKS.getValue())
                trafficEventTypes.add(TrafficEvent.Type.BLOCKS);
            else if (type == TrafficEvent.Type.SNOW_CHAINS.getValue())
                trafficEventTypes.add(TrafficEvent.Type.SNOW_CHAINS);
            else if (type == TrafficEvent.Type.CONSTRUCTION.getValue())
                trafficEventTypes.add(TrafficEvent.Type.CONSTRUCTION);
        }

        return trafficEventTypes;
    }


    /**
     * Always true, and every item built in getNavigationMenuItems is also marked multiselect.
     */
    @Override
    public boolean isMultiSelect() {
        return true;
    }
}
