/*
 * Wraps Firebase Analytics for the app. Screen views go through setCurrentScreen, while custom
 * events and timings are sent under one event name with bundle parameters. User properties and the
 * collection switch are set directly on the Firebase instance. The activity provider supplies the
 * current activity that screen tracking needs.
 */
package at.talvenex.android.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import at.talvenex.core.activityprovider.CoreActivityProvider;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsTracker {
	private CoreActivityProvider mActivityProvider;
	private FirebaseAnalytics mAnalytics;
	
	public AnalyticsTracker(Context context, CoreActivityProvider activityProvider) {
		mAnalytics = FirebaseAnalytics.getInstance(context);
		mActivityProvider = activityProvider;
		Log.e("FirebaseInstance: ", ""+mAnalytics);
	}
	
	public void sendScreen(String path){
		// Screen views are dropped when no activity is available; otherwise the activity's simple
		// class name is passed as the screen class.
		if(mActivityProvider!=null && mActivityProvider.getActivity()!=null)
			mAnalytics.setCurrentScreen(mActivityProvider.getActivity(), path,
					mActivityProvider.getActivity().getClass().getSimpleName());
	}
	
	public void trackEventWithCategory(String category, String action, String label, int value){
		Bundle bundle = new Bundle();
		// Null strings are left out of the bundle, while the int value is always added, even when
		// it is zero.
		if(category!=null)
			bundle.putString("event_category", category);
		if(action!=null)
			bundle.putString("event_action", action);
		if(label!=null)
			bundle.putString("event_label", label);
		
		bundle.putInt("event_value", value);

		mAnalytics.logEvent("talvenex_event", bundle);
	}
	
	public void trackTimingWithCategory(String category, int timeValueInMillis, String name, String label){
		Bundle bundle = new Bundle();
		if(category!=null)
			bundle.putString("event_category", category);
		if(name!=null)
			bundle.putString("event_name", name);
		if(label!=null)
			bundle.putString("event_label", label);

		// Timings reuse the event name of trackEventWithCategory and differ only in their
		// parameters, using event_name and event_interval in place of event_action and
		// event_value.
		bundle.putInt("event_interval", timeValueInMillis);

		mAnalytics.logEvent("talvenex_event", bundle);
	}
	
	public void trackUserStateWithValue(String value){
		mAnalytics.setUserProperty("user_state",value);
	}
	
	public void setOptOut(boolean optOut) {
		// Firebase takes an enable flag, so the opt-out is negated: true turns collection off.
		mAnalytics.setAnalyticsCollectionEnabled(!optOut);
	}
	
	public void trackUserProperty(String userProperty, String value) {
		mAnalytics.setUserProperty(userProperty,value);
	}
	public void trackUserPropertyValueForDashboardPOIWidgetTypes(String userProperty,int value) {
		mAnalytics.setUserProperty(userProperty,String.valueOf(value));
	}
	public void trackUserPropertyValueForForTrafficEventType(String userProperty,String value){
		mAnalytics.setUserProperty(userProperty,value);
	}
}
