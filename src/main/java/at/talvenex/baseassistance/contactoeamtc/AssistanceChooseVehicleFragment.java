package at.talvenex.baseassistance.contactoeamtc;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseassistance.R;
import at.talvenex.baseassistance.analytics.AssistanceAnalyticsHelper;
import at.talvenex.baseassistance.analytics.AssistanceAnalyticsHelperImpl;
import at.talvenex.baseassistance.choosevehicle.view.AssistanceChooseVehicleView;
import at.talvenex.baseassistance.choosevehicle.view.AssistanceChooseVehicleViewPresenter;
import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.baseshared.mortar.PresenterCache;

import mortar.MortarScope;

/**
 * Hosts the choose-vehicle screen. `newInstance` packs the caller's data into fragment arguments.
 * `onMortarScopeCreated` gets the presenter from the scope's `PresenterCache`, creating and
 * caching one if absent, and copies every argument into it. The content view is built in code on
 * first request. Once the view exists, the toolbar gets its title and a back button, and each time
 * the fragment becomes visible a screen-view event is tracked.
 */
public class AssistanceChooseVehicleFragment extends GenericLayoutFragment {

    public static final String sAssistanceChooseVehicleFragment = "sAssistanceChooseVehicleFragment";

    /**
     * Fetched when the fragment is constructed. The cast requires the analytics manager to return
     * an `AssistanceAnalyticsHelper` for this class.
     */
    private final AssistanceAnalyticsHelper mAnalyticsHelper = (AssistanceAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(
            AssistanceAnalyticsHelperImpl.class);

    public static final String ARG_CALLBACK_IDENTIFIER = "ARG_CALLBACK_IDENTIFIER";
    public static final String ARG_VEHICLE_ID = "ARG_VEHICLE_ID";
    public static final String ARG_VEHICLE_BRAND = "ARG_VEHICLE_BRAND";
    public static final String ARG_VEHICLE_MODEL = "ARG_VEHICLE_MODEL";
    public static final String ARG_VEHICLE_COLOR = "ARG_VEHICLE_COLOR";
    public static final String ARG_VEHICLE_NUMBER_PLATE = "ARG_VEHICLE_NUMBER_PLATE";

    /**
     * Null values are left out, so their keys are absent from the bundle rather than stored as
     * null.
     */
    public static AssistanceChooseVehicleFragment newInstance(String callbackIdentifier, Integer vehicleId) {
        AssistanceChooseVehicleFragment fragment = new AssistanceChooseVehicleFragment();
        Bundle args = new Bundle();
        if (callbackIdentifier != null) {
            args.putString(ARG_CALLBACK_IDENTIFIER, callbackIdentifier);
        }
        if (vehicleId != null) {
            args.putInt(ARG_VEHICLE_ID, vehicleId);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Variant without a vehicle id. `ARG_VEHICLE_ID` stays absent.
     */
    public static AssistanceChooseVehicleFragment newInstance(String callbackIdentifier, String vehicleBrand, String vehicleModel, String vehicleColor, String vehicleNumberPlate) {
        AssistanceChooseVehicleFragment fragment = new AssistanceChooseVehicleFragment();
        Bundle args = new Bundle();
        if (callbackIdentifier != null) {
            args.putString(ARG_CALLBACK_IDENTIFIER, callbackIdentifier);
        }
        if (vehicleBrand != null) {
            args.putString(ARG_VEHICLE_BRAND, vehicleBrand);
        }
        if (vehicleModel != null) {
            args.putString(ARG_VEHICLE_MODEL, vehicleModel);
        }
        if (vehicleColor != null) {
            args.putString(ARG_VEHICLE_COLOR, vehicleColor);
        }
        if (vehicleNumberPlate != null) {
            args.putString(ARG_VEHICLE_NUMBER_PLATE, vehicleNumberPlate);
        }
        fragment.setArguments(args);
        return fragment;
    }


    // region overrides

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both helpers return early on a null view and look up the same toolbar id.
        showToolBarTitle(view);
        setupBackButtonInToolBar(view);
    }

    private void showToolBarTitle(View view) {
        if (view == null) {
            return;
        }

        Resources resources = view.getContext().getResources();
        String title = getTitle(resources);

        Toolbar toolbar = view.findViewById(R.id.assistance_choose_vehicle__tool_bar);
        // Needs `R.id.assistance_choose_vehicle__tool_bar` in the created view. `findViewById`
        // would otherwise return null here.
        toolbar.setTitle(title);
    }

    private void setupBackButtonInToolBar(View view) {
        if (view == null) {
            return;
        }

        Toolbar toolBar = view.findViewById(R.id.assistance_choose_vehicle__tool_bar);
        toolBar.setNavigationContentDescription(getString(R.string.base_assistance__toolbar_back_button_description));
        toolBar.setNavigationIcon(R.drawable.baseassistance_icon_back);
        // Routes through the activity's back dispatcher, so the toolbar arrow behaves like the
        // system back key, including any registered callbacks.
        toolBar.setNavigationOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().getOnBackPressedDispatcher().onBackPressed();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return 0; // Use getContentView instead
    }

    private AssistanceChooseVehicleView vFragmentView;

    @Override
    protected View getContentView()
    {
        // Created once and then reused for later calls. It is built with the scope context rather
        // than the plain fragment context.
        if(vFragmentView == null)
            vFragmentView = new AssistanceChooseVehicleView(getScopeContext());

        return vFragmentView;
    }

    private AssistanceChooseVehicleViewPresenter mPresenter;

    @Override
    protected void onMortarScopeCreated(MortarScope scope)
    {
        PresenterCache presenterCache = (PresenterCache) scope.getService(PresenterCache.class.getName());

        // A presenter already cached in the scope is reused instead of a new one.
        mPresenter = (AssistanceChooseVehicleViewPresenter) presenterCache.getPresenter(AssistanceChooseVehicleViewPresenter.class.getName());

        String callbackIdentifier = getArguments().getString(ARG_CALLBACK_IDENTIFIER);
        // `Bundle.getInt` returns 0 for a missing key, and the result is autoboxed. After the
        // second `newInstance`, for example, the presenter receives 0 rather than null.
        Integer vehicleId = getArguments().getInt(ARG_VEHICLE_ID);
        String vehicleBrand = getArguments().getString(ARG_VEHICLE_BRAND);
        String vehicleModel = getArguments().getString(ARG_VEHICLE_MODEL);
        String vehicleColor = getArguments().getString(ARG_VEHICLE_COLOR);
        String vehicleNumberPlate = getArguments().getString(ARG_VEHICLE_NUMBER_PLATE);

        if(mPresenter == null)
        {
            mPresenter = new AssistanceChooseVehicleViewPresenter();
            presenterCache.setPresenter(AssistanceChooseVehicleViewPresenter.class.getName(), mPresenter);
        }

        // Written on every scope creation, even for a reused presenter. Keys absent from the
        // arguments overwrite earlier values with null.
        mPresenter.setCallbackIdentifier(callbackIdentifier);
        mPresenter.setVehicleId(vehicleId);
        mPresenter.setVehicleMake(vehicleBrand);
        mPresenter.setVehicleModel(vehicleModel);
        mPresenter.setVehicleColor(vehicleColor);
        mPresenter.setVehicleNumberPlate(vehicleNumberPlate);
    }

    @Override
    protected MortarScope.Builder addServices(MortarScope.Builder newScopeBuilder)
    {
        // Adds no services of its own. The builder is returned unchanged.
        return newScopeBuilder;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Nothing extra is saved. The presenter is refilled from the fragment arguments when the
        // scope is created again.
        super.onSaveInstanceState(outState);
    }
    // endregion

    @Override
    public String getTitle(Resources resources) {
        // Supplies the text `showToolBarTitle` puts on the toolbar.
        return resources.getString(R.string.assistance__choose_vehicle_fragment_title);
    }

    @Override
    public void onBecameVisible() {
        super.onBecameVisible();
        // Tracked on every visibility change to shown, so returning to this screen counts again.
        mAnalyticsHelper.trackChooseVehicleScreen();
    }
}
