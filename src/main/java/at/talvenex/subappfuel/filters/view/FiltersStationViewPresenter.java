/*
 * Presenter behind a fuel station filter dialog. It holds one FuelStationFilter, pushes its four
 * sections into the attached view, and edits that filter as entries are added or removed. Adding
 * an entry opens a FiltersSelectionFragment keyed by a section constant. That dialog's done event
 * returns over the application bus, is routed by key into the filter, and the selection dialog is
 * closed. Accept and cancel post their own bus events and close the station dialog. The filter
 * must be set through setFuelStationFilter before the view loads or any edit runs.
 */
package at.talvenex.subappfuel.filters.view;

import android.os.Bundle;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.subappfuel.FuelSubApp;
import at.talvenex.subappfuel.R;
import at.talvenex.subappfuel.backend.engines.FuelEngine;
import at.talvenex.subappfuel.backend.engines.FuelStationFilter;
import at.talvenex.subappfuel.backend.engines.FuelStationFilterHelper;
import at.talvenex.subappfuel.filters.FiltersSelectionFragment;

import com.squareup.otto.Subscribe;

import java.util.List;

import javax.inject.Inject;

import mortar.MortarScope;
import mortar.ViewPresenter;

public class FiltersStationViewPresenter extends ViewPresenter<FiltersStationFragmentView> {

    /**
     * Section keys handed to the selection dialog and echoed back in its done event;
     * UpdateSectionWithIdentifier matches them by string equality to pick which filter list to
     * replace.
     */
    public static final String STATION_FILTERS_STATION_GROUPS_IDENTIFIERS = "STATION_FILTERS_STATION_GROUPS_IDENTIFIERS";
    public static final String STATION_FILTERS_SERVICES_IDENTIFIERS = "STATION_FILTERS_SERVICES_IDENTIFIERS";
    public static final String STATION_FILTERS_WORKING_HOURS_IDENTIFIERS = "STATION_FILTERS_WORKING_HOURS_IDENTIFIERS";
    public static final String STATION_FILTERS_OPERATIONAL_MODES_IDENTIFIERS = "STATION_FILTERS_OPERATIONAL_MODES_IDENTIFIERS";

    /**
     * Filled in by the sub-app component during onEnterScope, so it is null until the presenter
     * enters a scope.
     */
    @Inject
    SharedNavigationController mNavigationController;

