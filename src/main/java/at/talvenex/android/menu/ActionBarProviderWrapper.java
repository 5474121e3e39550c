package at.talvenex.android.menu;

import at.talvenex.baseshared.actionbar.ActionBarProvider;

import java.lang.ref.WeakReference;

/**
 * Forwards the two ActionBarProvider reload calls to a DrawerNavigationActivity held through a
 * weak reference, and does nothing once that activity has been collected.
 * setDrawerNavigationActivity must run before either reload, because the reference field starts
 * out null.
 */
public class ActionBarProviderWrapper implements ActionBarProvider {

    private WeakReference<DrawerNavigationActivity> mWeakDrawerNavigationActivity;


    void setDrawerNavigationActivity(DrawerNavigationActivity drawerNavigationActivity) {
        mWeakDrawerNavigationActivity = new WeakReference<>(drawerNavigationActivity);
    }

    @Override
    public void reloadTitleArea() {
        DrawerNavigationActivity activity = mWeakDrawerNavigationActivity.get();
        if (activity != null) {
            activity.reloadTitleArea();
        }
    }

    @Override
    public void reloadExpandedActionBarArea() {
        DrawerNavigationActivity activity = mWeakDrawerNavigationActivity.get();
        if (activity != null) {
            activity.reloadExpandedActionBarArea();
        }
    }
}
