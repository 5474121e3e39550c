/*
 * Contract the setup pages and VehicleSetupView use to drive the wizard through its presenter. It
 * covers paging, data requests that report back through RequestFinishedListener, binding the
 * current page's error-button listener and back delegate, and the help and image screens.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy;

import android.view.View;

import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.error.OnErrorMessageButtonClick;

import java.util.List;

public interface VehicleSetupViewPresenter {

    void nextPage();

    void lastPage();

    void updateOdometer(String odometer);

    void requestVerifyDataReceived(RequestFinishedListener listener);

    void requestTermsAccepted(RequestFinishedListener listener);

    void setOnErrorMessageButtonClickListener(OnErrorMessageButtonClick onErrorMessageButtonClickListener);

    View getCurrentPageView();

    /**
     * VehicleSetupView passes null when the current page is not a back delegate.
     */
    void setOnBackPressedDelegate(OnBackPressedDelegate onBackPressedDelegate);

    void setNavigationItem(int position);

    void setupDone();

    void setupDoneClicked();

    void setupDoneBackClicked();

    void showFindVINInformation();

    void loadHelpWebView();

    void showZoomImagePagerDialog(List<String> fitmentGuideImageData, String description);
}
