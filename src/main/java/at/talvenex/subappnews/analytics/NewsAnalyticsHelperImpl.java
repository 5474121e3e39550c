/*
 * Implements the news tracking calls through inherited helpers: both events pass a fixed category
 * and a trailing 0 to the event helper, and the list screen sends a screen name read from a string
 * resource.
 */
package at.talvenex.subappnews.analytics;

import at.talvenex.android.analytics.AnalyticsHelperImpl;
import at.talvenex.subappnews.R;

public class NewsAnalyticsHelperImpl extends AnalyticsHelperImpl implements NewsAnalyticsHelper {

	@Override
	public void trackEventNewsSubappGestartet() {
		trackEventWithCategory("Subapp gestartet", "News", null, 0);
	}

	@Override
	public void trackPageNewsList() {
		mAnalyticsTracker.sendScreen(mContext.getResources().getString(R.string.page_news_liste));
	}

	@Override
	public void trackEventNewsUserOpenedNewsArticle(String action, String label) {
		trackEventWithCategory("News", action, label, 0);
	}
    
}
