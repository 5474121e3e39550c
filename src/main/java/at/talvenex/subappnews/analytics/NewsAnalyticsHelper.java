/*
 * Adds news-specific tracking calls to the shared analytics contract: sub-app start, list screen
 * and article opening.
 */
package at.talvenex.subappnews.analytics;

import at.talvenex.android.analytics.AnalyticsHelper;

public interface NewsAnalyticsHelper extends AnalyticsHelper {
	void trackEventNewsSubappGestartet();
	void trackPageNewsList();
	void trackEventNewsUserOpenedNewsArticle(String action, String label);
}
