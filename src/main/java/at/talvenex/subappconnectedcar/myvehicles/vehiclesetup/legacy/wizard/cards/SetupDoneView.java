/*
 * Shows the final wizard page and routes its Continue button, the back action and the page-load
 * event to the presenter. Construction inflates the layout and binds the button. pageLoaded sets a
 * close navigation icon and records the page in analytics. setPresenter must run before any of
 * these callbacks fire, because each one calls the presenter.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.wizard.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper;
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.OnBackPressedDelegate;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.PageLoadedListenerDelegate;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.VehicleSetupViewPresenter;

public class SetupDoneView extends FrameLayout implements OnBackPressedDelegate, PageLoadedListenerDelegate {

    private VehicleSetupViewPresenter mPresenter;
    private Button vButtonContinueSetup;
    private Integer mVehicleId;

    public SetupDoneView(Context context) {
        super(context);
        init();
    }

    public SetupDoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SetupDoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SetupDoneView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflates into this frame, then binds the button by calling onFinishInflate directly, since
     * inflating children does not trigger it for this view.
     */
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.connectedcar__setup_done_layout, this, true);
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        vButtonContinueSetup = (Button) findViewById(R.id.button_continue_setup);
        vButtonContinueSetup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continue reports completion to the presenter rather than calling nextPage as the
                // earlier cards do.
                mPresenter.setupDoneClicked();
            }
        });
    }

    public void setPresenter(VehicleSetupViewPresenter presenter) {
        mPresenter = presenter;
    }

    public void setVehicleId(Integer vehicleId) {
        mVehicleId = vehicleId;
    }

    @Override
    public void onBackPressed() {
        // Back goes to a dedicated presenter method instead of lastPage, so this page does not
        // step back through the wizard the way the odometer and VIN cards do.
        mPresenter.setupDoneBackClicked();
    }

    @Override
    public void pageLoaded() {
        // Same close icon as the other cards, followed by the done-page analytics event.
        mPresenter.setNavigationItem(R.drawable.ic_close_black);
        ConnectedCarAnalyticsHelper analyticsHelper = (ConnectedCarAnalyticsHelper) AnalyticsManager.getInstance()
                .getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl.class);
        analyticsHelper.trackPageWizardDone();
    }

}