    private FuelStationFilter mFuelStationFilter;

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);

        // Each view load redraws all four sections from the current filter, so a recreated view
        // shows the filter's state again.
        initSections();
    }

    @Override
    protected void onEnterScope(MortarScope scope) {
        super.onEnterScope(scope);

        // Injection runs before bus registration, so mNavigationController is set before any
        // handler that dismisses a dialog through it can run.
        FuelSubApp.getComponent().inject(this);
        BusProvider.sApplicationBus.register(this);
    }

    @Override
    protected void onExitScope() {
        super.onExitScope();

        // Once unregistered, selection done and cancel events no longer reach this presenter.
        BusProvider.sApplicationBus.unregister(this);
    }


    public void initSections() {
        getView().updateStationGroupSection(mFuelStationFilter);
        getView().updateServicesSection(mFuelStationFilter);
        getView().updateWorkingHoursSection(mFuelStationFilter);
        getView().updateOperationModesSection(mFuelStationFilter);
    }

    public void onAddStationItemClicked() {
        FiltersSelectionFragment fragment = FiltersSelectionFragment.newInstance(
                getView().getResources().getString(R.string.fuel__station_group_title),
                STATION_FILTERS_STATION_GROUPS_IDENTIFIERS,
                mFuelStationFilter
        );
        // The selection dialog is shown under this tag, which dismissFilterSelectionDialog later
        // looks up to close it.
        mNavigationController.showDialogFragment(fragment, "FILTERS_SELECTION_FRAGMENT_TAG");
    }

    public void onAddOperationModesItemClicked() {
        FiltersSelectionFragment fragment = FiltersSelectionFragment.newInstance(
                getView().getResources().getString(R.string.fuel__operation_modes_title),
                STATION_FILTERS_OPERATIONAL_MODES_IDENTIFIERS,
                mFuelStationFilter
        );
        mNavigationController.showDialogFragment(fragment, "FILTERS_SELECTION_FRAGMENT_TAG");
    }

    /**
     * Maps the displayed title back to its identifier through the engine's station group list,
     * drops it from the filter and redraws only that section; a title not in the filter leaves the
     * list unchanged.
     */
    public void deleteStationGroup(String title) {
        Integer identifier = FuelStationFilterHelper.identifierForTitle(
                title,
                FuelEngine.getInstance().getStationGroups()
        );
        List<Integer> stationGroupIdentifiers = mFuelStationFilter.getStationGroupsIdentifiers();

        if (stationGroupIdentifiers.contains(identifier)) {
            // Because identifier is an Integer, remove(Object) is chosen and removes by value:
            // identifier 3 on list [5, 3] gives [5], not a removal at index 3.
            stationGroupIdentifiers.remove(identifier);
        }
        mFuelStationFilter.setStationGroupsIdentifiers(stationGroupIdentifiers);

        getView().updateStationGroupSection(mFuelStationFilter);
    }

    public void deleteOperationalMode(String title) {
        Integer identifier = FuelStationFilterHelper.identifierForTitle(
                title,
                FuelEngine.getInstance().getOperationalModes()
        );
        List<Integer> operationModesIdentifiers = mFuelStationFilter.getOperationModesIdentifiers();

        if (operationModesIdentifiers.contains(identifier)) {
            operationModesIdentifiers.remove(identifier);
        }
        mFuelStationFilter.setOperationModesIdentifiers(operationModesIdentifiers);

        getView().updateOperationModesSection(mFuelStationFilter);
    }

    public void setFuelStationFilter(FuelStationFilter fuelStationFilter) {
        this.mFuelStationFilter = fuelStationFilter;
    }

    public FuelStationFilter getFuelStationFilter() {
        return mFuelStationFilter;
    }

    /**
     * Clears the filter through its own reset and redraws every section from the cleared state.
     */
    public void resetFuelStationFilter() {
        mFuelStationFilter.reset();
        setFuelStationFilter(mFuelStationFilter);
        initSections();
    }

    protected void onAcceptButtonClicked() {
        BusProvider.sApplicationBus.post(new FilterStationDonePressedEvent(getFuelStationFilter()));
        dismissDialog();
    }

    protected void onCancelButtonClicked() {
        // Cancel posts an event with no payload; edits already made to the filter object are not
        // reverted here.
        BusProvider.sApplicationBus.post(new FilterStationCancelPressedEvent());
        dismissDialog();
    }

    /**
     * Replaces the filter list chosen by the section key and redraws the matching section, while
     * the services branch only stores the list. An unknown key changes nothing, and a null key
     * throws NullPointerException at equals.
     */
    public void UpdateSectionWithIdentifier(String identifier, List<Integer> identifiers) {
        if (identifier.equals(STATION_FILTERS_STATION_GROUPS_IDENTIFIERS)) {
            mFuelStationFilter.setStationGroupsIdentifiers(identifiers);
            getView().updateStationGroupSection(mFuelStationFilter);
        } else if (identifier.equals(STATION_FILTERS_SERVICES_IDENTIFIERS)) {
            mFuelStationFilter.setServicesIdentifiers(identifiers);
        } else if (identifier.equals(STATION_FILTERS_WORKING_HOURS_IDENTIFIERS)) {
            mFuelStationFilter.setWorkingHoursIdentifiers(identifiers);
            getView().updateWorkingHoursSection(mFuelStationFilter);
        } else if (identifier.equals(STATION_FILTERS_OPERATIONAL_MODES_IDENTIFIERS)) {
            mFuelStationFilter.setOperationModesIdentifiers(identifiers);
            getView().updateOperationModesSection(mFuelStationFilter);
        }

        setFuelStationFilter(mFuelStationFilter);
    }

    public void setPersistOverAppRestart(Boolean persistOverAppRestart) {
        mFuelStationFilter.setPersistOverAppRestart(persistOverAppRestart);
    }

    public Boolean getPersistOverAppRestart() {
        return mFuelStationFilter.getPersistOverAppRestart();
    }

    public boolean anyFiltersApplied() {
        return mFuelStationFilter.anyFiltersApplied();
    }

    /**
     * Converts the chosen service titles to identifiers against the engine's service list, then
     * passes them through the services branch of UpdateSectionWithIdentifier.
     */
    public void setServiceIdentifiers(List<String> titles) {
        mFuelStationFilter.setServicesIdentifiers(
                FuelStationFilterHelper.identifiersForSelectedItems(
                        titles,
                        FuelEngine.getInstance().getServices()
                )
        );

        UpdateSectionWithIdentifier(STATION_FILTERS_SERVICES_IDENTIFIERS, mFuelStationFilter.getServicesIdentifiers());
    }

    @Subscribe
    public void onFilterSelectionDonePressedEvent(FilterSelectionViewPresenter.FilterSelectionDonePressedEvent event) {
        // A null event returns before any update, so the selection dialog stays open.
        if (event == null) {
            return;
        }

        UpdateSectionWithIdentifier(event.mIdentifier, event.mItems);

        dismissFilterSelectionDialog();
    }

    @Subscribe
    public void onFilterSelectionCancelPressedEvent(FilterSelectionViewPresenter.FilterSelectionCancelPressedEvent event) {
        dismissFilterSelectionDialog();
    }

    public static class FilterStationDonePressedEvent {
        public FuelStationFilter mFuelStationFilter;

        public FilterStationDonePressedEvent(FuelStationFilter fuelStationFilter) {
            this.mFuelStationFilter = fuelStationFilter;
        }
    }

    /**
     * These events have no payload; subscribers tell them apart by type alone.
     */
    public static class FilterStationDialogPreferencesEditFilterPressedEvent {
    }

    public static class FilterPreferencesDialogClearFiltersPressedEvent {
    }

    public static class FilterStationCancelPressedEvent {
    }

    /**
     * dismiss is called directly on the lookup result, so a dialog must be registered under this
     * tag.
     */
    public void dismissDialog() {
        mNavigationController.getDialogFragment(
                "FILTERS_STATION_FRAGMENT_TAG"
        ).dismiss();
    }

    public void dismissFilterSelectionDialog() {
        mNavigationController.getDialogFragment(
                "FILTERS_SELECTION_FRAGMENT_TAG"
        ).dismiss();
    }
}
