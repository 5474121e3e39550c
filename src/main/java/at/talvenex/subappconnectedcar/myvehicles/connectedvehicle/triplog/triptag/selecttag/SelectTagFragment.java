/*
 * Fragment that hosts the tag picker for one trip. newInstance packs the vehicle id, an optional
 * current tag id and the trip id into the arguments, and onAttach reads them back into a new
 * SelectTagViewPresenterImpl. onCreateView creates the SelectTagView and gives it that presenter
 * before the base class builds the layout. Each time the fragment becomes visible, a page view is
 * sent to analytics.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.selecttag;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.baseshared.fragment.presenter.GenericPresenter;
import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper;
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl;

import mortar.MortarScope;

public class SelectTagFragment extends GenericLayoutFragment {

    public static final String sSelectTagFragment = "sSelectTagFragment";

    private static final String VEHICLE_ID = "vehicleId";
    private static final String TAG_ID = "selectedTagId";
    private static final String TRIP_ID = "selectedTripId";

    private SelectTagView vView;
    private SelectTagViewPresenterImpl mPresenter;


    /**
     * putInt unboxes vehicleId, so it must not be null. The tag id is stored only when present,
     * which lets onAttach tell an absent tag from a given one; the trip id is stored even when
     * null.
     */
    public static SelectTagFragment newInstance(Integer vehicleId, String selectedTagId, String selectedTripId) {
        SelectTagFragment fragment = new SelectTagFragment();
        Bundle args = new Bundle();
        args.putInt(VEHICLE_ID, vehicleId);

        if (selectedTagId != null) {
            args.putString(TAG_ID, selectedTagId);
        }

        args.putString(TRIP_ID, selectedTripId);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // getInt would yield 0 if the key were missing, but newInstance always writes it.
        Integer vehicleId = getArguments().getInt(VEHICLE_ID);
        String tagId = null;
        if (getArguments().containsKey(TAG_ID)) {
            tagId = getArguments().getString(TAG_ID);
        }
        String tripId = getArguments().getString(TRIP_ID);
        // A new presenter is built on every attach, so its state comes only from the arguments.
        mPresenter = new SelectTagViewPresenterImpl();
        mPresenter.setVehicleId(vehicleId);
        mPresenter.setSelectedTagId(tagId);
        mPresenter.setTripId(tripId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter is attached before the base class builds the layout, so the add button and
        // row taps have a presenter to call.
        vView = new SelectTagView(getContext());
        vView.setPresenter(mPresenter);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onBecameVisible() {
        super.onBecameVisible();

        trackPage();
    }

    @Override
    protected View getContentView() {
        return vView;
    }

    @Override
    protected GenericPresenter getContentViewPresenter() {
        return mPresenter;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public String getTitle(Resources resources) {
        // The resources argument is not used; the fragment's own resources supply the string.
        return getResources().getString(R.string.select_tag);
    }

    @Override
    protected void onMortarScopeCreated(MortarScope newScope) {

    }

    @Override
    protected MortarScope.Builder addServices(MortarScope.Builder builder) {
        return builder;
    }

    private void trackPage() {
        // The analytics helper is looked up on each call rather than kept in a field.
        ConnectedCarAnalyticsHelper mAnalyticsHelper = (ConnectedCarAnalyticsHelper) AnalyticsManager.getInstance()
                .getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl.class);
        mAnalyticsHelper.trackPageTripDetailsChooseTag();
    }
}
