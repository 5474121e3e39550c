/*
 * Shows a tabbed screen for contacting assistance by phone call or callback request, and acts as
 * the view-side delegate of AssistanceCallCallbackViewModel. onCreate builds the model from the
 * fragment arguments and restores its saved state. onResume fills the tab bar and content
 * container from the model, and onPause empties both again, so the layout is rebuilt on every
 * resume. The model drives the screen through the ActionDelegate callbacks, which show dialogs,
 * request location permission, or navigate to vehicle selection or the live status link. Vehicle
 * choices come back as bus events, received only while the fragment is registered on the
 * application bus between onResume and onPause.
 */
package at.talvenex.baseassistance.contactoeamtc;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseassistance.AssistanceModuleSubApp;
import at.talvenex.baseassistance.LocationServicesNeededDialogFragmentInstant;
import at.talvenex.baseassistance.R;
import at.talvenex.baseassistance.analytics.AssistanceAnalyticsHelper;
import at.talvenex.baseassistance.analytics.AssistanceAnalyticsHelperImpl;
import at.talvenex.baseassistance.choosevehicle.view.AssistanceChooseVehicleViewPresenter;
import at.talvenex.baseassistance.contactoeamtc.model.AssistanceCallCallbackViewModel;
import at.talvenex.baseassistance.contactoeamtc.view.ContactTalvenexTabSelectedListener;
import at.talvenex.baseassistance.loading.AssistanceLoadingDialogFragment;
import at.talvenex.baseassistance.location.AssistanceLocationPermissionKt;
import at.talvenex.baseassistance.preferences.AssistancePreferences;
import at.talvenex.baseshared.dialog.LocationServicesNeededDialogFragment;
import at.talvenex.baseshared.dialog.SimpleDialogFragment;
import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.ottobus.BusProvider;

import com.google.android.instantapps.InstantApps;
import com.google.android.material.tabs.TabLayout;
import com.zalroto.common.intentfiltering.ClientIntentFilter;
import com.squareup.otto.Subscribe;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.Locale;

import javax.inject.Inject;

import mortar.MortarScope;

public class ContactTalvenexFragment extends GenericLayoutFragment implements AssistanceCallCallbackViewModel.ActionDelegate {
    public static final String sAssistanceCallCallbackFragment = "sAssistanceCallCallbackFragment";
    /**
     * Tags used to find dialogs again in the navigation controller; the failed tag is shared by
     * the failure dialog and the already-present dialog, so one dismissal closes either.
     */
    private static final String ENTER_TELEPHONE_NUMBER_VALIDATION_ERROR_DIALOG_TAG = "ENTER_TELEPHONE_NUMBER_VALIDATION_ERROR_DIALOG_TAG";
    private static final String CALLBACK_REQUEST_PROGRESS_DIALOG_TAG = "CALLBACK_REQUEST_PROGRESS_DIALOG_TAG";
    private static final String CALLBACK_REQUEST_FAILED_DIALOG_TAG = "CALLBACK_REQUEST_FAILED_DIALOG_TAG";

    /**
     * Keys written by newInstance and read back under the same names in onCreate.
     */
    private static final String ARG_INCIDENT_STATE = "ARG_INCIDENT_STATE";
    private static final String ARG_PHONE_NUMBER_CONFIG = "ARG_PHONE_NUMBER_CONFIG";

    /**
     * The only values accepted by the IncidentState annotation and by isValidIncidentState; the
     * chosen one is passed to the model unchanged.
     */
    public final static int NO_INCIDENT = 1;
    public final static int ACTIVE_INCIDENT = 2;
    public final static int CALL_ONLY = 3;

    /**
     * Passed to the location permission helper together with requestPermissionLauncher.
     */
    public static final int ASSISTANCE_LOCATION_PERMISSION_REQUEST_CODE = 4242;

