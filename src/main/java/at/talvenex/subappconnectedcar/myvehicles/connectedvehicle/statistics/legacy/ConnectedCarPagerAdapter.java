/*
 * Pager adapter whose pages are ready-made View objects held in a list. Each View serves as its
 * own page key: instantiateItem adds it to the container and returns it, isViewFromObject compares
 * by identity, and getItemPosition maps it back to its list index. Page titles live in a separate
 * list that setTabTitles must fill before getPageTitle is called.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.legacy;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ConnectedCarPagerAdapter extends PagerAdapter {

    List<? extends View> mViews = new ArrayList<>();
    List<String> mTabTitles;

    public ConnectedCarPagerAdapter(List<? extends View> views)
    {
        mViews = views;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // A View can have only one parent, so it is detached from any earlier container first;
        // adding it here while it is still attached elsewhere would throw.
        if (view.getParent() != null)
            ((ViewGroup) view.getParent()).removeView(view);

        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    public void addViews(List<? extends View> views)
    {
        mViews = views;
        notifyDataSetChanged();
    }

    /**
     * Returning POSITION_NONE for views that are no longer in the list makes the pager drop those
     * pages after notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        int index = mViews.indexOf (object);
        if (index == -1)
            return POSITION_NONE;
        else
            return index;
    }

    public View getView(int position) {
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return (mViews.size());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return mTabTitles.get(position);
    }

    public void setTabTitles(List<String> tabTitles)
    {
        mTabTitles = new ArrayList<>();
        for(String s : tabTitles)
        {
            mTabTitles.add(s);
        }
    }
}
