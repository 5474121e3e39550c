// Stand-in for the public transport SDK (not served by any registry): lib.core.base.debug.LogDetailsTabListener: a tab selection turns the pager.
package lib.core.base.debug;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class LogDetailsTabListener implements TabLayout.OnTabSelectedListener {
    private final Activity activity;

    public LogDetailsTabListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int id = activity.getResources().getIdentifier("pager_log_details_view", "id", activity.getPackageName());
        ViewPager pager = activity.findViewById(id);
        if (pager != null) {
            pager.setCurrentItem(tab.getPosition());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
