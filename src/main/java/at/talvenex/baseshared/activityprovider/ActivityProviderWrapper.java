/*
 * Holds the current SharedActivity for core code behind the CoreActivityProvider interface. It
 * keeps only a weak reference, so the activity can be garbage collected, after which getActivity()
 * returns null.
 */
package at.talvenex.baseshared.activityprovider;

import android.app.Activity;

import at.talvenex.baseshared.navigationcontroller.SharedActivity;
import at.talvenex.core.activityprovider.CoreActivityProvider;

import java.lang.ref.WeakReference;

public class ActivityProviderWrapper implements CoreActivityProvider {
	private WeakReference<SharedActivity> mWeakSharedActivity;

	@Override
	public void setActivity(Activity activity) {
		// A null argument is ignored and the stored activity stays; any activity that is not a
		// SharedActivity throws ClassCastException.
		if (activity != null) {
			this.mWeakSharedActivity = new WeakReference<>((SharedActivity) activity);
		}
	}

	@Override
	public Activity getActivity() {
		if (mWeakSharedActivity != null && mWeakSharedActivity.get() != null) {
			return mWeakSharedActivity.get();
		} else {
			return null;
		}
	}
}
