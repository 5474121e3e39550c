/*
 * Fragment that shows the dashboard and runs its location permission flow. onAttach creates the
 * presenter before onCreateView builds the DashboardView around it, and getContentView then hands
 * that view to the base class. After the view exists, the flow checks coarse and fine location. If
 * neither is granted, it shows an info dialog whose button requests both permissions and records
 * the request in DashboardPreferences, or it requests them directly. Grant results, visibility
 * changes and hidden changes are forwarded to the presenter, and analytics records each time the
 * page becomes visible.
 */
package dashboard;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseassistance.backend.assistance.AssistanceEngine;
import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.baseshared.fragment.presenter.GenericPresenter;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.dashboard.R;

import dashboard.analytics.DashboardAnalyticsHelper;
import dashboard.analytics.DashboardAnalyticsHelperImpl;
import dashboard.permission.DialogButtonClickListener;
import dashboard.permission.LocationPermissionInfoDialog;
import dashboard.preferences.DashboardPreferences;
import dashboard.view.DashboardView;
import dashboard.view.DashboardViewPresenter;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import mortar.MortarScope;

/**
 * Dashboard Fragment
 */
public class DashboardFragment extends GenericLayoutFragment {

    /**
     * Public tag under which callers can identify this fragment.
     */
    public static final String sDashboardFragmentTag = "sDashboardFragmentTag";

