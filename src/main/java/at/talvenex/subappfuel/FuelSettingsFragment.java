/*
 * Shows the fuel settings screen and turns the user's choices into engine state, stored
 * preferences and bus events. onViewCreated wires every view. The fuel spinner writes through the
 * FuelEngine singleton. The report-age spinner writes FuelPreferences and posts
 * FuelMinimumPriceReportAgeChangedEvent. The update button posts FuelUserForcedUpdateEvent, and
 * the new-station button pushes a web view through the injected navigation controller. The two
 * injected fields are filled from the sub-app component in onMortarScopeCreated, and the fragment
 * stays registered on the application bus from view creation until onDestroy.
 */
package at.talvenex.subappfuel;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.baseshared.fragment.WebViewFragement;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.urls.URLs;
import at.talvenex.settings.SettingsHelper;
import at.talvenex.subappfuel.analytics.FuelAnalyticsHelper;
import at.talvenex.subappfuel.analytics.FuelAnalyticsHelperImpl;
import at.talvenex.subappfuel.backend.engines.Fuel;
import at.talvenex.subappfuel.backend.engines.FuelEngine;
import at.talvenex.subappfuel.preferences.FuelPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import mortar.MortarScope;

public class FuelSettingsFragment extends GenericLayoutFragment {
    public static final String sFuelSettingsFragmentTag = "sFuelSettingsFragmentTag";

    /**
     * Package-private rather than private so the members injector can assign it directly; it stays
     * null until onMortarScopeCreated runs the injection.
     */
    @Inject
    FuelPreferences mPreferences;

    private Spinner vFuelTypeSpinner;
    private TextView vEcontrolUpdateTextView;
    /**
     * String values kept parallel to the report-age entries array: spinner position i maps to
     * entry i here and is parsed as an int when selected.
     */
    private List<String> mPriceAccouracyValues;
    private Spinner vOtherUpdatesSpinner;
    private Button vNewStationButton;
    private Button vForceUpdateButton;

    @Inject
    SharedNavigationController mNavigationController;

    private FuelAnalyticsHelper mAnalyticsHelper;

    public static FuelSettingsFragment newInstance() {
        return new FuelSettingsFragment();
    }

