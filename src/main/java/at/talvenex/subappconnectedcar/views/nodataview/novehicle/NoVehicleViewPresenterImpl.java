/*
 * Presenter for the no-vehicle screen: after the view is created it injects its navigation
 * controller, and on a button press it pushes a web view fragment for the create-vehicle URL onto
 * the content area. It also reports a page view to the connected-car analytics helper whenever the
 * screen becomes visible, and keeps the action bar shown.
 */
package at.talvenex.subappconnectedcar.views.nodataview.novehicle;

import android.os.Bundle;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.urls.URLs;
import at.talvenex.shared.fragment.WebViewFragement;
import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.SmartConnectSubApp;
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper;
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl;
import at.talvenex.subappconnectedcar.myvehicles.MyVehicleViewPresenter;

import javax.inject.Inject;

public class NoVehicleViewPresenterImpl extends MyVehicleViewPresenter<NoVehicleView> implements NoVehicleViewPresenter {

    @Inject
    SharedNavigationController mNavigationController;

    @Override
    public void onViewCreated(NoVehicleView view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Injection happens here, after super.onViewCreated, so mNavigationController is null
        // until this runs and loadWebView must not be called earlier.
        SmartConnectSubApp.INSTANCE.getAppComponent().inject(this);
    }

    @Override
    public void loadWebView() {
        // The title is read through the resources of getView(), so getView() must return the
        // created view when the button fires.
        ContentFragmentInfoImpl loadWebViewInfo = new ContentFragmentInfoImpl("new_vehicle__web_fragment",
                new WebViewFragement.GenericWebViewFragmentNCDelegate(getView().getContext().getResources().getString(R.string.cc_add_new_vehicle_button_title),
                        URLs.getInstance().getCreateNewVehicleURL(),
                        true)
                , true,
                SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight);

        mNavigationController.setContentFragment(loadWebViewInfo);
    }

    @Override
    public void onBecameVisible() {
        ConnectedCarAnalyticsHelper analytics = (ConnectedCarAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl.class);
        analytics.trackPageNoVehicles();
    }

    @Override
    public boolean shouldHideActionBar() {
        return false;
    }
}
