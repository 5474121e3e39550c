/*
 * Shows the filter selection screen for one filter as a dialog, configured by a title, an
 * identifier and a FuelStationFilter passed as arguments. On attach it finds or builds a Mortar
 * child scope named after the fragment tag. onCreateDialog then takes a
 * FilterSelectionViewPresenter from that scope's PresenterCache, creating and caching one on first
 * use. It hands the arguments to the presenter and inflates the FiltersSelectionFragmentView
 * layout as the dialog content. The nested delegate lets a navigation controller create the
 * fragment from the same three values.
 */
package at.talvenex.subappfuel.filters;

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
import at.talvenex.subappfuel.R;
import at.talvenex.subappfuel.backend.engines.FuelStationFilter;
import at.talvenex.subappfuel.filters.view.FilterSelectionViewPresenter;
import at.talvenex.subappfuel.filters.view.FiltersSelectionFragmentView;

import mortar.MortarScope;

public class FiltersSelectionFragment extends DialogFragment {

    public static final String FILTERS_SELECTION_FRAGMENT_TAG = "FILTERS_SELECTION_FRAGMENT_TAG";
    public static final String ARG__KEY__TITLE = "ARG__KEY__TITLE";
    public static final String ARG__KEY__IDENTIFIER = "ARG__KEY__IDENTIFIER";
    public static final String ARG__KEY__FUEL_STATION_FILTER = "ARG__KEY__FUEL_STATION_FILTER";

    private FiltersSelectionFragmentView vFiltersSelectionFragmentView;
    private String                       mTitle;
    private String                       mStationFilter;
    private FilterSelectionViewPresenter mPresenter;
    private MortarScope                  mScope;

    /**
     * All three values go into the arguments bundle, so they survive when the system re-creates
     * the fragment.
     */
    public static FiltersSelectionFragment newInstance(String title, String identifier, FuelStationFilter fuelStationFilter) {

        FiltersSelectionFragment filtersSelectionFragment = new FiltersSelectionFragment();

        Bundle args = new Bundle();
        args.putString(ARG__KEY__TITLE, title);
        args.putString(ARG__KEY__IDENTIFIER, identifier);
        args.putSerializable(ARG__KEY__FUEL_STATION_FILTER, fuelStationFilter);

        filtersSelectionFragment.setArguments(args);

        return filtersSelectionFragment;
    }

    /**
     * The empty public constructor lets the framework re-create the fragment; create instances
     * through newInstance so the arguments are set.
     */
    public FiltersSelectionFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Reusing a scope found under the same tag keeps its services, including the cached
        // presenter, across re-creation of the dialog.
        mScope = MortarScope.findChild(getActivity(), getTag());

        if (mScope == null) {
            mScope = MortarScope.buildChild(getActivity()).build(getTag());
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        mTitle = getArguments().getString(ARG__KEY__TITLE);
        String identifier = getArguments().getString(ARG__KEY__IDENTIFIER);
        FuelStationFilter fuelstationFilter = (FuelStationFilter) getArguments().getSerializable(ARG__KEY__FUEL_STATION_FILTER);

        // onAttach runs before onCreateDialog, so mScope is already set here.
        PresenterCache cacheService = mScope.getService(PresenterCache.class.getName());
        mPresenter = cacheService.getPresenter(FilterSelectionViewPresenter.class.getName());

        // The presenter is cached under its class name, so dialogs using this scope share one
        // instance. Its identifier, filter and title are overwritten below each time a dialog is
        // created.
        if (mPresenter == null) {

            mPresenter = new FilterSelectionViewPresenter();
            cacheService.setPresenter(FilterSelectionViewPresenter.class.getName(), mPresenter);
        }

        mPresenter.setIdentifier(identifier);
        mPresenter.setStationFilter(fuelstationFilter);
        mPresenter.setTitle(mTitle);


        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The view is inflated with a null parent because the AlertDialog supplies the container
        // through setView.
        FiltersSelectionFragmentView v = (FiltersSelectionFragmentView) inflater.inflate(R.layout.fuel__filter_selection_fragment, null);
        builder.setView(v);
        return builder.create();
    }

    /**
     * Creates the fragment for a navigation controller from the stored values. The tag passed in
     * is not used, and onPrepareFragment does nothing.
     */
    public static class FiltersSelectionNavigationControllerDelegate implements NavigationControllerDelegate {

        private String             mTitle;
        private String             mIdentifier;
        private FuelStationFilter  mStationFilter;

        public FiltersSelectionNavigationControllerDelegate(String title, String identifier, FuelStationFilter stationFilter) {
            mTitle = title;
            mIdentifier = identifier;
            mStationFilter = stationFilter;
        }

        @Override
        public Fragment createNewFragment(String tag) {

            return FiltersSelectionFragment.newInstance(mTitle, mIdentifier, mStationFilter);
        }

        @Override
        public void onPrepareFragment(String tag, Fragment fragment) {

        }
    }
}
