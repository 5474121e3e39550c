// Stand-in for the public transport SDK (not served by any registry): lib.core.base.debug.LogDetailsPagerAdapter: the request and response pages.
package lib.core.base.debug;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class LogDetailsPagerAdapter extends FragmentPagerAdapter {
    public LogDetailsPagerAdapter(FragmentManager manager) {
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        return new Fragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
