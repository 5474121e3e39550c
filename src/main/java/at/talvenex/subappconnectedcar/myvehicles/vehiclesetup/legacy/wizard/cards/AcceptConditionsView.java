/*
 * Wizard card where the user must switch on acceptance of the terms before going on. Continue
 * checks the switch: if it is on, the card shows a spinner and asks the presenter to record the
 * acceptance, moving to the next page only on success. If it is off, a dialog asks the user to
 * accept. Each constructor inflates the layout and runs onFinishInflate directly, which binds the
 * views and listeners. setPresenter must come before any click or pageLoaded, as those callbacks
 * use the presenter without a null check.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.wizard.cards;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper;
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl;
import at.talvenex.subappconnectedcar.locales.LanguageHelper;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.PageLoadedListenerDelegate;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.RequestFinishedListener;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.VehicleSetupViewPresenter;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.error.ErrorMessageViewDelegate;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.error.OnErrorMessageButtonClick;
import at.talvenex.subappconnectedcar.views.ErrorMessageButton;
import at.talvenex.subappconnectedcar.views.UnderLineTextView;

public class AcceptConditionsView extends FrameLayout implements ErrorMessageViewDelegate, PageLoadedListenerDelegate {

    private VehicleSetupViewPresenter mPresenter;

    /**
     * Kept in a field so the dialog's own button listener can dismiss it. Each call to
     * showAcceptTermsDialog replaces it with a new dialog.
     */
    private AlertDialog mDialog;

    /**
     * One shared instance, refilled with the same texts on each getErrorMessage call.
     */
    ErrorMessageButton mDataErrorMessage = new ErrorMessageButton();

    private SwitchCompat vSwitchTermsAccepted;
    private Button vContinueButton;

    private ProgressBar vLoading;
    private UnderLineTextView vTextViewUrl;

    public AcceptConditionsView(Context context) {
        super(context);
        init();
    }

    public AcceptConditionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AcceptConditionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AcceptConditionsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void init() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.connectedcar__setup_accept_conditions, this, true);
        // Inflating into this view does not call this view's onFinishInflate, so it is run here to
        // bind the views.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.vTextViewUrl = findViewById(R.id.textview_accept_url);
        this.vSwitchTermsAccepted = findViewById(R.id.switch_terms_accepted);
        this.vContinueButton = findViewById(R.id.button_continue_setup);
        this.vLoading = findViewById(R.id.loading);
        // Fixed web address that the link text opens; clicks on it are also reported to analytics
        // below.
        this.vTextViewUrl.setWebUrl("https://lab.autoclub.example/datenschutzerklarung/");

        this.vTextViewUrl.setAnalyticTrackingListener(new UnderLineTextView.AnalyticTrackingListener() {

            @Override
            public void onLinkClicked() {
                // The helper is looked up by class on each click and cast. The tracked value is
                // the link's displayed text, not the address.
                ConnectedCarAnalyticsHelper analyticsHelper = (ConnectedCarAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl.class);
                analyticsHelper.trackEventWizardURLClicked(vTextViewUrl.getText().toString());
            }
        });

        this.setOnClickListener();
    }

    public void setPresenter(VehicleSetupViewPresenter presenter) {
        mPresenter = presenter;
    }

    public void setOnClickListener() {
        // Only the switch turning on is handled, which turns the continue button blue; turning it
        // off again leaves that colour in place.
        this.vSwitchTermsAccepted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    vContinueButton.setTextColor(getResources().getColor(R.color.talvenex_blue));
                }
            }
        });

        this.vContinueButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkIsTermsAccepted();
            }
        });
    }

    public void checkIsTermsAccepted() {
        if (vSwitchTermsAccepted.isChecked()) {
            showLoading();
            // On failure the spinner is hidden and the page stays put, so the user can press
            // continue again.
            mPresenter.requestTermsAccepted(new RequestFinishedListener() {
                @Override
                public void onSuccess() {
                    hideLoading();
                    mPresenter.nextPage();
                }

                @Override
                public void onFail() {
                    hideLoading();
                }
            });
        } else {
            showAcceptTermsDialog();
        }
    }

    public void showAcceptTermsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme);

        builder.setMessage(LanguageHelper.getInstance().getString(R.string.cc_wizard_conditions_view_accept_prompt))
                .setPositiveButton(LanguageHelper.getInstance().getString(R.string.cc_alert_controller_confirmation_button_title), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mDialog.dismiss();
                    }
                });

        mDialog = builder.create();
        mDialog.show();
    }

    public void showLoading() {
        this.vLoading.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        this.vLoading.setVisibility(GONE);
    }

    /**
     * Texts are read from the context's resources, not through LanguageHelper as the dialog's
     * texts are.
     */
    @Override
    public ErrorMessageButton getErrorMessage() {
        mDataErrorMessage.setTitle(getContext().getString(R.string.talvenex__message_network_error_title));
        mDataErrorMessage.setSubtitle(getContext().getString(R.string.cc__message_data_update_connected_car_causes_error_text));
        mDataErrorMessage.setButtonTitle(getContext().getString(R.string.message__button_ok));
        return mDataErrorMessage;
    }

    @Override
    public OnErrorMessageButtonClick getOnErrorMessageClick() {
        // Empty action, so pressing the error button adds no behaviour from this card.
        return () -> {
        };
    }

    @Override
    public void pageLoaded() {
        // new Handler() binds to the calling thread's looper. The navigation icon is set 30 ms
        // later, while the page-view event is tracked at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.setNavigationItem(R.drawable.ic_close_black);
            }
        }, 30);
        ConnectedCarAnalyticsHelper analyticsHelper = (ConnectedCarAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl.class);
        analyticsHelper.trackPageWizardTermsOfServices();
    }
}
