// Stand-in for the public transport SDK (not served by any registry): de.talnolor.home.view.HomeModulePagerView, a home screen module with pages.
package de.talnolor.home.view;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class HomeModulePagerView extends HomeModuleView {
    public ViewPager viewPager;
    public View pageIndicator;

    public HomeModulePagerView(Context context) {
        super(context);
    }

    public void inflatePager(int layoutId, int pagerId, int indicatorId) {
        inflateContent(layoutId);
        viewPager = findViewById(pagerId);
        pageIndicator = findViewById(indicatorId);
    }
}
