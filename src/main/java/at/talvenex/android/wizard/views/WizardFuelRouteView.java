/*
 * Wizard card for fuel stations along a route: it inflates its own top and bottom layouts and
 * wires a skip button. A tap is logged under the category "Wizard/Tankstellen entlang einer Route"
 * with the button text as the label, and then SkipWizardEvent is posted on the application bus so
 * the host can end the wizard.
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

public class WizardFuelRouteView extends WizardBasePageView {

    public static final String sWizardFuelRouteViewTag = "sWizardFuelRouteViewTag";

    private Button vSkipWizardButton;

    public WizardFuelRouteView(Context context) {
        super(context);
    }

    @Override
    protected View getYellowAreaContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.wizard__fuel_route_yellow_content,
                null, false);
    }

    @Override
    protected View getWhiteAreaContentView() {
        View retVal = LayoutInflater.from(getContext())
                .inflate(R.layout.wizard__fuel_route_white_content, null, false);
        // Called while the base class is still constructing, so the lookup depends only on the
        // view just inflated.
        vSkipWizardButton = (Button) retVal.findViewById(R.id.wizard__fuel_route_view_skip_button);
        vSkipWizardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WizardAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(
                        WizardAnalyticsHelperImpl.class)).trackWizardButtonWithTitle(
                        ((Button) v).getText().toString(), getTrackingIdentfier());
                BusProvider.sApplicationBus.post(new WizardFragment.SkipWizardEvent());
            }
        });
        return retVal;
    }

    @Override
    public String getTrackingIdentfier() {
        // This text goes verbatim into the analytics category and screen name.
        return "Tankstellen entlang einer Route";
    }
}
