/*
 * Builds a wizard page with static yellow content and a white area whose only action is a skip
 * button. Clicking it records the button text with this page's tracking identifier and then posts
 * SkipWizardEvent on the application bus for subscribers to end the wizard. The analytics helper
 * is fetched at click time, so the page needs no setup call.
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

public class WizardSchutzbriefPageView extends WizardBasePageView {

    public WizardSchutzbriefPageView(Context context) {
        super(context);
    }

    @Override
    protected View getYellowAreaContentView() {
        // Inflated without a parent; nothing in this layout is bound.
        return LayoutInflater.from(getContext()).inflate(R.layout.wizard__schutzbrief_yellow_content, null, false);    
    }

    @Override
    protected View getWhiteAreaContentView() {
        View whiteAreaContentView = LayoutInflater.from(getContext()).inflate(R.layout.wizard__schutzbrief_white_content, null, false);
        // Held only in a local variable, since nothing outside this method touches the button
        // after its listener is set.
        Button vSkipWizardButton = (Button) whiteAreaContentView.findViewById(R.id.wizard__schutzbrief_view_skip_button);
        vSkipWizardButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                WizardAnalyticsHelper analyticsHelper = (WizardAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(WizardAnalyticsHelperImpl.class);
                // The tracked title is the button's visible text, and the page identifier is
                // returned by getTrackingIdentfier.
                analyticsHelper.trackWizardButtonWithTitle(((Button)v).getText().toString(), getTrackingIdentfier());
                
                // Tracking happens before the event is posted, so the click is recorded even if
                // the wizard is dismissed in response.
                BusProvider.sApplicationBus.post(new WizardFragment.SkipWizardEvent());
            }
        });
        return whiteAreaContentView;
    }
    
    
    public static final String sWizardSchutzbriefViewTag = "sWizardSchutzbriefViewTag";

    @Override
    public String getTrackingIdentfier() {
        // Identifier used for this page's button tracking.
        return "Schutzbrief";
    }    
}
