/*
 * Declares the per-activity Dagger graph built from NavigationControllerModule and
 * DeepLinkingModule. The inject methods fill the @Inject members of the activity, fragments,
 * dialogs, manager and presenters passed in. The getters expose the same bindings to code that
 * holds the component instead of being injected. Because the component is @PerActivity, bindings
 * scoped the same way are created once per component instance, so every inject call and getter on
 * one instance shares them.
 */
package at.talvenex.android.menu;

import android.content.Context;

import at.talvenex.android.annotation.PerActivity;
import at.talvenex.android.deeplinking.DeepLinkingController;
import at.talvenex.android.deeplinking.DeepLinkingModule;
import at.talvenex.android.manager.AuthenticationInvalidatedDialog;
import at.talvenex.android.manager.TALVENEXManager;
import at.talvenex.android.manager.TALVENEXPreferences;
import at.talvenex.android.menu.view.TalvenexFeatureGraphicViewPresenter;
import at.talvenex.android.wizard.WizardFragment;
import at.talvenex.baseshared.actionbar.ActionBarProvider;
import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionController;
import at.talvenex.poi.dialog.FeatureNeedsLoginDialogFragment;
import at.talvenex.poi.subappnavigationhelper.SubAppNavigationHelperDelegate;

import dagger.Component;

import dashboard.DashboardFragment;
import dashboard.compact.DashboardCompactFragment;
import dashboard.compact.view.DashboardCompactViewPresenter;
import dashboard.widget.connectedcar.view.DashboardConnectedCarWidgetViewHolderPresenter;

@Component(dependencies = {}, modules = {
        NavigationControllerModule.class, DeepLinkingModule.class
})
@PerActivity
public interface NavigationControllerComponent {
    void inject(DrawerNavigationActivity activity);

    void inject(TalvenexFeatureGraphicViewPresenter talvenexFeatureGraphicViewPresenter);

    void inject(WizardFragment wizardFragment);

    void inject(FeatureNeedsLoginDialogFragment featureNeedsLoginDialogFragment);

    void inject(DashboardFragment dashboardFragment);

    void inject(AuthenticationInvalidatedDialog authenticationInvalidatedDialog);

    void inject(TALVENEXManager talvenexManager);

    void inject(DashboardCompactFragment fragment);

    void inject(DashboardCompactViewPresenter viewPresenter);

    void inject(DashboardConnectedCarWidgetViewHolderPresenter widgetViewHolderPresenter);

    // Returns the object passed to the module constructor, the same one injected wherever
    // NavigationController or SharedNavigationController is requested.
    NavigationController getNavigationController();

    TALVENEXPreferences getPreferences();

    SharedPermissionController getSharedPermissionController();

    DeepLinkingController getDeepLinkingController();

    Context getContext();

    SubAppNavigationHelperDelegate getSubappNavigationControllerDelegate();

    ActionBarProvider getActionBarProvider();
}
