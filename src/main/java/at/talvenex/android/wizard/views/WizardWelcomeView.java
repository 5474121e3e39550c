/*
 * Builds the wizard's welcome page: static yellow content and a white area with one skip button. A
 * click records the button text with this page's tracking identifier through the wizard analytics
 * helper, then posts SkipWizardEvent on the application bus. The helper is fetched per click, so
 * the page works without any setup call.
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

public class WizardWelcomeView  extends WizardBasePageView {

    /**
     * Set when the white area is built; it is null before that.
     */
    private Button vSkipWizardButton;

    public WizardWelcomeView(Context context) {
        super(context);
    }

    @Override
    protected View getYellowAreaContentView() {
        // Static layout inflated without a parent; nothing in it is bound.
        return LayoutInflater.from(getContext()).inflate(R.layout.wizard__welcome_yellow_content, null, false);
    }

    @Override
    protected View getWhiteAreaContentView() {
        View whiteAreaContentView = LayoutInflater.from(getContext()).inflate(R.layout.wizard__welcome_white_content, null, false);
        vSkipWizardButton = (Button) whiteAreaContentView.findViewById(R.id.wizard__welcome_view_skip_button);
        
        vSkipWizardButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Looked up by implementation class and cast to the interface on each click rather
                // than cached.
                WizardAnalyticsHelper analyticsHelper = (WizardAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(WizardAnalyticsHelperImpl.class);
                // The tracked title is the label shown on the button, so relabelling it changes
                // the recorded value.
                analyticsHelper.trackWizardButtonWithTitle(((Button)v).getText().toString(), getTrackingIdentfier());
                
                // Subscribers on the application bus react to this event; the view does not
                // dismiss itself.
                BusProvider.sApplicationBus.post(new WizardFragment.SkipWizardEvent());
            }
        });
        
        return whiteAreaContentView;
    }
    
    
    public static final String sWizardWelcomeViewTag = "sWizardWelcomeViewTag";

    @Override
    public String getTrackingIdentfier() {
        // Identifier sent with this page's skip button event.
        return "Die neue ÖAMTC App";
    }
}
