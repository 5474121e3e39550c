/*
 * Implements AnalyticsHelper by pulling its collaborators from the static analytics component and
 * forwarding each call to AnalyticsTracker, with the opt-out flag kept in Preferences. An instance
 * must be created only after AnalyticsComponentBuilder.buildWith, because the constructor reads
 * the stored component. The fixed-label helpers build on trackEventWithCategory, and
 * trackUserState maps a User's membership state to one of four fixed user_state values.
 */
package at.talvenex.android.analytics;

import android.content.Context;

import at.talvenex.core.Preferences;
import at.talvenex.core.activityprovider.CoreActivityProvider;
import at.talvenex.core.user.User;

import javax.inject.Inject;

public class AnalyticsHelperImpl implements AnalyticsHelper {
	@Inject protected Context mContext;
	@Inject protected Preferences mPreferences;
	@Inject protected AnalyticsTracker mAnalyticsTracker;
	@Inject protected CoreActivityProvider mActivityProvider;
	
	public AnalyticsHelperImpl() {
		// Throws a NullPointerException if buildWith has not run, because getComponent then
		// returns null.
		AnalyticsComponentBuilder.getComponent().inject(this);
		
		// Pushes the stored opt-out into the tracker at startup, so collection matches the saved
		// choice before any event is sent.
		mAnalyticsTracker.setOptOut(getGAOptOut());
	}
	
	@Override
	public void setGAOptOut(boolean optOut) {
		// Persists the choice first and then applies it to the tracker, so the saved value and the
		// live setting stay in step.
		mPreferences.setGoogleAnalyticsOptOut(optOut);
		mAnalyticsTracker.setOptOut(optOut);
	}
	
	@Override
	public boolean getGAOptOut() {
		return mPreferences.getGoogleAnalyticsOptOut();
	}
	
	@Override
	public void trackPage(String path) {
		mAnalyticsTracker.sendScreen(path);
	}
	
	@Override
	public void trackEventWithCategory(String category,
	                                   String action,
	                                   String label,
	                                   int value) {
		mAnalyticsTracker.trackEventWithCategory(category, action, label, value);
	}
	
	@Override
	public void trackTimingWithCategory(String category,
	                                    int timeValueInMillis,
	                                    String name,
	                                    String label) {
		mAnalyticsTracker.trackTimingWithCategory(category, timeValueInMillis, name, label);
	}
	
	@Override
	public void trackEventRegisterUserWithCategory(String category) {
		trackEventWithCategory(category, "Button", "Mitglied werden", 0);
	}
	
	@Override
	public void trackGAOptOutSwitched(boolean optOut,
	                                  String category) {
		// The event value is inverted: opting out sends 0 and opting in sends 1.
		trackEventWithCategory(category, "Switch", "Informationen zur Verbesserung "+
		                       "der App senden", optOut ? 0 : 1);
	}
	
	@Override
	public void trackUserState(User user) {
		if (user != null) {
			// A non-null user whose membership state matches none of the three cases sends
			// nothing.
			if (user.getMembershipState() == User.UserMembershipState.ACTIVE_MEMBER)
				trackUserStateWithUserIsLoggedInAndIsMember();
			else if (user.getMembershipState() == User.UserMembershipState.INACTIVE_MEMBER)
				trackUserStateWithUserIsLoggedInButIsInactiveMember();
			else if (user.getMembershipState() == User.UserMembershipState.NO_MEMBER)
				trackUserStateWithUserIsLoggedInButIsNotAMember();
		} else {
			trackUserStateWithUserIsNotLoggedIn();
		}
	}
	
	public void trackUserStateWithUserIsLoggedInAndIsMember() {
		mAnalyticsTracker.trackUserStateWithValue("Eingeloggt/MitgliedAktiv");
	}
	
	public void trackUserStateWithUserIsLoggedInButIsInactiveMember() {
		mAnalyticsTracker.trackUserStateWithValue("Eingeloggt/MitgliedInaktiv");
	}
	
	public void trackUserStateWithUserIsLoggedInButIsNotAMember() {
		mAnalyticsTracker.trackUserStateWithValue("Eingeloggt/NichtMitglied");
	}
	
	@Override
	public void trackUserStateWithUserIsNotLoggedIn() {
		mAnalyticsTracker.trackUserStateWithValue("NichtEingeloggt");
	}
}
