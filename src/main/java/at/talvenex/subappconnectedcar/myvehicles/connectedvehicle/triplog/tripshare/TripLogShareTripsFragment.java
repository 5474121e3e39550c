/*
 * Builds a dialog for choosing trips of one abonnement to share, carrying the abonnement id
 * through the fragment arguments into a newly made presenter. The presenter is made in onAttach
 * and the view in onCreateDialog, where the view receives that presenter. Both are then handed out
 * through getContentView and getContentViewPresenter. A cancel click passed to the presenter's
 * cancel listener dismisses the dialog.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.tripshare;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import at.talvenex.baseshared.fragment.presenter.GenericPresenter;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.dialog.ContentDialogFragment;

/**
 * Dialog to select connected vehicle trips to share.
 */
public class TripLogShareTripsFragment extends ContentDialogFragment {

    public static String TRIP_LOG_SHARE_TRIPS_FRAGMENT_TAG = "TRIP_LOG_SHARE_TRIPS_FRAGMENT_TAG";

    public static String ABONNEMENT_ID = "ABONNEMENT_ID";

    // The view.
    private TripLogShareTripsView vView;

    // The presenter.
    private TripLogShareTripsViewPresenterImpl mPresenter;

    private String mAbonnementId;


    /**
     * The create a new fragment.
     *
     * @return the new fragment.
     */
    public static TripLogShareTripsFragment newInstance (String abonnementId) {
        TripLogShareTripsFragment fragment = new TripLogShareTripsFragment();

        Bundle bundle = new Bundle();
        // The id is kept in the arguments bundle rather than only in a field, so onAttach can read
        // it back whenever the fragment is attached.
        bundle.putString(ABONNEMENT_ID, abonnementId);
        fragment.setArguments(bundle);

        return fragment;
    }

    // region LifeCycle
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Relies on the arguments set by newInstance; a fragment built another way has no bundle
        // to read here.
        mAbonnementId = getArguments().getString(ABONNEMENT_ID);

        // Initialize the presenter.
        mPresenter = new TripLogShareTripsViewPresenterImpl();
        mPresenter.setAbonnementId(mAbonnementId);

        // Dismiss the dialog on cancel.
        mPresenter.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    // endregion LifeCycle

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Initialize the view.
        vView = new TripLogShareTripsView(getContext());
        // onAttach runs before onCreateDialog, so mPresenter is already set when the view is given
        // it.
        vView.setPresenter(mPresenter);

        return super.onCreateDialog(savedInstanceState);
    }

    // region ContentDialogFragment
    @Override
    protected View getContentView() {
        // Null until onCreateDialog has created the view.
        return vView;
    }

    @Override
    protected GenericPresenter getContentViewPresenter() {
        return mPresenter;
    }
    // endregion ContentDialogFragment
}
