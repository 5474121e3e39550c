/*
 * Wizard card showing the dongle's serial number and device model, with help, continue and back
 * actions that all go through the presenter. Each constructor inflates the layout and calls
 * onFinishInflate directly to bind views and attach listeners. setSerialNumber and setDeviceModel
 * then fill the two text views. setPresenter must be called before any click or pageLoaded, since
 * those use the presenter without a null check.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.wizard.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper;
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.PageLoadedListenerDelegate;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.VehicleSetupViewPresenter;
import at.talvenex.subappconnectedcar.views.UnderLineTextView;

public class DongleSetupView extends FrameLayout implements PageLoadedListenerDelegate {

    private VehicleSetupViewPresenter mPresenter;

    private String mSerialNumber;
    private TextView vTextViewDongleId;
    private TextView vTextViewDongleText;

    private UnderLineTextView vTextViewLink;

    private Button vButtonHelp;
    private Button vButtonContinue;
    private Button vButtonBack;

    public DongleSetupView(Context context) {
        super(context);
        init();
    }

    public DongleSetupView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public DongleSetupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DongleSetupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.connectedcar__dongle_setup, this, true);
        // Inflation into this view does not run this view's onFinishInflate, so it is called here.
        // Without it the text view fields stay null and the setters throw.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        vTextViewDongleId = findViewById(R.id.textview_dongle_id);
        vTextViewDongleText = findViewById(R.id.textview_dongle_text);

        vTextViewLink = findViewById(R.id.connectedcar__setup_vehicle_dongle_view_link);

        // The link and the help button both open the same help web view through the presenter.
        vTextViewLink.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mPresenter.loadHelpWebView();
            }
        });

        vButtonHelp = findViewById(R.id.button_setup_help);
        vButtonContinue = findViewById(R.id.button_continue_setup);
        vButtonBack = findViewById(R.id.button_setup_back);

        setOnClickListener();
    }

    public void setPresenter(VehicleSetupViewPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Keeps the value in a field and shows it unchanged; a null argument leaves the text view
     * empty.
     */
    public void setSerialNumber(final String serialNumber) {
        mSerialNumber = serialNumber;
        vTextViewDongleId.setText(serialNumber);
    }

    public void setOnClickListener() {
        this.vButtonHelp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadHelpWebView();
            }
        });

        this.vButtonContinue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue moves forward without any check on this card, while back calls
                // lastPage.
                mPresenter.nextPage();
            }
        });

        this.vButtonBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.lastPage();
            }
        });
    }

    @Override
    public void pageLoaded() {
        // Unlike the terms card, the close icon is set straight away rather than after a 30 ms
        // delay, and then the page view is tracked.
        mPresenter.setNavigationItem(R.drawable.ic_close_black);
        ConnectedCarAnalyticsHelper analyticsHelper = (ConnectedCarAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl.class);
        analyticsHelper.trackPageWizardCheckConnector();
    }

    /**
     * Replaces the dongle text view's content with the model string.
     */
    public void setDeviceModel(String model) {
        this.vTextViewDongleText.setText(model);
    }
}
