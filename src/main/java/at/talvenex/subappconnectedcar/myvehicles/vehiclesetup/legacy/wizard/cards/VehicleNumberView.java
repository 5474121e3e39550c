/*
 * Shows the vehicle identification number during setup as a graphic and offers help on where to
 * find it. Construction inflates the layout, binds the graphic, the find-VIN link and three
 * buttons, and wires their clicks to presenter navigation and analytics. The VIN arrives through
 * setCarVin, which stores it and redraws the graphic right away. As on the other cards,
 * setPresenter must be called before any click or pageLoaded, because those handlers call the
 * presenter.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.wizard.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper;
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.PageLoadedListenerDelegate;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.VehicleSetupViewPresenter;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.wizard.ChassisNumberView;
import at.talvenex.subappconnectedcar.views.UnderLineTextView;

import com.squareup.picasso.Picasso;

public class VehicleNumberView extends FrameLayout implements PageLoadedListenerDelegate {

    private VehicleSetupViewPresenter mPresenter;

    private ChassisNumberView vVINGraphic;
    private UnderLineTextView vFindMyVINView;

    private Button vButtonHelp;
    private Button vButtonContinue;
    private Button vButtonBack;

    private String mCarVin;

    public VehicleNumberView(Context context) {
        super(context);
        init();
    }

    public VehicleNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VehicleNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VehicleNumberView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflates into this frame and calls onFinishInflate directly, so every view field below is
     * bound by the end of the constructor.
     */
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.connectedcar__vehicle_number, this, true);
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        vButtonHelp = (Button) findViewById(R.id.button_setup_help);
        vButtonContinue = (Button) findViewById(R.id.button_continue_setup);
        vButtonBack = (Button) findViewById(R.id.button_setup_back);
        vVINGraphic = (ChassisNumberView) findViewById(R.id.connectedcar__setup_vin_view);
        vFindMyVINView = (UnderLineTextView) findViewById(R.id.connectedcar__setup_vehicle_number_vin_link);
        // The link click opens the find-VIN information through the presenter. It then records two
        // analytics events: the find-VIN page, and the link's visible text as a clicked URL.
        vFindMyVINView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.showFindVINInformation();
                ConnectedCarAnalyticsHelper analyticsHelper = (ConnectedCarAnalyticsHelper) AnalyticsManager.getInstance()
                        .getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl.class);
                analyticsHelper.trackPageWizardFindVIN();
                analyticsHelper.trackEventWizardURLClicked(vFindMyVINView.getText().toString());
            }
        });

        setOnClickListener();

    }

    public void setPresenter(VehicleSetupViewPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Can be called any time after construction, because init has already bound vVINGraphic. The
     * value goes to the graphic unchanged.
     */
    public void setCarVin(String carVin) {
        mCarVin = carVin;
        updateVINGraphic();
    }

    /**
     * Pushes the stored VIN to the graphic, so the graphic can be redrawn from the same value
     * without setting it again.
     */
    public void updateVINGraphic() {
        vVINGraphic.setCarVin(mCarVin);
    }

    public void setOnClickListener() {
        vButtonHelp.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                mPresenter.loadHelpWebView();
            }
        });

        vButtonContinue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continue only advances a page; this card reads no input to pass on.
                mPresenter.nextPage();
            }
        });

        vButtonBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                mPresenter.lastPage();
            }
        });
    }

    @Override
    public void pageLoaded() {
        // Close icon for the navigation bar, then the check-VIN page event for analytics.
        mPresenter.setNavigationItem(R.drawable.ic_close_black);
        ConnectedCarAnalyticsHelper analyticsHelper = (ConnectedCarAnalyticsHelper) AnalyticsManager.getInstance()
                .getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl.class);
        analyticsHelper.trackPageWizardCheckVIN();
    }

    /**
     * Builds an ImageView with 60 pixels of padding on each side that keeps its image's aspect
     * ratio, and asks Picasso to load the URL into it. Picasso loads asynchronously, so the view
     * is returned before the image appears.
     */
    private ImageView getImageViewWithLoadedData(String url) {
        ImageView imageView = new ImageView(getContext());
        imageView.setPadding(60, 60, 60, 60);
        imageView.setAdjustViewBounds(true);
        Picasso.get().load(url).into(imageView);
        return imageView;
    }
}
