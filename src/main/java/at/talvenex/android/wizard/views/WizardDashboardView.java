/*
 * Dashboard card of the wizard: it fills both areas from its own layouts and wires a skip button.
 * Tapping the button first logs the tap under this card's tracking identifier, using the button's
 * current text as the label, and then posts SkipWizardEvent on the application bus for the wizard
 * host to handle.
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

public class WizardDashboardView extends WizardBasePageView {

    public static final String sWizardDashboardViewTag = "sWizardDashboardViewTag";

    private Button vSkipWizardButton;

    public WizardDashboardView(Context context) {
        super(context);
    }

    @Override
    protected View getYellowAreaContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.wizard__dashboard_yellow_content,
                null, false);
    }

    @Override
    protected View getWhiteAreaContentView() {
        View retVal = LayoutInflater.from(getContext())
                .inflate(R.layout.wizard__dashboard_white_content, null, false);
        // Runs during the base constructor; the field keeps this value because it has no
        // initializer of its own.
        vSkipWizardButton = (Button) retVal.findViewById(R.id.wizard__dashboard_view_skip_button);
        vSkipWizardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WizardAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(
                        WizardAnalyticsHelperImpl.class)).trackWizardButtonWithTitle(
                        ((Button) v).getText().toString(), getTrackingIdentfier());
                // Posted after tracking, so the tap is logged even if handling the event closes
                // the wizard.
                BusProvider.sApplicationBus.post(new WizardFragment.SkipWizardEvent());
            }
        });
        return retVal;
    }

    @Override
    public String getTrackingIdentfier() {
        return "Dashboard";
    }
}
