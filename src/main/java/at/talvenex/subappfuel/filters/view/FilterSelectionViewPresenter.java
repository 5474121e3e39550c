/*
 * Holds the state of a generic filter-selection screen: the identifier string of the category
 * shown, its title, the station filter being edited and the titles selected so far.
 * getAllItemsForIdentifier maps the identifier to the matching Integer-keyed map from FuelEngine.
 * The accept and cancel handlers report the result on the application bus. This presenter neither
 * registers on the bus nor dismisses a dialog itself.
 */
package at.talvenex.subappfuel.filters.view;

import android.os.Bundle;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.subappfuel.backend.engines.FuelEngine;
import at.talvenex.subappfuel.backend.engines.FuelStationFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import mortar.MortarScope;
import mortar.ViewPresenter;

public class FilterSelectionViewPresenter extends ViewPresenter<FiltersSelectionFragmentView> {

    private FuelStationFilter mStationFilter;
    /**
     * Starts empty and is returned by reference from getSelectedItemsTitle, so callers fill it in
     * place.
     */
    private List<String> mSelectedItemsTitle = new ArrayList<>();
    public String mIdentifier;
    public String mTitle;

    public FilterSelectionViewPresenter() {
    }

    @Inject
    SharedNavigationController mNavigationController;

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);
    }

    @Override
    protected void onEnterScope(MortarScope scope) {
        super.onEnterScope(scope);
    }

    @Override
    protected void onExitScope() {
        super.onExitScope();
    }


    public void setIdentifier(String identifier) {
        mIdentifier = identifier;
    }

    public void setStationFilter(FuelStationFilter stationFilter) {
        mStationFilter = stationFilter;
    }

    public FuelStationFilter getStationFilter() {
        return mStationFilter;
    }

    public List<String> getSelectedItemsTitle() {
        return mSelectedItemsTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getScreenTitle() {
        return mTitle;
    }

    /**
     * Only two identifier strings are recognised, for station groups and for operational modes.
     * Any other value returns null, so callers must handle a missing map.
     */
    public HashMap<Integer, String> getAllItemsForIdentifier(String identifier){
        if(identifier.equals("STATION_FILTERS_STATION_GROUPS_IDENTIFIERS")){
            return FuelEngine.getInstance().getStationGroups();
        }else if(identifier.equals("STATION_FILTERS_OPERATIONAL_MODES_IDENTIFIERS")){
            return FuelEngine.getInstance().getOperationalModes();
        }

        return  null;
    }

    protected void onAcceptButtonClicked(List<Integer> list) {
        // The event pairs the list with mIdentifier so a subscriber can tell which category it
        // belongs to. mIdentifier is null if setIdentifier was never called.
        BusProvider.sApplicationBus.post(new FilterSelectionDonePressedEvent(mIdentifier, list));
    }

    protected void onCancelButtonClicked() {
        BusProvider.sApplicationBus.post(new FilterSelectionCancelPressedEvent());
    }

    public static class FilterSelectionDonePressedEvent {
        public String mIdentifier;
        public List<Integer> mItems;

        public FilterSelectionDonePressedEvent(String identifier, List<Integer> list) {
            mIdentifier = identifier;
            mItems = list;
        }
    }

    public static class FilterSelectionCancelPressedEvent {
        public FilterSelectionCancelPressedEvent() {
        }
    }
}
