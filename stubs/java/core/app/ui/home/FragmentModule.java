// Stand-in for the public transport SDK (not served by any registry): core.app.ui.home.FragmentModule, a home module that shows a fragment.
package core.app.ui.home;

import androidx.fragment.app.FragmentManager;

public interface FragmentModule {
    void attachFragmentManager(FragmentManager manager);

    void releaseFragment();
}
