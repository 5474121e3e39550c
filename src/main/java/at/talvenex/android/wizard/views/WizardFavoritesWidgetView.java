/*
 * Favorites widget card of the wizard, built the same way as the other cards from two layouts. Its
 * button logs the tap under "Favoriten-Widget" with the button text as the label and then posts
 * FavoriteCloseEvent rather than SkipWizardEvent, so the host treats it as closing this card
 * rather than skipping the whole wizard. Unlike the others it also has the four-argument
 * constructor that passes attributes and styles on to the base.
 */
package at.talvenex.android.wizard.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.android.oeamtclib.R;
import at.talvenex.android.wizard.WizardFragment;
import at.talvenex.android.wizard.analytics.WizardAnalyticsHelper;
import at.talvenex.android.wizard.analytics.WizardAnalyticsHelperImpl;
import at.talvenex.core.ottobus.BusProvider;

public class WizardFavoritesWidgetView extends WizardBasePageView
{
    public static final String sWizardFavoritesViewTag = "sWizardFavoritesViewTag";

    private Button vSkipWizardButton;


    public WizardFavoritesWidgetView(Context context)
    {
        super(context);
    }

    public WizardFavoritesWidgetView(Context context, AttributeSet attrs, int defStyleAttr,
                              int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected View getYellowAreaContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.wizard__favorites_yellow_content,
                null, false);
    }


    @Override
    protected View getWhiteAreaContentView() {
        View retVal = LayoutInflater.from(getContext())
                .inflate(R.layout.wizard__favorites_white_content, null, false);
        // The button is looked up by the dashboard's skip button id, so the favorites white layout
        // must define a view with that id or the setOnClickListener call will fail with a null
        // reference.
        vSkipWizardButton = (Button) retVal.findViewById(R.id.wizard__dashboard_view_skip_button);
        vSkipWizardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WizardAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(
                        WizardAnalyticsHelperImpl.class)).trackWizardButtonWithTitle(
                        ((Button) v).getText().toString(), getTrackingIdentfier());
                // Closing this card is signalled separately from skipping the wizard.
                BusProvider.sApplicationBus.post(new WizardFragment.FavoriteCloseEvent());
            }
        });
        return retVal;
    }


    @Override
    public String getTrackingIdentfier() {
        return "Favoriten-Widget";
    }
}
