/*
 * Presents the charging-station filter screen: it holds the ChargingStationFilter that the view
 * edits and reports the outcome on the application bus. A caller sets the filter before the view
 * attaches; onLoad then builds the plug-type section, and every edit from the view updates this
 * one filter object in place. Accept posts a done event carrying that object and cancel posts a
 * cancel event, and both then close the dialog registered under a fixed fragment tag.
 */
package at.talvenex.subappfuel.filters.view;

import android.os.Bundle;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.subappfuel.FuelSubApp;
import at.talvenex.subappfuel.backend.engines.ChargingStationFilter;
import at.talvenex.subappfuel.backend.engines.FuelEngine;
import at.talvenex.subappfuel.backend.engines.FuelStationFilterHelper;

import java.util.List;

import javax.inject.Inject;

import mortar.MortarScope;
import mortar.ViewPresenter;

public class ChargingStationFilterViewPresenter extends ViewPresenter<ChargingStationFilterFragmentView> {

    /**
     * Edited in place by every setter here. It must be set before the view attaches or any view
     * callback runs, since each method dereferences it.
     */
    private ChargingStationFilter mChargingStationFilter;
    /**
     * Key that UpdateSectionWithIdentifier checks to choose the plug-type section.
     */
    public static final String CHARGING_STATION_FILTERS_PLUG_TYPES_IDENTIFIERS = "CHARGING_STATION_FILTERS_PLUG_TYPES_IDENTIFIERS";


    public ChargingStationFilterViewPresenter() {
    }

    @Inject
    SharedNavigationController mNavigationController;

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);

        initSections();
    }

    @Override
    protected void onEnterScope(MortarScope scope) {
        super.onEnterScope(scope);

        // Injection fills mNavigationController, which dismissDialog needs. The bus registration
        // lasts until onExitScope unregisters it.
        FuelSubApp.getComponent().inject(this);

        BusProvider.sApplicationBus.register(this);
    }

    @Override
    protected void onExitScope() {
        super.onExitScope();

        BusProvider.sApplicationBus.unregister(this);
    }


    public void initSections() {
        getView().updatePlugTypesSection(mChargingStationFilter);
    }


    public void setChargingStationFilter(ChargingStationFilter chargingStationFilter) {
        mChargingStationFilter = chargingStationFilter;
    }

    public ChargingStationFilter getChargingStationFilter() {
        return mChargingStationFilter;
    }

    /**
     * Clears the filter object itself rather than replacing it, so every holder of the same
     * reference sees the reset; the section is then rebuilt from it.
     */
    public void resetChargingStationFilter() {
        mChargingStationFilter.reset();
        setChargingStationFilter(mChargingStationFilter);
        initSections();
    }


    protected void onAcceptButtonClicked() {
        // The event carries this presenter's filter object itself, not a copy, and is posted
        // before the dialog is dismissed.
        BusProvider.sApplicationBus.post(new ChargingStationFilterDonePressedEvent(getChargingStationFilter()));
        dismissDialog();
    }

    protected void onCancelButtonClicked() {
        BusProvider.sApplicationBus.post(new ChargingStationFilterCancelPressedEvent());
        dismissDialog();
    }

    public static class ChargingStationFilterDonePressedEvent {
        public ChargingStationFilter mChargingStationFilter;

        public ChargingStationFilterDonePressedEvent(ChargingStationFilter chargingStationFilter) {
            mChargingStationFilter = chargingStationFilter;
        }
    }

    public static class ChargingStationFilterCancelPressedEvent {
        public ChargingStationFilterCancelPressedEvent() {
        }
    }

    public static class ChargingStationPreferencesDialogClearFiltersPressedEvent {
        public ChargingStationPreferencesDialogClearFiltersPressedEvent() {
        }
    }

    public static class ChargingStationDialogPreferencesEditFilterPressedEvent {
        public ChargingStationDialogPreferencesEditFilterPressedEvent() {
        }
    }

    public void setPersistOverAppRestart(Boolean persistOverRes) {
        mChargingStationFilter.setPersistOverAppRestart(persistOverRes);
    }

    public Boolean getPersistOverAppRestart(){
        return mChargingStationFilter.getPersistOverAppRestart();
    }

    public boolean anyFiltersApplied(){
        return mChargingStationFilter.anyFiltersApplied();
    }


    /**
     * Turns the ticked titles into identifiers by matching them against FuelEngine's plug types,
     * stores them, and then has the view rebuild its section from the stored list.
     */
    public void setPlugTypeIdentifiers(List<String> plugTypes){
        List<Integer> idList = FuelStationFilterHelper.identifiersForSelectedItems(plugTypes, FuelEngine.getInstance().getPlugTypes());
        mChargingStationFilter.setPlugTypeIdentifiers(idList);
        UpdateSectionWithIdentifier(CHARGING_STATION_FILTERS_PLUG_TYPES_IDENTIFIERS, mChargingStationFilter.getPlugTypeIdentifiers());
    }

   /**
    * Only the plug-type identifier is handled; any other identifier leaves the filter and the view
    * unchanged.
    */
   public void UpdateSectionWithIdentifier(String identifier, List<Integer> identifierList){
        if(identifier.equals(CHARGING_STATION_FILTERS_PLUG_TYPES_IDENTIFIERS)){
            mChargingStationFilter.setPlugTypeIdentifiers(identifierList);
            getView().updatePlugTypesSection(mChargingStationFilter);
        }

        setChargingStationFilter(mChargingStationFilter);
    }

    public void dismissDialog(){
        // The navigation controller must hold a dialog fragment under this tag, and it is
        // available only after the injection in onEnterScope.
        mNavigationController.getDialogFragment("CHARGING_STATION_FILTER_FRAGMENT_TAG").dismiss();
    }

}
