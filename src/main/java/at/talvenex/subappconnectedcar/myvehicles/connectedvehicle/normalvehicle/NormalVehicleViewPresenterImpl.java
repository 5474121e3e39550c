/*
 * Presenter that fills a NormalVehicleView from the selected vehicle and handles the view's three
 * actions. One action opens the vehicle's self-service page in a web view fragment. The other two
 * send ACTION_VIEW deep-link intents for assistance and for sites. The navigation controller is
 * injected only in onViewCreated, so the action methods rely on that call having happened first.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.normalvehicle;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.shared.fragment.WebViewFragement;
import at.talvenex.subappconnectedcar.SmartConnectSubApp;
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper;
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl;
import at.talvenex.subappconnectedcar.myvehicles.MyVehicleViewPresenter;

import javax.inject.Inject;

public class NormalVehicleViewPresenterImpl
    extends MyVehicleViewPresenter<NormalVehicleView>
    implements NormalVehicleViewPresenter {

  @Inject
  SharedNavigationController mNavigationController;

  @Override
  public void onViewCreated(NormalVehicleView view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Injection happens after the superclass has attached the view, and before updateView renders
    // the data.
    SmartConnectSubApp.INSTANCE.getAppComponent().inject(this);
    updateView();
  }

  private void updateView() {
    // A missing view or a missing selected vehicle makes this a no-op. setVehicleId also calls it,
    // possibly before any view exists.
    if (getView() != null && getSelectedVehicle() != null) {
      NormalVehicleView view = getView();
      view.setVehicleName(getSelectedVehicle().getMakeModelFormatted());
      view.setVehicleNumberPlate(getSelectedVehicle().getNumberPlateString());
      view.setPickerungText(getSelectedVehicle().isP57aReminderActive());
      view.setVehicleVinTitle(getSelectedVehicle().getVin());
    }
  }

  public void loadWebView() {
    if (getSelectedVehicle() != null) {
      String title = getSelectedVehicle().getMakeModelFormatted();
      String url = getSelectedVehicle().getSelfserviceUrl();
      // A vehicle without a self-service URL opens nothing and gives no feedback.
      if (url != null) {
        // The fragment's title is the vehicle's formatted make and model, and it slides in from
        // the right.
        ContentFragmentInfoImpl contentFragmentInfo = new
            ContentFragmentInfoImpl("edit_vehicle_data_fragment_tag",
            new WebViewFragement.GenericWebViewFragmentNCDelegate(title, url, true),
            true,
            SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight);
        mNavigationController.setContentFragment(contentFragmentInfo);
      }
    }
  }

  public void openAssistance() {
    // The intent goes through the navigation controller, so whatever handles this URI scheme
    // decides what opens.
    Uri uri = Uri.parse("talvenex://app/nothilfe");
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(uri);
    mNavigationController.startActivity(intent);
  }

  public void openSites() {
    Uri uri = Uri.parse("talvenex://app/sites");
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(uri);
    mNavigationController.startActivity(intent);
  }

  @Override
  public void setVehicleId(Integer vehicleId) {
    super.setVehicleId(vehicleId);
    // Re-renders right after the vehicle changes, so a new selection shows without another
    // onViewCreated.
    updateView();
  }

  @Override
  public boolean shouldHideActionBar() {
    return false;
  }

  @Override
  public void onBecameVisible() {
    // The helper is looked up by its implementation class and cast to the interface. Each call
    // tracks one page view.
    ConnectedCarAnalyticsHelper helper = (ConnectedCarAnalyticsHelper)
        AnalyticsManager.getInstance()
            .getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl.class);
    helper.trackPageNoneConnectedCar();
  }
}
