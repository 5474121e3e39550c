/*
 * Shows a dialog for editing a charging station filter, whose presenter lives in a Mortar child
 * scope of the host activity. newInstance stores a clone of the filter in the fragment arguments.
 * onAttach finds or builds the scope named by the fragment tag, and the lifecycle runs it before
 * onCreateDialog. onCreateDialog then reads the filter back, hands it to the cached presenter and
 * inflates the dialog layout. The nested delegate lets a navigation controller build the fragment
 * from a filter it holds.
 */
package at.talvenex.subappfuel.filters.chargingstationfilter;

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
import at.talvenex.subappfuel.backend.engines.ChargingStationFilter;
import at.talvenex.subappfuel.filters.view.ChargingStationFilterFragmentView;
import at.talvenex.subappfuel.filters.view.ChargingStationFilterViewPresenter;

import mortar.MortarScope;

public class ChargingStationFilterFragment extends DialogFragment {
    public static final String CHARGING_STATION_FILTER_FRAGMENT_TAG = "CHARGING_STATION_FILTER_FRAGMENT_TAG";
    /**
     * Bundle key under which newInstance stores the filter copy and onCreateDialog reads it back.
     */
    public static final String ARG__KEY__CHARGING_STATION_FILTER = "ARG__KEY__CHARGING_STATION_FILTER";

    private ChargingStationFilterViewPresenter mPresenter;
    /**
     * Child scope of the activity, named by this fragment's tag. It holds the PresenterCache used
     * in onCreateDialog, so onAttach must set it first.
     */
    private MortarScope mScope;

    public ChargingStationFilterFragment() {

    }

    public static ChargingStationFilterFragment newInstance(ChargingStationFilter chargingStationFilter) {
        ChargingStationFilterFragment fragment = new ChargingStationFilterFragment();

        // pass a copy of the incoming filter; null if it can't be cloned
        ChargingStationFilter chargingStationFilterClone = null;
        // The clone means the arguments hold their own object rather than the caller's instance.
        // If clone throws, the stack trace is printed and null is stored, so the presenter later
        // receives null.
        try {
            chargingStationFilterClone = (ChargingStationFilter) chargingStationFilter.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        Bundle args = new Bundle();
        args.putSerializable(ARG__KEY__CHARGING_STATION_FILTER, chargingStationFilterClone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Subscribes this fragment to the application bus once the view exists; onDestroy
        // unregisters it, so the two calls must stay paired.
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
        ChargingStationFilter chargingStationFilter = (ChargingStationFilter) getArguments().getSerializable(ARG__KEY__CHARGING_STATION_FILTER);

        // get/create charging station filter view presenter
        PresenterCache cache = mScope.getService(PresenterCache.class.getName());
        mPresenter = cache.getPresenter(ChargingStationFilterViewPresenter.class.getName());
        if (mPresenter == null) {
            mPresenter = new ChargingStationFilterViewPresenter();
            cache.setPresenter(ChargingStationFilterViewPresenter.class.getName(), mPresenter);
        }
        // This runs on every dialog creation, so even a reused presenter is given the filter from
        // this fragment's own arguments.
        mPresenter.setChargingStationFilter(chargingStationFilter);

        View.OnClickListener negativeOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The root of this layout must be a ChargingStationFilterFragmentView or the cast throws.
        // It is inflated with a null parent because the AlertDialog supplies the container.
        ChargingStationFilterFragmentView fragmentView = (ChargingStationFilterFragmentView) inflater.inflate(R.layout.fuel__charging_station_filter_fragment, null);
        builder.setView(fragmentView);
        return builder.create();
    }

    // ---- navigation delegate class

    public static class ChargingStationFilterNavigationControllerDelegate implements NavigationControllerDelegate {

        private ChargingStationFilter mChargingStationFilter;

        public ChargingStationFilterNavigationControllerDelegate(ChargingStationFilter chargingStationFilter) {
            mChargingStationFilter = chargingStationFilter;
        }

        public Fragment createNewFragment(String tag) {
            // Each call builds a fresh fragment from the same held filter, and newInstance passes
            // it a clone rather than this delegate's object.
            return ChargingStationFilterFragment.newInstance(mChargingStationFilter);
        }

        /**
         * Nothing to prepare after creation, since all input reaches the fragment through its
         * arguments.
         */
        public void onPrepareFragment(String tag, Fragment fragment) {

        }
    }
}