    public static DashboardFragment newInstance() {
        return new DashboardFragment();
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Request codes that let onRequestPermissionsResult tell location results apart from camera
     * results.
     */
    public static final int DASHBOARD_LOCATION_PERMISSION_REQUEST_CODE = 4343;
    public static final int DASHBOARD_CAMERA_PERMISSION_REQUEST_CODE = 1001;

    // location request params
    private static final String LOCATION_PERMISSION_INFO_DIALOG_TAG = "LOCATION_PERMISSION_INFO_DIALOG_TAG";
    /**
     * Bundle key under which the info dialog receives the location request code.
     */
    private static final String LOCATION_PERMISSION_REQUEST_CODE_ARGUMENT = "LOCATION_PERMISSION_REQUEST_CODE_ARGUMENT";

    /**
     * Fetched once per fragment instance at construction, so the helper exists before any
     * lifecycle callback.
     */
    private final DashboardAnalyticsHelper mAnalyticsHelper =
            (DashboardAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(DashboardAnalyticsHelperImpl.class);

    private DashboardView mDashboardView;
    private DashboardViewPresenter mDashboardViewPresenter;

    @Inject
    DashboardPreferences dashboardPreferences;

    /**
     * Static and holding the fragment only weakly, so a dialog that outlives the fragment does not
     * keep it reachable; once the reference is cleared, a click does nothing.
     */
    private static class LocationPermissionInfoDialogListener implements DialogButtonClickListener {

        private final WeakReference<DashboardFragment> dashboardFragmentWeakReference;

        public LocationPermissionInfoDialogListener(WeakReference<DashboardFragment> dashboardFragmentWeakReference) {
            this.dashboardFragmentWeakReference = dashboardFragmentWeakReference;
        }

        @Override
        public void onDialogButtonClick() {
            if (dashboardFragmentWeakReference != null && dashboardFragmentWeakReference.get() != null) {
                dashboardFragmentWeakReference.get().requestLocationPermission();
                // Marks the request as made, so later runs of handleLocationPermissions take the
                // already-requested branch.
                dashboardFragmentWeakReference.get().setLocationPermissionRequestedOnce();
            }
        }
    }
    @Override
    protected void onMortarScopeCreated(MortarScope scope) {

    }

    @Override
    protected View getContentView() {
        return mDashboardView;
    }

    @Override
    public String getTitle(Resources resources) {
        return resources.getString(R.string.dashboard__fragment_title);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter must exist before onCreateView, because the view is constructed with it.
        mDashboardViewPresenter = new DashboardViewPresenter();
    }

    @Override
    protected GenericPresenter<DashboardView> getContentViewPresenter() {
        return mDashboardViewPresenter;
    }

    @Override
    protected MortarScope.Builder addServices(MortarScope.Builder scopeBuilder) {
        return scopeBuilder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection comes first, because handleLocationPermissions reads dashboardPreferences
        // later in onViewCreated.
        DashboardComponentBuilder.getComponent().inject(this);

        final LocationPermissionInfoDialog locationDialog = findLocationPermissionInfoDialog();
        // A dialog restored by the child fragment manager after recreation has no listener of its
        // own, so one bound to this new instance is attached here.
        if (locationDialog != null) {
            locationDialog.setDialogButtonClickListener(new LocationPermissionInfoDialogListener(new WeakReference<>(this)));
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        // make background content unreachable for accessibility services
        if (getView() != null) {
            // Hides this subtree from accessibility services while another screen covers it;
            // onResume undoes it.
            getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // reset important for accessibilities
        if (getView() != null) {
            getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    private LocationPermissionInfoDialog findLocationPermissionInfoDialog() {
        final Fragment fragmentRetrievedByTag = getChildFragmentManager().findFragmentByTag(LOCATION_PERMISSION_INFO_DIALOG_TAG);
        if (fragmentRetrievedByTag instanceof LocationPermissionInfoDialog) {
            return (LocationPermissionInfoDialog) fragmentRetrievedByTag;
        } else {
            return null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built before the super call so that getContentView returns this view rather than null
        // during the base class's view creation.
        mDashboardView = new DashboardView(requireContext(), mDashboardViewPresenter);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs on every view creation, so returning to the dashboard re-checks location
        // permission.
        handleLocationPermissions();
    }

    /**
     * With location granted, nothing happens; if never requested, the info dialog is shown; if
     * requested before, the dialog or a direct system request follows
     * shouldShowLocationPermissionInfoDialog. A detached fragment's IllegalStateException is
     * logged and the flow is skipped.
     */
    private void handleLocationPermissions() {
        try {
            if (!hasLocationPermission()) {
                if (!isLocationPermissionRequestedOnce()) {
                    showLocationPermissionInfoDialogIfNotVisible();
                } else {
                    if (shouldShowLocationPermissionInfoDialog()) {
                        showLocationPermissionInfoDialogIfNotVisible();
                    } else {
                        requestLocationPermission();
                    }
                }
            }
        } catch (final IllegalStateException e) {
            Log.e(getClass().getSimpleName(), e.toString());
        }
    }

    /**
     * Either coarse or fine location counts as granted; throws when the fragment has no context so
     * the caller can stop the flow.
     */
    private boolean hasLocationPermission() throws IllegalStateException {
        if (getContext() == null) {
            throw new IllegalStateException("Activity is null");
        }
        return (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                ||
                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    private boolean isLocationPermissionRequestedOnce() {
        return dashboardPreferences.isLocationPermissionRequestedOnce();
    }

    /**
     * @return true if coarse or fine location permission is granted
     */
    private boolean shouldShowLocationPermissionInfoDialog() {
        // Throws when detached so handleLocationPermissions catches it instead of passing a null
        // context to the permission check.
        if (getActivity() == null) {
            throw new IllegalStateException("Activity is null");
        }
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void showLocationPermissionInfoDialogIfNotVisible() {
        // Prevents a second dialog under the same tag, for instance when the view is recreated
        // while the dialog is still shown.
        if (isLocationPermissionInfoDialogVisible()) {
            return;
        }
        final LocationPermissionInfoDialog locationPermissionInfoDialog = new LocationPermissionInfoDialog();
        final Bundle arguments = new Bundle();
        arguments.putInt(LOCATION_PERMISSION_REQUEST_CODE_ARGUMENT, DASHBOARD_LOCATION_PERMISSION_REQUEST_CODE);
        locationPermissionInfoDialog.setArguments(arguments);
        // Listener is set before show so a click in the new dialog reaches this fragment.
        locationPermissionInfoDialog.setDialogButtonClickListener(new LocationPermissionInfoDialogListener(new WeakReference<>(this)));
        locationPermissionInfoDialog.show(getChildFragmentManager(), LOCATION_PERMISSION_INFO_DIALOG_TAG);
    }

    private void setLocationPermissionRequestedOnce() {
        dashboardPreferences.setLocationPermissionRequestedOnce(true);
    }

    private boolean isLocationPermissionInfoDialogVisible() {
        // Any fragment found under the tag counts as visible, whatever its state.
        return getChildFragmentManager().findFragmentByTag(LOCATION_PERMISSION_INFO_DIALOG_TAG) != null;
    }

    private void requestLocationPermission() {
        // Fine location comes first in the array, so grantResults[0] in the callback refers to it.
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, DASHBOARD_LOCATION_PERMISSION_REQUEST_CODE);
    }

    public void requestCameraPermission() {
        requestPermissions(new String[]{Manifest.permission.CAMERA}, DASHBOARD_CAMERA_PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked: with fine denied and coarse granted, grantResults is
        // denied then granted, and no refresh happens.
        if (requestCode == DASHBOARD_LOCATION_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mDashboardViewPresenter.refreshData();
            }
        }
        // Every camera result must be granted. A single denial, or an empty result array (a
        // cancelled request), returns without notifying the presenter.
        if (requestCode == DASHBOARD_CAMERA_PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            for (final int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            // The presenter is only notified when every camera result is granted.
            if (mDashboardViewPresenter != null) {
                mDashboardViewPresenter.onPermissionsGranted();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Injects again once the activity exists, reassigning dashboardPreferences from the
        // component.
        DashboardComponentBuilder.getComponent().inject(this);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Forwards hidden state so the presenter can react when the fragment is hidden or shown
        // again.
        mDashboardViewPresenter.onHiddenChanged(hidden);
    }


    @Override
    public void onBecameVisible() {
        super.onBecameVisible();

        // Each time the page becomes visible it reloads data and records a page view in normal
        // mode.
        mDashboardViewPresenter.refreshData();

        mAnalyticsHelper.trackPageDashboardForDashboardMode(DashboardModeReceptor.DASHBOARD_MODE_NORMAL);
    }

    /**
     * Navigation hook that ignores the tag, returns a new dashboard fragment each time, and asks
     * for a live assistance status update before the fragment is shown.
     */
    public static class DashboardNavigationControllerDelegate implements NavigationControllerDelegate {

        @Override
        public Fragment createNewFragment(String tag) {
            return DashboardFragment.newInstance();
        }

        @Override
        public void onPrepareFragment(String tag, Fragment fragment) {
            AssistanceEngine.getInstance().requestLiveStatusUpdate(null);
        }
    }
}
