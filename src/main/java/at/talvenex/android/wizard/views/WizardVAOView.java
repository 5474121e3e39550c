/*
 * Builds a wizard page with static yellow content and a white area holding one skip button. A
 * click looks up the wizard analytics helper, records the button's text together with this page's
 * identifier, and then posts SkipWizardEvent on the application bus. No state is shared with other
 * pages apart from that bus and the analytics manager.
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

public class WizardVAOView extends WizardBasePageView {

    /**
     * Bound in getWhiteAreaContentView and only used there to attach the listener.
     */
    private Button vSkipWizardButton;
    
    
    public WizardVAOView(Context context) {
        super(context);
    }

    @Override
    protected View getYellowAreaContentView() {
        // Inflated without a parent; the yellow area has no interactive parts to bind.
        return LayoutInflater.from(getContext()).inflate(R.layout.wizard__vao_yellow_content, null, false);
    }
    
    @Override
    protected View getWhiteAreaContentView() {
        View whiteAreaContentView = LayoutInflater.from(getContext()).inflate(R.layout.wizard__vao_white_content, null, false);
        vSkipWizardButton = (Button) whiteAreaContentView.findViewById(R.id.wizard__vao_view_skip_button);
        
        vSkipWizardButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Looked up on every click, so no prior initialisation of this view is required.
                WizardAnalyticsHelper analyticsHelper = (WizardAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(WizardAnalyticsHelperImpl.class);
                analyticsHelper.trackWizardButtonWithTitle(((Button)v).getText().toString(), getTrackingIdentfier());
                
                // Posted after tracking; whichever subscriber receives it ends the wizard.
                BusProvider.sApplicationBus.post(new WizardFragment.SkipWizardEvent());
            }
        });
        
        return whiteAreaContentView;
    }
    
    public static final String sWizardVAOViewTag = "sWizardVAOViewTag";

    @Override
    public String getTrackingIdentfier() {
        // Identifier recorded with this page's skip button title.
        return "Route finden";
    }
}
