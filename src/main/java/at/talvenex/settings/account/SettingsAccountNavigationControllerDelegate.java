/*
 * Navigation delegate that builds a new SettingsAccountFragment for whatever tag it is asked for
 * and does no further preparation on the fragment.
 */
package at.talvenex.settings.account;

import androidx.fragment.app.Fragment;

import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;

public class SettingsAccountNavigationControllerDelegate implements NavigationControllerDelegate{
    @Override
    public Fragment createNewFragment(String fragmentTag) {
        return SettingsAccountFragment.newInstance();
    }

    @Override
    public void onPrepareFragment(String fragmentTag, Fragment fragment) {

    }
}
