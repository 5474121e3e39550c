/*
 * Reports the sub-app start through the inherited trackEventWithCategory with fixed texts, null
 * and 0.
 */
package at.talvenex.subappvao.analytics;

import at.talvenex.android.analytics.AnalyticsHelperImpl;

public class VaoAnalyticsHelperImpl extends AnalyticsHelperImpl implements VaoAnalyticsHelper
{
	@Override public void trackSubappVAOGestarted() {
		trackEventWithCategory("Subapp gestartet", "Route finden - VAO", null,  0);
	}

}
