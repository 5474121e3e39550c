/*
 * Reports the launcher page as a screen view through the inherited tracker, using a screen name
 * read from a string resource.
 */
package at.talvenex.menu.analytics;

import at.talvenex.android.analytics.AnalyticsHelperImpl;
import at.talvenex.menu.R;

public class MenuAnalyticsHelperImpl extends AnalyticsHelperImpl implements MenuAnalyticsHelper {

    @Override
    public void trackPageLauncher() {
        mAnalyticsTracker.sendScreen(mContext.getResources().getString(R.string.page_launcher));
    }
}
