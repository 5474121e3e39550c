/*
 * Builds an informational wizard page with fixed yellow content and a white area holding two
 * buttons. The skip button records an analytics event and posts SkipWizardEvent; the other button
 * posts OnNextClickedEvent to advance the wizard and records nothing. The analytics helper is
 * looked up on each click, so no setup call is needed before the page is used.
 */
package at.talvenex.android.wizard.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.android.oeamtclib.R;
import at.talvenex.android.wizard.WizardFragment;
import at.talvenex.android.wizard.analytics.WizardAnalyticsHelper;
import at.talvenex.android.wizard.analytics.WizardAnalyticsHelperImpl;
import at.talvenex.core.ottobus.BusProvider;

public class WizardLoginInfoView extends WizardBasePageView {

    private Button vSkipWizardButton;
    private Button vShowSettingsButton;
    
    public WizardLoginInfoView(Context context) {
        super(context);
    }

    @Override
    protected View getYellowAreaContentView() {
        // Static content only; nothing in this layout is bound to a field.
        return LayoutInflater.from(getContext()).inflate(R.layout.wizard__login_info_yellow_content, null, false);
    }

    @Override
    protected View getWhiteAreaContentView() {
        View whiteAreaContentView = LayoutInflater.from(getContext()).inflate(R.layout.wizard__login_info_white_content, null, false);
        vSkipWizardButton = (Button) whiteAreaContentView.findViewById(R.id.wizard__login_info_view_skip_button);
        vShowSettingsButton = (Button) whiteAreaContentView.findViewById(R.id.wizard__login_info_view_login_button);
        
        vSkipWizardButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Fetched per click instead of stored, so this page works without any
                // initialisation step.
                WizardAnalyticsHelper analyticsHelper = (WizardAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(WizardAnalyticsHelperImpl.class);
                analyticsHelper.trackWizardButtonWithTitle(((Button)v).getText().toString(), getTrackingIdentfier());
                
                BusProvider.sApplicationBus.post(new WizardFragment.SkipWizardEvent());
            }
        });
        vShowSettingsButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Moves to the next wizard page through the bus; unlike the skip button, this
                // click is not tracked.
                BusProvider.sApplicationBus.post(new WizardFragment.OnNextClickedEvent());
            }
        });
        
        return whiteAreaContentView;
    }
    
    
    public static final String sWizardLoginInfoViewTag = "sWizardLoginInfoViewTag";

    @Override
    public String getTrackingIdentfier() {
        // Passed with the skip button's tracked title.
        return "ÖAMTC Login Info";
    }
}
