/*
 * Declares the dependency graph for the assistance feature, assembled from AssistanceModule,
 * AssistanceUserInfoModule and ApiKeyModule. The getter methods let outside code pull shared
 * objects directly, while the inject methods fill the annotated fields of fragments, presenters
 * and factories that are created elsewhere and handed in. A built instance comes from
 * AssistanceSubApp.buildWith, so inject calls work only after that method has run.
 */
package at.talvenex.subappassistance;

import android.content.Context;

import at.talvenex.baseassistance.AssistanceModule;
import at.talvenex.baseassistance.accessibility.AssistanceAccessibilityFocusNavigator;
import at.talvenex.baseassistance.preferences.AssistancePreferences;
import at.talvenex.baseshared.actionbar.ActionBarProvider;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionController;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.core.activityprovider.CoreActivityProvider;
import at.talvenex.subappassistance.dialog.AssistanceStatusUpdateDialogFragment;
import at.talvenex.subappassistance.places.GooglePlacesInitializerImpl;
import at.talvenex.subappassistance.request.RequestAssistanceFragment;
import at.talvenex.subappassistance.request.view.RequestAssistanceSheetPresenter;
import at.talvenex.subappassistance.root.AssistanceRootFragment;
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.TelemedicineAppointmentBookingViewModelFactory;
import at.talvenex.subappassistance.root.telemedicine.startappointment.viewmodel.StartAppointmentBookingViewModelFactory;
import at.talvenex.subappassistance.root.telemedicine.viewmodel.TelemedicineRootViewModelFactory;
import at.talvenex.subappassistance.root.view.AssistanceRootFragmentViewPresenter;
import at.talvenex.subappassistance.userinfo.AssistanceUserInfoProvider;

import com.google.gson.Gson;

import dagger.Component;

/**
 * Every type requested below must be provided by one of these three modules or the graph fails to
 * build.
 */
@Component(modules = {
        AssistanceModule.class,
        AssistanceUserInfoModule.class,
        ApiKeyModule.class
})
public interface AssistanceComponent {
    // Provision methods return whatever the modules supply, so objects without field injection can
    // still reach shared dependencies.
    Context getApplicationContext();

    SharedNavigationController getNavigationController();

    ActionBarProvider getActionBarProvider();

    DataPersistanceHelper getDataPersistanceHelper();

    Gson getGson();

    AssistancePreferences getAssistancePreferences();

    SharedPermissionController getSharedPermissionController();

    CoreActivityProvider getActivityProviderWrapper();

    AssistanceAccessibilityFocusNavigator getAssistanceAccessibilityFocusNavigator();

    AssistanceUserInfoProvider getAssistanceUserInfoProvider();

    // Inject methods only populate fields of an existing object; the caller must create it and
    // pass it in.
    void inject(RequestAssistanceFragment requestAssistanceFragment);

    void inject(RequestAssistanceSheetPresenter requestAssistanceSheetPresenter);

    void inject(AssistanceRootFragment assistanceRootFragment);

    void inject(TelemedicineRootViewModelFactory telemedicineRootViewModelFactory);

    void inject(AssistanceRootFragmentViewPresenter assistanceRootFragmentViewPresenter);

    void inject(AssistanceStatusUpdateDialogFragment assistanceStatusUpdateDialogFragment);

    // Lets the Places initializer receive its key provider from ApiKeyModule through field
    // injection.
    void inject(GooglePlacesInitializerImpl googlePlacesInitializer);

  void inject(StartAppointmentBookingViewModelFactory factory);

  void inject(TelemedicineAppointmentBookingViewModelFactory factory);
}
