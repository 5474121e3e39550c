/*
 * Shows a dialog for editing a fuel station filter, in the same way as the charging station dialog
 * but with FuelStationFilter and FiltersStationViewPresenter. newInstance puts a clone of the
 * filter into the arguments. onAttach obtains the Mortar child scope named by the fragment tag.
 * onCreateDialog then fetches or creates the presenter in that scope's PresenterCache, gives it
 * the filter and inflates the dialog layout.
 */
package at.talvenex.subappfuel.filters.fuelstationfilter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.subappfuel.R;
import at.talvenex.subappfuel.backend.engines.FuelStationFilter;
import at.talvenex.subappfuel.filters.view.FiltersStationFragmentView;
import at.talvenex.subappfuel.filters.view.FiltersStationViewPresenter;

import mortar.MortarScope;

public class FiltersStationFragment extends DialogFragment {
    public static final String FILTERS_STATION_FRAGMENT_TAG = "FILTERS_STATION_FRAGMENT_TAG";
    /**
     * Argument key shared by newInstance, which writes the cloned filter, and onCreateDialog,
     * which reads it.
     */
    public static final String ARG__KEY__FUEL_STATION_FILTER = "ARG__KEY__FUEL_STATION_FILTER";

    private FiltersStationViewPresenter mPresenter;
    /**
     * Scope looked up or built in onAttach; onCreateDialog depends on it being set already to
     * reach the PresenterCache.
     */
    private MortarScope mScope;

    public FiltersStationFragment() {

    }

    public static FiltersStationFragment newInstance(FuelStationFilter fuelStationFilter) {
        FiltersStationFragment fragment = new FiltersStationFragment();

        // pass a copy of the incoming filter; null if it can't be cloned
        FuelStationFilter fuelStationFilterClone = null;
        // The arguments get a clone rather than the caller's object. On CloneNotSupportedException
        // the trace is printed and null goes into the bundle, which setFuelStationFilter then
        // receives.
        try {
            fuelStationFilterClone = (FuelStationFilter) fuelStationFilter.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        Bundle args = new Bundle();
        args.putSerializable(ARG__KEY__FUEL_STATION_FILTER, fuelStationFilterClone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registration with the application bus is undone in onDestroy; moving one without the
        // other changes how long this fragment receives events.
        BusProvider.sApplicationBus.register(this);
    }

    @Override
    public void onDestroy() {
        BusProvider.sApplicationBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // mortar scope
        mScope = MortarScope.findChild(getActivity(), getTag());
        if (mScope == null) {
            mScope = MortarScope.buildChild(getActivity())
                    .build(getTag());
        }

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        FuelStationFilter fuelStationFilter = (FuelStationFilter) getArguments().getSerializable(ARG__KEY__FUEL_STATION_FILTER);

        // get/create filters station view presenter
        PresenterCache cache = mScope.getService(PresenterCache.class.getName());
        mPresenter = cache.getPresenter(FiltersStationViewPresenter.class.getName());
        if (mPresenter == null) {
            mPresenter = new FiltersStationViewPresenter();
            cache.setPresenter(FiltersStationViewPresenter.class.getName(), mPresenter);
        }
        // Called on each dialog creation, replacing whatever filter a reused presenter held with
        // the one from these arguments.
        mPresenter.setFuelStationFilter(fuelStationFilter);

        View.OnClickListener negativeOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The layout's root view must be a FiltersStationFragmentView for this cast to succeed;
        // the null parent leaves placement to the AlertDialog.
        FiltersStationFragmentView fragmentView = (FiltersStationFragmentView) inflater.inflate(R.layout.fuel__stations_filter_fragment, null);
        builder.setView(fragmentView);
        return builder.create();
    }

    // ---- navigation delegate class

    public static class FiltersStationNavigationControllerDelegate implements NavigationControllerDelegate {

        private FuelStationFilter mFuelStationFilter;

        public FiltersStationNavigationControllerDelegate(FuelStationFilter fuelStationFilter) {
            mFuelStationFilter = fuelStationFilter;
        }

        public Fragment createNewFragment(String tag) {
            // Returns a new fragment on every call, each built from a clone of the same held
            // filter.
            return FiltersStationFragment.newInstance(mFuelStationFilter);
        }

        public void onPrepareFragment(String tag, Fragment fragment) {

        }
    }
}