    /**
     * Filled by ContactTalvenexFragment_MembersInjector from onMortarScopeCreated; onCreate
     * already dereferences mNavigationController, so injection must have run by then.
     */
    @Inject
    SharedNavigationController mNavigationController;
    @Inject
    ClientIntentFilter mClientIntentFilter;
    @Inject
    AssistancePreferences assistancePreferences;

    /**
     * Looked up once per fragment instance and cast to the assistance-specific helper type.
     */
    private final AssistanceAnalyticsHelper mAnalyticsHelper = (AssistanceAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(AssistanceAnalyticsHelperImpl.class);
    private AssistanceCallCallbackViewModel mAssistanceCallCallbackModel;

    private TabLayout vTabLayout;
    private FrameLayout vContentContainer;

    /**
     * Registered during construction, because registerForActivityResult is only allowed before the
     * fragment is created; the result callback is empty.
     */
    private final ActivityResultLauncher<String[]> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), results -> {});

    /**
     * Created once in onCreate so the same instance is added in initializeListeners and removed in
     * onDestroyView.
     */
    private ContactTalvenexTabSelectedListener contactTalvenexTabSelectedListener;

    private int mIncidentState;
    private String mPhoneNumberConfig;

    /**
     * Returns true only for the three IncidentState constants; for example 0, which getInt returns
     * when the argument is missing, gives false.
     */
    public static boolean isValidIncidentState(@IncidentState int actual) {
        switch(actual) {
            case ContactTalvenexFragment.NO_INCIDENT:
            case ContactTalvenexFragment.ACTIVE_INCIDENT:
            case ContactTalvenexFragment.CALL_ONLY:
                return true;

            default:
                return false;
        }
    }

    /**
     * Exact, case-sensitive match against three configuration names; null or any other spelling
     * gives false.
     */
    public static boolean isValidNumberState(String input) {
        boolean isValid = false;

        if(input != null && (input.equals("RoadsideAssistance") || input.equals("Schutzbrief") || input.equals("MedicalSchutzbrief"))){
            isValid = true;
        }

        return isValid;
    }

    /**
     * Keeps both values in the argument bundle so they survive fragment recreation; onCreate reads
     * them back with the same keys.
     */
    public static ContactTalvenexFragment newInstance(int incidentState, String phoneNumberConfig) {
        ContactTalvenexFragment fragment = new ContactTalvenexFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_INCIDENT_STATE, incidentState);
        args.putString(ARG_PHONE_NUMBER_CONFIG, phoneNumberConfig);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must have been set, as newInstance does; a missing incident state reads as 0.
        mIncidentState = this.getArguments().getInt(ARG_INCIDENT_STATE);
        mPhoneNumberConfig = this.getArguments().getString(ARG_PHONE_NUMBER_CONFIG);
        // The model needs both parsed arguments, so it is built only after they are read.
        mAssistanceCallCallbackModel = new AssistanceCallCallbackViewModel(this.getContext(), this, mIncidentState, mPhoneNumberConfig);

        contactTalvenexTabSelectedListener = new ContactTalvenexTabSelectedListener(mAssistanceCallCallbackModel);

        // savedInstanceState is null on a first creation and holds what onSaveInstanceState wrote
        // after a recreation.
        mAssistanceCallCallbackModel.restoreState(savedInstanceState);

        // A location-services dialog that is still shown gets a delegate bound to this fragment
        // instance, so its tracking goes to this fragment's analytics helper.
        DialogFragment dialogFragment = mNavigationController
                .getDialogFragment(LocationServicesNeededDialogFragment.sFragmentTag);

        if (dialogFragment instanceof LocationServicesNeededDialogFragment) {
            LocationServicesNeededDialogFragment.AnalyticsTrackingDelegate analyticsTrackingDelegate = new LocationServicesNeededDialogFragment.AnalyticsTrackingDelegate() {
                @Override
                public void trackNavigationToLocationSettings() {
                    mAnalyticsHelper.trackContactTalvenexUserNavigatesToLocationSettings();
                }
            };

            ((LocationServicesNeededDialogFragment) dialogFragment).setAnalyticsTrackingDelegate(analyticsTrackingDelegate);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        showToolBarTitle(view);

        setupBackButtonInToolBar(view);

        // Same rebinding for a failure dialog still shown after recreation, so its positive button
        // again dismisses it and selects the tab at index 1.
        DialogFragment existingDialogFragment = mNavigationController.getDialogFragment(CALLBACK_REQUEST_FAILED_DIALOG_TAG);
        if (existingDialogFragment instanceof SimpleDialogFragment) {
            SimpleDialogFragment dialogFragment = (SimpleDialogFragment) existingDialogFragment;
            dialogFragment.setOnDialogClickListener(new PositiveButtonDialogClickedListener(this));
        }

        vTabLayout = view.findViewById(R.id.tabLayout);
        // Fixed mode with fill gravity spreads the tabs over the full width; selected and
        // unselected text share one color, so only the indicator marks the selection.
        vTabLayout.setTabMode(TabLayout.MODE_FIXED);
        vTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        vTabLayout.setTabTextColors(ContextCompat.getColor(vTabLayout.getContext(), R.color.talvenex_magic_black),
                ContextCompat.getColor(vTabLayout.getContext(), R.color.talvenex_magic_black));
        vTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(vTabLayout.getContext(), R.color.talvenex_magic_black));

        vContentContainer = view.findViewById(R.id.cell_container);

        // Only the selection listener is attached here; the tabs themselves are added later in
        // onResume.
        initializeListeners();
    }

    /**
     * A null view is ignored; the title comes from getTitle, which does not depend on the
     * resources.
     */
    private void showToolBarTitle(@Nullable View view) {
        if (view == null) {
            return;
        }

        Toolbar vToolbar = view.findViewById(R.id.assistance_call_callback__tool_bar);
        vToolbar.setTitle(getTitle(view.getContext().getResources()));
    }

    private void setupBackButtonInToolBar(@Nullable View view) {
        if (view == null) {
            return;
        }

        Toolbar vToolbar = view.findViewById(R.id.assistance_call_callback__tool_bar);

        vToolbar.setNavigationIcon(R.drawable.baseassistance_icon_back);
        vToolbar.setNavigationContentDescription(getString(R.string.base_assistance__toolbar_back_button_description));
        // Routes the toolbar arrow through the activity's back dispatcher, so it behaves like the
        // system back button; does nothing once the fragment is detached.
        vToolbar.setNavigationOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().getOnBackPressedDispatcher().onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Adds tabs and views from the model; onPause removed the previous set, so resuming again
        // does not duplicate them.
        updateViewAccordingToModel();
        // Registration pairs with the unregister call in onPause, since the bus rejects unbalanced
        // register and unregister calls.
        BusProvider.sApplicationBus.register(this);
    }

    @Override
    public void onBecameVisible() {
        super.onBecameVisible();

        // Guards against a call that arrives before onCreate has built the model.
        if (mAssistanceCallCallbackModel != null) {
            mAssistanceCallCallbackModel.initializeLocationModule();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        BusProvider.sApplicationBus.unregister(this);

        // Clearing both here keeps the next updateViewAccordingToModel from appending a second
        // copy of every tab and view.
        vTabLayout.removeAllTabs();

        vContentContainer.removeAllViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Everything the model writes here is handed back to restoreState in onCreate.
        mAssistanceCallCallbackModel.saveState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the same listener instance added in initializeListeners, so the model-bound
        // listener is not left on a discarded TabLayout.
        vTabLayout.removeOnTabSelectedListener(contactTalvenexTabSelectedListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.assistance__call_callback_fragment_view;
    }

    @Override
    protected MortarScope.Builder addServices(MortarScope.Builder builder) {
        // Adds no services to the scope.
        return builder;
    }

    @Override
    protected void onMortarScopeCreated(MortarScope scope) {
        // Fills the @Inject fields through the module component.
        AssistanceModuleSubApp.getComponent().inject( this );
    }

    @Override
    public String getTitle(Resources pResources) {
        // Ignores the resources and returns a fixed title.
        return "\u00d6AMTC kontaktieren";
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Subscribe
    public void onVehicleSelectedEvent(AssistanceChooseVehicleViewPresenter.VehicleSelectedEvent pEvent) {
        // Events meant for other screens are dropped by comparing the identifier with this class
        // name, which is the identifier chooseVehicleScreen passes to the chooser.
        if (!pEvent.mCallbackIdentifier.equals(ContactTalvenexFragment.class.getName())) {
            return;
        }

        // With a vehicle id the event's color is dropped and null is applied; without one the
        // manually entered color is kept. Analytics records which branch ran.
        if(pEvent.mVehicleId != null /* gspigsvehicle */) {
            applyVehicle(pEvent.mVehicleMake, pEvent.mVehicleModel, pEvent.mVehicleNumberPlate, null);
            trackSelectedVehicle(true);
        } else /* manual vehicle */ {
            applyVehicle(pEvent.mVehicleMake, pEvent.mVehicleModel, pEvent.mVehicleNumberPlate, pEvent.mVehicleColor);
            trackSelectedVehicle(false);
        }
    }

    @Override
    public void chooseVehicleScreen() {
        // The delegate reads the model's current vehicle values when the chooser fragment is
        // created, so the chooser opens prefilled; the choice comes back through
        // onVehicleSelectedEvent.
        NavigationControllerDelegate navigationControllerDelegate = new NavigationControllerDelegate() {
            @Override
            public Fragment createNewFragment(String fragmentTag) {
                return AssistanceChooseVehicleFragment.newInstance(ContactTalvenexFragment.class.getName(), mAssistanceCallCallbackModel.getNewCarBrand(),
                        mAssistanceCallCallbackModel.getNewCarModel(), mAssistanceCallCallbackModel.getNewCarColor(), mAssistanceCallCallbackModel.getNewCarRegistration());
            }

            @Override
            public void onPrepareFragment(String fragmentTag, Fragment fragment) {

            }
        };

        mNavigationController.setContentFragment(new ContentFragmentInfoImpl("sAssistanceChooseVehicleFragment", navigationControllerDelegate, true,
                SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight));
    }

    @Override
    public void showCallbackRequestProgressDialog(){
        // Not cancelable, so the user cannot close it while the request runs;
        // dismissCallbackRequestProgressDialog finds it again by its tag.
        AssistanceLoadingDialogFragment progressDialogFragment = AssistanceLoadingDialogFragment.Companion.create("Ihr R\u00fcckruf wird angefordert..");
        progressDialogFragment.setCancelable(false);
        mNavigationController.showDialogFragment(progressDialogFragment,CALLBACK_REQUEST_PROGRESS_DIALOG_TAG);
    }

    @Override
    public void dismissCallbackRequestProgressDialog() {
        dismissProgressDialog();
    }

    @Override
    public void showLocationSettings() {
        showLocationSettingsDialog();
    }

    @Override
    public void showLocationPermissions() {
        showLocationPermissionsDialog();
    }

    @Override
    public void showMissingTelephoneNumberError() {
        showMissingTelephoneNumberErrorDialog();
    }

    @Override
    public void navigateToLiveStatus() {
        Uri intenturi = Uri.parse(String.format(Locale.getDefault(), "%s://%s%s", mClientIntentFilter.getScheme(), mClientIntentFilter.getHost(), "/nothilfe/livestatus"));
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(intenturi);

        mNavigationController.startActivity(intent);
    }

    @Override
    public void showCallbackRequestFailedDialog() {
        // Not cancelable; the positive button dismisses it and selects the tab at index 1.
        SimpleDialogFragment simpleDialogFragment = SimpleDialogFragment.newInstance(getResources()
                .getString(R.string.schutzbrief__contact_talvenex_callback_request_failed_dialog_title), getResources()
                .getString(R.string.schutzbrief__contact_talvenex_callback_request_failed_dialog_message));
        simpleDialogFragment.setCancelable(false);
        simpleDialogFragment.setOnDialogClickListener(new PositiveButtonDialogClickedListener(this));
        mNavigationController.showDialogFragment(simpleDialogFragment, CALLBACK_REQUEST_FAILED_DIALOG_TAG);
    }

    @Override
    public void showCallbackRequestAlreadyPresentDialog() {
        // Same title and button behavior as the failure dialog with a different message; it shares
        // that dialog's tag, so dismissCallbackRequestFailedDialog closes either one.
        SimpleDialogFragment simpleDialogFragment = SimpleDialogFragment.newInstance(getResources()
                .getString(R.string.schutzbrief__contact_talvenex_callback_request_failed_dialog_title), getResources()
                .getString(R.string.schutzbrief__contact_talvenex_callback_request_failed_existing_request_dialog_message));
        simpleDialogFragment.setCancelable(false);
        simpleDialogFragment.setOnDialogClickListener(new PositiveButtonDialogClickedListener(this));
        mNavigationController.showDialogFragment(simpleDialogFragment, CALLBACK_REQUEST_FAILED_DIALOG_TAG);
    }

    private void initializeListeners() {
        vTabLayout.addOnTabSelectedListener(this.contactTalvenexTabSelectedListener);
    }

    private void updateViewAccordingToModel() {
        // The order of the model's lists decides the tab order and the view order; nothing here
        // ties a tab to a view.
        for (String tabTitle : mAssistanceCallCallbackModel.getTabs()) {
            TabLayout.Tab singleTab = vTabLayout.newTab().setText(tabTitle);
            vTabLayout.addTab(singleTab);
        }
        for (View v : mAssistanceCallCallbackModel.getViews()) {
            vContentContainer.addView(v);
        }
    }

    private void showMissingTelephoneNumberErrorDialog() {
        // Not cancelable and has no click listener attached.
        SimpleDialogFragment simpleDialogFragment = SimpleDialogFragment
                .newInstance(getResources().getString(R.string.assistance__contact_talvenex_missing_telephone_number_error_title),
                        getResources().getString(R.string.assistance__contact_talvenex_missing_telephone_number_error_message));
        simpleDialogFragment.setCancelable(false);
        mNavigationController.showDialogFragment(simpleDialogFragment,ENTER_TELEPHONE_NUMBER_VALIDATION_ERROR_DIALOG_TAG);
    }

    private void dismissProgressDialog() {
        // Null when no dialog with this tag is shown, so a call with nothing open does nothing.
        DialogFragment progressDialog = mNavigationController.getDialogFragment(CALLBACK_REQUEST_PROGRESS_DIALOG_TAG);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Reached only from the positive-button listener, before it switches the tab.
     */
    private void dismissCallbackRequestFailedDialog() {
        DialogFragment callbackRequestFailedDialog = mNavigationController.getDialogFragment(CALLBACK_REQUEST_FAILED_DIALOG_TAG);
        if (callbackRequestFailedDialog != null) {
            callbackRequestFailedDialog.dismiss();
        }
    }

    private void trackSelectedVehicle(boolean isGspigsVehicle) {
        mAnalyticsHelper.trackContactTalvenexSelectedVehicle(isGspigsVehicle);
    }

    private void applyVehicle(String newCarBrand, String newCarModel, String newCarNumberPlate, String newCarColor) {
        mAssistanceCallCallbackModel.setNewCarMake(newCarBrand);
        mAssistanceCallCallbackModel.setNewCarModel(newCarModel);

        // A null plate is stored as an empty string, while a null color is passed through;
        // updateVehicleCells then refreshes the vehicle cells from these values.
        if (newCarNumberPlate == null) {
            mAssistanceCallCallbackModel.setNewCarRegistration("");
        } else {
            mAssistanceCallCallbackModel.setNewCarRegistration(newCarNumberPlate);
        }

        mAssistanceCallCallbackModel.setNewCarColor(newCarColor);

        mAssistanceCallCallbackModel.updateVehicleCells();
    }

    private void showLocationSettingsDialog(){
        // Instant apps get a separate dialog class under its own tag; both variants report
        // navigation to settings through the same analytics call.
        if (InstantApps.isInstantApp(getContext())){
            LocationServicesNeededDialogFragmentInstant dialogFragment = LocationServicesNeededDialogFragmentInstant.newInstance();
            dialogFragment.setAnalyticsTrackingDelegate(new LocationServicesNeededDialogFragmentInstant.AnalyticsTrackingDelegate() {
                @Override
                public void trackNavigationToLocationSettings() {
                    mAnalyticsHelper.trackContactTalvenexUserNavigatesToLocationSettings();
                }
            });
            mNavigationController.showDialogFragment(dialogFragment, LocationServicesNeededDialogFragmentInstant.sFragmentTag);
        }else{
            LocationServicesNeededDialogFragment dialogFragment = LocationServicesNeededDialogFragment.newInstance();
            dialogFragment.setAnalyticsTrackingDelegate(new LocationServicesNeededDialogFragment.AnalyticsTrackingDelegate() {
                @Override
                public void trackNavigationToLocationSettings() {
                    mAnalyticsHelper.trackContactTalvenexUserNavigatesToLocationSettings();
                }
            });
            mNavigationController.showDialogFragment(dialogFragment, LocationServicesNeededDialogFragment.sFragmentTag);
        }
    }

    private void showLocationPermissionsDialog() {
        // Hands the fragment, preferences, launcher and request code to the shared helper, which
        // decides whether a request is needed.
        AssistanceLocationPermissionKt.handleLocationPermissionsRequestIfNotGranted(
                this,
                assistancePreferences,
                requestPermissionLauncher,
                ASSISTANCE_LOCATION_PERMISSION_REQUEST_CODE
        );
    }

    private void switchToCallTab() {
        // Selects the tab at index 1; getTabAt returns null when fewer than two tabs exist, for
        // example between onPause and onResume, and then nothing happens.
        TabLayout.Tab tabWithText = vTabLayout.getTabAt(1);
        if (tabWithText != null) {
            tabWithText.select();
        }
    }

    /**
     * Source retention: only lint checks int arguments against the three constants, and nothing is
     * kept at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({NO_INCIDENT, ACTIVE_INCIDENT, CALL_ONLY})
    public @interface IncidentState{}

    /**
     * Holds the fragment weakly so a dialog outliving it does not keep it in memory; a click after
     * it has been collected does nothing.
     */
    private static class PositiveButtonDialogClickedListener implements SimpleDialogFragment.onPositiveButtonClickListener {
        private WeakReference<ContactTalvenexFragment> mContactTalvenexFragment;

        public PositiveButtonDialogClickedListener(ContactTalvenexFragment containerFragment) {
            mContactTalvenexFragment = new WeakReference<>(containerFragment);
        }

        @Override
        public void onPositiveButtonClick() {
            ContactTalvenexFragment containerFragment = mContactTalvenexFragment.get();

            if (containerFragment != null) {
                containerFragment.dismissCallbackRequestFailedDialog();
                containerFragment.switchToCallTab();
            }
        }
    }

    /**
     * Lets the navigation controller create this fragment on demand; the stored view config and
     * service type become the incidentState and phoneNumberConfig arguments.
     */
    public static class ContactTalvenexFragmentNavigationControllerDelegate implements NavigationControllerDelegate {
        private int mViewConfig;
        private String mServiceType;

        public ContactTalvenexFragmentNavigationControllerDelegate(int viewConfig, String serviceType) {
            mViewConfig = viewConfig;
            mServiceType = serviceType;
        }

        @Override
        public Fragment createNewFragment(String fragmentTag) {
            return ContactTalvenexFragment.newInstance(mViewConfig, mServiceType);
        }

        @Override
        public void onPrepareFragment(String fragmentTag, Fragment fragment) {
            //NOP
        }
    }
}
