/*
 * Dagger component scoped with PerActivity and built from AssistanceModule and
 * InstantDeepLinkingModule. Its inject methods fill the @Inject fields of the listed fragments,
 * activity, presenters, engine and preferences; LiveStatusBaseFragment reaches it through
 * LiveStatusSubApp.getComponent() in onMortarScopeCreated. Its provision methods hand bindings
 * such as the navigation controller, Gson and permission controller to code outside the graph.
 * Bindings scoped with PerActivity are created once per component instance.
 */
package at.talvenex.livestatusfeature;

import android.content.Context;

import at.talvenex.baseassistance.AssistanceModule;
import at.talvenex.baseassistance.ClientInfo;
import at.talvenex.baseassistance.backend.assistance.AssistanceEngine;
import at.talvenex.baseassistance.preferences.AssistancePreferences;
import at.talvenex.baseshared.actionbar.ActionBarProvider;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionController;
import at.talvenex.core.activityprovider.CoreActivityProvider;
import at.talvenex.livestatusfeature.annotation.PerActivity;
import at.talvenex.livestatusfeature.deeplinking.InstantDeepLinkingModule;
import at.talvenex.livestatusfeature.sheets.LiveStatusSendContactViewPresenter;
import at.talvenex.livestatusfeature.sheets.LiveStatusSendLocationViewPresenter;
import at.talvenex.livestatusfeature.sheets.LiveStatusSendPictureViewPresenter;
import at.talvenex.livestatusfeature.view.LiveStatusBaseViewPresenter;

import com.google.gson.Gson;

import dagger.Component;

@Component(modules = {AssistanceModule.class, InstantDeepLinkingModule.class})
@PerActivity
public interface LiveStatusComponent {

  void inject(InstallFullAppFragment installFullAppFragment);

  // Used by LiveStatusBaseFragment.onMortarScopeCreated, where it sets the fragment's
  // mNavigationController.
  void inject(LiveStatusBaseFragment assistanceFragment);

  void inject(LiveStatusActivity liveStatusActivity);

  void inject(LiveStatusCameraFragment liveStatusCameraFragment);

  void inject(LiveStatusBaseViewPresenter liveStatusBaseViewPresenter);

  void inject(at.talvenex.livestatusfeature.sheets.LiveStatusSendPictureViewPresenter LiveStatusSendPictureViewPresenter);

  void inject(at.talvenex.livestatusfeature.sheets.LiveStatusSendContactViewPresenter liveStatusSendContactViewPresenter);

  void inject(at.talvenex.livestatusfeature.sheets.LiveStatusSendLocationViewPresenter liveStatusSendLocationViewPresenter);

  void inject(AssistanceEngine assistanceEngine);

  // Provision methods return objects from the modules without injecting anything.
  // LiveStatusApplication calls getActionBarProvider once after building the component.
  ActionBarProvider getActionBarProvider();

  CoreActivityProvider getActivityProvider();

  Context getApplicationContext();

  SharedNavigationController getNavigationController();

  ClientInfo getClientInfo();

  Gson getGson();
  AssistancePreferences getAssistancePreferences();

  SharedPermissionController getSharedPermissionController();

  // Injects the fields of an AssistancePreferences instance built outside the graph, such as the
  // one LiveStatusApplication creates with new.
  void inject(AssistancePreferences assistancePreferences);
}
