/*
 * Forwards title-area and expanded action bar reloads to whichever activity the core activity
 * provider currently reports, looking it up afresh on every call.
 */
package at.talvenex.livestatusfeature.actionbarprovider;

import android.app.Activity;

import at.talvenex.baseshared.actionbar.ActionBarProvider;
import at.talvenex.baseshared.navigationcontroller.SharedActivity;
import at.talvenex.core.activityprovider.CoreActivityProvider;

public class LiveStatusActionBarProvider implements ActionBarProvider {

    private CoreActivityProvider activityProvider;

    public LiveStatusActionBarProvider(CoreActivityProvider activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public void reloadTitleArea() {
        Activity activity = activityProvider.getActivity();

        // instanceof is false for null and for activities other than SharedActivity, so in those
        // cases the reload is skipped rather than failing.
        if(activity instanceof SharedActivity) {
            ((SharedActivity) activity).reloadTitleArea();
        }
    }

    @Override
    public void reloadExpandedActionBarArea() {
        Activity activity = activityProvider.getActivity();
        if(activity instanceof SharedActivity) {
            ((SharedActivity) activity).reloadExpandedActionBarArea();
        }
    }
}
