/*
 * Reports each settings page as a screen view to the inherited tracker, using a string resource
 * for each screen name. It relies on the inherited mContext and mAnalyticsTracker being set before
 * any track call.
 */
package at.talvenex.settings.analytics;

import at.talvenex.android.analytics.AnalyticsHelperImpl;
import at.talvenex.settings.R;

public class SettingsAnalyticsHelperImpl extends AnalyticsHelperImpl implements SettingsAnalyticsHelper {
    @Override
    public void trackPageOptionenOptionen() {
        // Each method resolves its string at call time, so the screen name follows the current
        // resources' locale.
        mAnalyticsTracker.sendScreen(mContext.getResources().getString(R.string.page_optionen_optionen));
    }

    @Override
    public void trackPageOptionenZugangsdaten() {
        mAnalyticsTracker.sendScreen(mContext.getResources().getString(R.string.page_optionen_zugangsdaten));
    }

    @Override
    public void trackPageOptionenLegal() {
        mAnalyticsTracker.sendScreen(mContext.getResources().getString(R.string.page_optionen_legal));
    }

    @Override
    public void trackPageOptionenDatenschutz() {
        mAnalyticsTracker.sendScreen(mContext.getResources().getString(R.string.page_optionen_datenschutz));
    }

}
