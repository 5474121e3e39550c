/*
 * Shows the trip filter panel as a dialog. newInstance stores the start date, end date and tag ids
 * of a TripFilter in the fragment arguments. onAttach reads them back into a new presenter and
 * makes both buttons dismiss the dialog. onCreateDialog then builds a TripLogFilterTripsView bound
 * to that presenter, and the base class wraps it in an AlertDialog. The base class fetches the
 * presenter in onCreate and the view in onCreateDialog, which fixes the order these steps must run
 * in.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.tripfilters;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.talvenex.baseshared.fragment.presenter.GenericPresenter;
import at.talvenex.subappconnectedcar.backend.trip.model.TripFilter;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.dialog.ContentDialogFragment;

import java.util.ArrayList;

public class TripLogFilterTripsFragment extends ContentDialogFragment {

    public static final String TRIP_LOG_FILTER_TRIPS_FRAGMENT_TAG =
            "TRIP_LOG_FILTER_TRIPS_FRAGMENT_TAG";

    /**
     * Bundle keys shared by newInstance and onAttach.
     */
    private static final String START_DATE = "START_DATE";
    private static final String END_DATE = "END_DATE";
    private static final String TAG_IDS = "TAG_IDS";
    private TripLogFilterTripsViewPresenterImpl mPresenter;
    private TripLogFilterTripsView vView;

    public static TripLogFilterTripsFragment newInstance(TripFilter tripFilter) {
        TripLogFilterTripsFragment tripLogFilterTripsFragment = new TripLogFilterTripsFragment();
        Bundle args = new Bundle();
        // With a null filter the arguments stay empty, so onAttach reads null for both dates and
        // for the tag list.
        if (tripFilter != null) {
            args.putString(START_DATE, tripFilter.getStartDate());
            args.putString(END_DATE, tripFilter.getEndDate());
            args.putStringArrayList(TAG_IDS, tripFilter.getTagIds());
        }
        tripLogFilterTripsFragment.setArguments(args);
        return tripLogFilterTripsFragment;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);

        final String startDateString = getArguments().getString(START_DATE);
        final String endDateString = getArguments().getString(END_DATE);
        final ArrayList<String> tagIds = getArguments().getStringArrayList(TAG_IDS);

        // onAttach runs before onCreate, so this presenter already exists when the base onCreate
        // calls getContentViewPresenter.
        mPresenter = new TripLogFilterTripsViewPresenterImpl();

        mPresenter.setStartDate(startDateString);
        mPresenter.setEndDate(endDateString);
        mPresenter.setSelectedTags(tagIds);

        // One listener serves both buttons and only dismisses the dialog; on the fragment's side,
        // accept and cancel both just close it.
        final View.OnClickListener buttonsClickedListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TripLogFilterTripsFragment.this.dismiss();
            }
        };

        mPresenter.setOnAcceptButtonClickListener(buttonsClickedListener);
        mPresenter.setOnCancelButtonListener(buttonsClickedListener);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The view must exist before super.onCreateDialog, because the base class gets it through
        // getContentView during that call.
        vView = new TripLogFilterTripsView(getContext());
        vView.setPresenter(mPresenter);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    protected GenericPresenter getContentViewPresenter() {
        return mPresenter;
    }

    @Override
    protected View getContentView() {
        return vView;
    }

}
