/*
 * Implements CoreActivityProvider by holding the current Activity through a WeakReference, so the
 * provider never keeps an Activity alive on its own. getActivity returns null once the Activity
 * has been collected or if none was ever set.
 */
package at.talvenex.shared.activityprovider;

import android.app.Activity;

import at.talvenex.core.activityprovider.CoreActivityProvider;

import java.lang.ref.WeakReference;

public class CoreActivityProviderWrapper implements CoreActivityProvider {
    private WeakReference<Activity> mWeakActivity;

    @Override
    public void setActivity(Activity activity) {
        // A null argument is ignored, so the previously stored Activity stays in place rather than
        // being cleared.
        if (activity != null) {
            mWeakActivity = new WeakReference<>(activity);
        }
    }

    @Override
    public Activity getActivity() {
        if (mWeakActivity != null && mWeakActivity.get() != null) {
            return mWeakActivity.get();
        } else {
            return null;
        }
    }
}