    @Override
    protected View getContentView() {
        return null;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        BusProvider.sApplicationBus.register(this);

        // Both onBecameVisible and the new-station click use this field, so they depend on this
        // assignment having run first.
        mAnalyticsHelper = (FuelAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(FuelAnalyticsHelperImpl.class);

        mPriceAccouracyValues = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.fuel__sett_priceaccurancyvalues)));

        // FuelType
        vEcontrolUpdateTextView = view.findViewById(R.id.fuel_settings__econtrol_updates_textview);
        // The format string receives the refresh interval in whole minutes, for example 30 when
        // the engine reports a validity duration of 1800.
        vEcontrolUpdateTextView.setText(String.format(getString(R.string.fuel_settings__econtrol_price_update_text), getEcontrolRefreshMinutes()));

        // The current preference is ordered to position 0, where the spinner starts. When the
        // spinner reports that initial selection, the listener below sees the already preferred
        // fuel and returns without touching the engine.
        List<Fuel> fuels = getOrderedFuels();

        ArrayAdapter<Fuel> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, fuels);
        vFuelTypeSpinner = view.findViewById(R.id.fuel_settings__fuel_type_selection_spinner);
        vFuelTypeSpinner.setAdapter(adapter);
        vFuelTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Fuel fuel = (Fuel) parent.getAdapter().getItem(position);

                FuelEngine fuelEngine = FuelEngine.getInstance();
                // Re-selecting the current fuel is ignored. Otherwise the old preference is saved
                // as the previous one before the new one is set, and getOrderedFuels uses both to
                // rank the list on the next visit.
                if (fuel.equals(fuelEngine.getPreferredFuel())) {
                    return;
                }
                fuelEngine.setPreviouslyPreferredFuel(fuelEngine.getPreferredFuel());
                fuelEngine.setPreferredFuel(fuel);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //Wann wurde der Preis gemeldet:
        vOtherUpdatesSpinner = view.findViewById(R.id.fuel_settings__other_prices_updates_spinner);

        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> priceAccuracyAdapter = ArrayAdapter.createFromResource(getScopeContext(),
                R.array.cheapgas__sett_priceaccurancyentries, android.R.layout.simple_spinner_item);

        // Apply the adapter to the spinner
        vOtherUpdatesSpinner.setAdapter(priceAccuracyAdapter);

        vOtherUpdatesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the parallel values array. If the third value were "60",
                // picking the third entry stores 60. Integer.valueOf throws NumberFormatException
                // for a non-numeric string.
                int value = Integer.valueOf(mPriceAccouracyValues.get(position));
                mPreferences.setBenzinPriceReportAgeMinimum(value);

                // Posted only after the preference is written, so subscribers reading
                // FuelPreferences see the new value.
                BusProvider.sApplicationBus.post(new FuelMinimumPriceReportAgeChangedEvent());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //Initial Values
        int valueToSelect = mPriceAccouracyValues.indexOf(String.valueOf(mPreferences.getBenzinPriceReportAgeMinimum()));
        // The saved int is turned back into its string form and looked up in the values array, so
        // the spinner opens on the entry whose value matches the stored setting.
        vOtherUpdatesSpinner.setSelection(valueToSelect);

        //NewStationReportButton
        vNewStationButton = view.findViewById(R.id.fuel_settings__new_station_button);

        //Force Update Button
        vForceUpdateButton = view.findViewById(R.id.fuel_settings__daten_aktualisieren_button);
        vForceUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user sees the updating message first; the refresh itself is left to whatever
                // subscribes to FuelUserForcedUpdateEvent on the application bus.
                SettingsHelper.displayDataUpdatingMessage(getView().getContext());
                BusProvider.sApplicationBus.post(new FuelUserForcedUpdateEvent());
            }
        });

        vNewStationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAnalyticsHelper.trackEventTankenNeueTankstelleMelden();

                // The web view is created inside createNewFragment, so the navigation controller
                // builds it under the tag new_station_fragment rather than this listener. The
                // title comes from resources and the URL from the shared URLs singleton.
                ContentFragmentInfoImpl contentFragmentInfo = new ContentFragmentInfoImpl(
                        "new_station_fragment",
                        new NavigationControllerDelegate() {
                            @Override
                            public Fragment createNewFragment(String fragmentTag) {
                                return WebViewFragement.newInstance(R.string.fuel_settings__new_station_webview_title, URLs.getInstance().getFuelNewStationURL(), false, false);
                            }

                            @Override
                            public void onPrepareFragment(String fragmentTag, Fragment fragment) {
                            }
                        },
                        true,
                        SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight
                );

                mNavigationController.setContentFragment(contentFragmentInfo);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregistering removes the bus's reference to this fragment before it is destroyed.
        BusProvider.sApplicationBus.unregister(this);
        super.onDestroy();
    }


    /**
     * Reorders the engine's list so the preferred fuel is first and the previously preferred fuel
     * is second. Example: [A, B, C, D] with preferred C and previous D becomes [C, A, B, D] after
     * the first move, then [C, D, A, B].
     */
    private List<Fuel> getOrderedFuels() {
        FuelEngine fuelEngine = FuelEngine.getInstance();

        List<Fuel> allFuels = fuelEngine.getAllFuels();
        Fuel preferredFuel = fuelEngine.getPreferredFuel();
        Fuel previouslyPreferredFuel = fuelEngine.getPreviousPreferredFuel();

        //move preferred fuel to first position (if not already)
        int position = allFuels.indexOf(preferredFuel);
        // position > 0 skips both the already-first case (0) and the not-found case (-1).
        if (position > 0) {
            allFuels.remove(preferredFuel);
            allFuels.add(0, preferredFuel);
        }

        //move second preferred fuel to second (if not already)
        position = allFuels.indexOf(previouslyPreferredFuel);
        // The threshold is 1, so a previous fuel already second, or one equal to the preferred
        // fuel now at index 0, stays put. A missing one (-1) is also left alone.
        if (position > 1) {
            allFuels.remove(previouslyPreferredFuel);
            allFuels.add(1, previouslyPreferredFuel);
        }

        return allFuels;
    }

    /**
     * @return returns the number of minutes between econtrol updates
     */
    private int getEcontrolRefreshMinutes() {
        FuelEngine fuelEngine = FuelEngine.getInstance();
        // Treats the engine's duration as seconds; integer division truncates, so 1800 gives 30
        // and 90 gives 1.
        return fuelEngine.getDataExpectedValidDuration() / 60;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fuel__setting_fragment;
    }

    @Override
    protected void onMortarScopeCreated(MortarScope scope) {
        // getComponent returns whatever FuelSubApp.buildWith stored, so that must have run first.
        // This fills mPreferences and mNavigationController, which the listeners in onViewCreated
        // read.
        FuelSubApp.getComponent().inject(FuelSettingsFragment.this);
    }

    @Override
    protected MortarScope.Builder addServices(MortarScope.Builder builder) {
        // No extra services are added to this fragment's scope; the builder passes through
        // unchanged.
        return builder;
    }

    @Override
    public String getTitle(Resources resources) {
        // Fixed title; the resources argument is not consulted.
        return "Einstellungen";
    }

    @Override
    public void onBecameVisible() {
        super.onBecameVisible();

        mAnalyticsHelper.trackPageOptionenTanken();
    }

    /**
     * Lets the navigation controller create a fresh settings fragment on request;
     * onPrepareFragment does nothing to the created fragment.
     */
    public static class FuelSettingsNavigationControllerDelegate implements NavigationControllerDelegate {
        @Override
        public Fragment createNewFragment(String fragmentTag) {
            return FuelSettingsFragment.newInstance();
        }

        @Override
        public void onPrepareFragment(String fragmentTag, Fragment fragment) {
        }
    }
    /**
     * Marker events with no fields: subscribers on the application bus react to the event type
     * alone.
     */
    public static class FuelMinimumPriceReportAgeChangedEvent {}
    public static class FuelUserForcedUpdateEvent {}
}
