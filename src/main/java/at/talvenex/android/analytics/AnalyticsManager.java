/*
 * Keeps one lazily created AnalyticsManager and caches one AnalyticsHelper per implementation
 * class. Each helper is created by reflection through its public no-argument constructor the first
 * time it is requested.
 */
package at.talvenex.android.analytics;

import android.content.Context;

import com.zalroto.common.log.Log;

import java.util.HashMap;

public class AnalyticsManager {
	private static AnalyticsManager sInstanceHolder;
	
	private HashMap<Class, AnalyticsHelper> mAnalyticsHelpers;
	
	public AnalyticsManager() {
		super();
		
		mAnalyticsHelpers = new HashMap<>();
	}
	
	public static synchronized AnalyticsManager getInstance() {
		if (sInstanceHolder == null)
			sInstanceHolder = new AnalyticsManager();
		
		return sInstanceHolder;
	}
	
	public void onCreate(Context context) {
		
	}
	
	public AnalyticsHelper getAnalyticsHelper() {
		// The default helper is AnalyticsHelperImpl, whose constructor needs the analytics
		// component to be built already.
		return getAnalyticsHelper(AnalyticsHelperImpl.class);
	}
	
	public AnalyticsHelper getAnalyticsHelper(Class helperImplClass) {
		if (helperImplClass == null)
			throw new IllegalArgumentException("helperImplClass: null");
		
		AnalyticsHelper analyticsHelper = mAnalyticsHelpers.get(helperImplClass);
		
		if (analyticsHelper == null) {
			try {
				// Any failure here is caught and logged and leaves the result null, including the
				// type check below throwing. Nothing is cached in that case, so the next call
				// tries again.
				Object helper = helperImplClass.getConstructor().newInstance();
				if (helper instanceof AnalyticsHelper) {
					analyticsHelper = (AnalyticsHelper) helper;
					mAnalyticsHelpers.put(helperImplClass, analyticsHelper);
				} else
					throw new IllegalArgumentException("helperImplClass not instance of AnalyticsHelper");
			} catch (Exception e) {
				Log.e(this, "could not create AnalyticsHelper: " + e);
			}
		}
		
		return analyticsHelper;
	}
}
