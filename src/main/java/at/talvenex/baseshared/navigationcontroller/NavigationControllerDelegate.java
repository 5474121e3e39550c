/*
 * Callbacks to create a fragment for a tag and to prepare it.
 */
package at.talvenex.baseshared.navigationcontroller;

import androidx.fragment.app.Fragment;

public interface NavigationControllerDelegate {
    Fragment createNewFragment(String tag);

    void onPrepareFragment(String tag, Fragment fragment);
}
