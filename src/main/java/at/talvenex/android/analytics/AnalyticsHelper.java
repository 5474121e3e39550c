/*
 * Defines the analytics calls the app makes: screen views, events, timings, the user's membership
 * state, and reading and writing the opt-out from analytics collection.
 */
package at.talvenex.android.analytics;

import at.talvenex.core.user.User;

public interface AnalyticsHelper {
	void setGAOptOut(boolean optOut);
	
	boolean getGAOptOut();
	
	void trackPage(String path);
	
	void trackEventWithCategory(String category,
	                            String action,
	                            String label,
	                            int value);
	
	void trackTimingWithCategory(String category,
	                             int timeValueInMillis,
	                             String name,
	                             String label);
	
	void trackEventRegisterUserWithCategory(String category);
	
	/**
	 * optOut is the new switch position, and category is passed through as the event category.
	 */
	void trackGAOptOutSwitched(boolean optOut,
	                           String category);
	
	void trackUserState(User user);
	
	void trackUserStateWithUserIsNotLoggedIn();
}
