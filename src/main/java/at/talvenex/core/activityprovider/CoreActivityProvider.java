/*
 * Lets callers store and later read back a single Android Activity reference.
 */
package at.talvenex.core.activityprovider;

import android.app.Activity;

public interface CoreActivityProvider {
    Activity getActivity();
    void setActivity(Activity activity);

}
