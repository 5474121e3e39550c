/*
 * Keeps an ordered list of ready-made page views for a ViewPager, where list index equals page
 * position. instantiateItem attaches the listed view, and destroyItem detaches it. The view itself
 * serves as the page key. Removals detach the adapter, edit the list and reattach it, so the pager
 * rebuilds its pages.
 */
package dashboard.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class DashboardViewPagerAdapter extends PagerAdapter {

    private ArrayList<View> views = new ArrayList<View>();


    @Override
    public int getItemPosition(Object object) {
        int index = views.indexOf (object);
        // A view no longer in the list reports POSITION_NONE, so the pager drops that page;
        // otherwise its current index is returned.
        if (index == -1)
            return POSITION_NONE;
        else
            return index;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = views.get(position);
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Uses the page object itself, so the list need not still hold it when this runs.
        View v = (View) object;
        container.removeView(v);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    public int addView (View v) {
        return addView (v, views.size());
    }

    /**
     * Inserts and shifts later views up by one; position must lie from 0 to size, e.g. with 3
     * views, position 3 appends.
     */
    public int addView (View v, int position) {
        views.add(position, v);
        return position;
    }

    public int removeView (ViewPager pager, View v) {
        // The view must already be in the list; its index is looked up once and handed to the
        // positional overload.
        return removeView(pager, views.indexOf(v));
    }

    public int removeView (ViewPager pager, int position) {
        // detach and reattach the adapter so the pager rebuilds its pages
        pager.setAdapter(null);
        views.remove(position);
        pager.setAdapter(this);
        return position;
    }

    public void removeAllViews (VerticalViewPager pager) {
        // The pager's child views are removed before the adapter is detached and the list cleared.
        pager.removeAllViews();
        pager.setAdapter(null);
        views.clear();
        pager.setAdapter(this);
    }

    public void removeAllViews () {
        // Clears the list only; no pager is detached or refreshed here.
        views.clear();
    }

    public View getView (int position) {
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
