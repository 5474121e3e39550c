/*
 * Location detection card of the wizard: it inflates its own top and bottom layouts, and its skip
 * button logs the tap under "Wizard/Standorterkennung" with the button's text as the label, then
 * posts SkipWizardEvent on the application bus so the host can end the wizard. Both layout hooks
 * are called from the base constructor, so declaring them in a different order here does not
 * change the order in which they run.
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

public class WizardLocationView extends WizardBasePageView {

    public static final String sWizardLocationViewTag = "sWizardLocationViewTag";

    private Button vSkipWizardButton;

    public WizardLocationView(Context context) {
        super(context);
    }

    @Override
    protected View getWhiteAreaContentView() {
        View retVal = LayoutInflater.from(getContext())
                .inflate(R.layout.wizard__location_white_content, null, false);
        // Assigned during base construction and kept afterwards, because the field has no
        // initializer that would reset it.
        vSkipWizardButton = (Button) retVal.findViewById(R.id.wizard__location_view_skip_button);
        vSkipWizardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WizardAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(
                        WizardAnalyticsHelperImpl.class)).trackWizardButtonWithTitle(
                        ((Button) v).getText().toString(), getTrackingIdentfier());
                // Tracking runs first, so the tap is recorded before any handler reacts to the
                // skip.
                BusProvider.sApplicationBus.post(new WizardFragment.SkipWizardEvent());
            }
        });
        return retVal;
    }

    @Override
    public String getTrackingIdentfier() {
        return "Standorterkennung";
    }

    @Override
    protected View getYellowAreaContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.wizard__location_yellow_content,
                null, false);
    }
}
