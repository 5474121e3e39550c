/*
 * Shows a dialog whose content is a FuelStationFiltersEditDeleteDialogFragmentView built in code;
 * that view's buttons, not this fragment, react to clicks. The nested delegate lets a navigation
 * controller create the dialog with no arguments.
 */
package at.talvenex.subappfuel.filters.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;

public class FuelStationFiltersEditDeleteDialogFragment extends DialogFragment {
    public static final String FILTERS_STATION_EDIT_DELETE_DIALOG_FRAGMENT_TAG = "FILTERS_STATION_EDIT_DELETE_DIALOG_FRAGMENT_TAG";
    /**
     * Tag for showing this same dialog in the charging station case; the fragment itself keeps no
     * state that differs by tag.
     */
    public static final String CHARGING_STATION_EDIT_DELETE_DIALOG_FRAGMENT_TAG = "CHARGING_STATION_EDIT_DELETE_DIALOG_FRAGMENT_TAG";

    public FuelStationFiltersEditDeleteDialogFragment() {

    }

    public static FuelStationFiltersEditDeleteDialogFragment newInstance() {
        return new FuelStationFiltersEditDeleteDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View.OnClickListener negativeOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The view is constructed in code, not inflated. Its constructor inflates its own layout
        // and wires the buttons, so the dialog needs no further setup here.
        FuelStationFiltersEditDeleteDialogFragmentView fragmentView = new FuelStationFiltersEditDeleteDialogFragmentView(getContext());
        builder.setView(fragmentView);
        return builder.create();
    }

    // ---- navigation delegate class

    public static class FuelStationFiltersEditDeleteNavigationControllerDelegate implements NavigationControllerDelegate {

        public FuelStationFiltersEditDeleteNavigationControllerDelegate() {
        }

        public Fragment createNewFragment(String tag) {
            // The delegate holds no state, so every call returns a new dialog without arguments.
            return FuelStationFiltersEditDeleteDialogFragment.newInstance();
        }

        public void onPrepareFragment(String tag, Fragment fragment) {

        }
    }
}
