/*
 * Waits for the vehicle to report its data during setup, showing animated loading dots and a help
 * link meanwhile. Inflation binds the two dot rows, gathers their children into one list for the
 * dots animation and starts it at once. When the page loads, it asks the presenter to verify that
 * data arrived, once immediately and once ten seconds later. A success moves the wizard to the
 * done step only if this page is still the current one. The error-message methods supply retry
 * texts and a retry action that runs a single verification.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.wizard.cards;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper;
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.PageLoadedListenerDelegate;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.RequestFinishedListener;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.VehicleSetupViewPresenter;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.error.ErrorMessageViewDelegate;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.error.OnErrorMessageButtonClick;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.wizard.ConnectionLoadingDotsAnimation;
import at.talvenex.subappconnectedcar.views.ErrorMessageButton;
import at.talvenex.subappconnectedcar.views.UnderLineTextView;

import java.util.ArrayList;

public class VehicleConnectionView extends FrameLayout implements PageLoadedListenerDelegate, ErrorMessageViewDelegate {

    private VehicleSetupViewPresenter mPresenter;

    private ConnectionLoadingDotsAnimation mConnectionLoadingDotsAnimation;

    private LinearLayout vLinearDotsFirst;
    private LinearLayout vLinearDotsSecond;
    private UnderLineTextView vTextViewUrl;

    /**
     * A single instance reused by getErrorMessage, which rewrites its texts on every call.
     */
    ErrorMessageButton mDataErrorMessage = new ErrorMessageButton();

    /**
     * Dots of the first row followed by those of the second, each in child order. 6 is only the
     * initial capacity; the list grows to however many children the rows hold.
     */
    private ArrayList<View> loadingViews = new ArrayList<>(6);

    public VehicleConnectionView(Context context) {
        super(context);
        init();
    }

    public VehicleConnectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VehicleConnectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VehicleConnectionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.connectedcar__vehicle_connection_view, this, true);
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        vLinearDotsFirst = (LinearLayout) findViewById(R.id.linearlayout_first_loading);
        vLinearDotsSecond = (LinearLayout) findViewById(R.id.linearlayout_second_loading);
        vTextViewUrl = (UnderLineTextView) findViewById(R.id.textview_car_url);
        vTextViewUrl.setWebUrl("https://forum.example/forum/forum/fehler-probleme-hilfe/");
        // On a link click, records the link's visible text as the clicked-URL analytics event.
        vTextViewUrl.setAnalyticTrackingListener(new UnderLineTextView.AnalyticTrackingListener() {
            @Override
            public void onLinkClicked() {
                ConnectedCarAnalyticsHelper analyticsHelper = (ConnectedCarAnalyticsHelper) AnalyticsManager.getInstance()
                        .getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl.class);
                analyticsHelper.trackEventWizardURLClicked(vTextViewUrl.getText().toString());
            }
        });

        // Order matters: the view list must be filled before the animation is built from it, and
        // the animation must exist before start is called.
        setUpLoadingViews();
        setUpLoadingAnimation();
        mConnectionLoadingDotsAnimation.start();
    }

    public void setPresenter(VehicleSetupViewPresenter presenter) {
        mPresenter = presenter;
    }

    private void setUpLoadingViews() {
        loadingViews.addAll(getViewsFromLinearLayout(vLinearDotsFirst));
        loadingViews.addAll(getViewsFromLinearLayout(vLinearDotsSecond));
    }

    private void setUpLoadingAnimation() {
        mConnectionLoadingDotsAnimation = new ConnectionLoadingDotsAnimation(loadingViews);
    }

    /**
     * Copies the layout's direct children in index order; a layout with no children yields an
     * empty list.
     */
    private ArrayList<View> getViewsFromLinearLayout(LinearLayout layout) {
        ArrayList<View> views = new ArrayList<>();
        for (int position = 0; position < layout.getChildCount(); position++) {
            views.add(layout.getChildAt(position));
        }
        return views;
    }

    @Override
    public void pageLoaded() {
        // Verification starts before the navigation icon and analytics, so each load of this page
        // schedules another immediate check and another delayed check.
        initRequestCheckSetupDataDone();
        mPresenter.setNavigationItem(R.drawable.ic_close_black);
        ConnectedCarAnalyticsHelper analyticsHelper = (ConnectedCarAnalyticsHelper) AnalyticsManager.getInstance()
                .getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl.class);
        analyticsHelper.trackPageWizardConnectivity();
    }

    public void initRequestCheckSetupDataDone() {
        requestSetupDataDone();
        // check once more after ten seconds
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                requestSetupDataDone();
            }
        }, 10000);
    }

    public void requestSetupDataDone() {
        mPresenter.requestVerifyDataReceived(new RequestFinishedListener() {
            @Override
            public void onSuccess() {
                // Several checks can succeed: the immediate one, the delayed one, and retries.
                // This guard makes a success advance to setupDone only while the presenter still
                // reports a VehicleConnectionView as the current page.
                if (mPresenter.getCurrentPageView() instanceof VehicleConnectionView) {
                    mPresenter.setupDone();
                }
            }

            // Failure is not handled in this view.
            @Override
            public void onFail() {
            }
        });
    }

    @Override
    public ErrorMessageButton getErrorMessage() {
        // Refills the shared message with the network-error title, the data-update error text and
        // the retry label each time it is requested.
        mDataErrorMessage.setTitle(getContext().getString(R.string.talvenex__message_network_error_title));
        mDataErrorMessage.setSubtitle(getContext().getString(R.string.cc__message_data_update_connected_car_causes_error_text));
        mDataErrorMessage.setButtonTitle(getContext().getString(R.string.talvenex__message_button_retry));
        return mDataErrorMessage;
    }

    @Override
    public OnErrorMessageButtonClick getOnErrorMessageClick() {
        // Retry runs one verification, without the delayed second check that pageLoaded adds.
        return new OnErrorMessageButtonClick() {
            @Override
            public void onClicked() {
                requestSetupDataDone();
            }
        };
    }
}
