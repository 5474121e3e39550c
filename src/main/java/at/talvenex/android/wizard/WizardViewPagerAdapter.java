/*
 * Adapts an ordered list of ready-made Views for a ViewPager. instantiateItem adds the view at a
 * position to the container and returns it as the page key, destroyItem removes it, and
 * isViewFromObject compares by identity.
 */
package at.talvenex.android.wizard;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class WizardViewPagerAdapter extends PagerAdapter
{
    private ArrayList<View> views = new ArrayList<>();

    @Override
    public int getItemPosition(Object object)
    {
        // Unknown views get POSITION_NONE so the pager drops them.
        int index = views.indexOf(object);
        if (index == -1)
            return POSITION_NONE;
        else
            return index;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View v = views.get(position);
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public int getCount()
    {
        return views.size();
    }

    public int addView(View v)
    {
        return addView(v, views.size());
    }

    public int addView(View v, int position)
    {
        // Inserting shifts later views right; a position beyond size throws.
        views.add(position, v);
        return position;
    }

    public int removeView(ViewPager pager, View v)
    {
        return removeView(pager, views.indexOf(v));
    }

    public void removeAllViews()
    {
        views.clear();
    }

    public int removeView(ViewPager pager, int position)
    {
        // Detaching and re-attaching the adapter makes the pager rebuild its pages after the list
        // changes. A view not in the list gives index -1, which ArrayList.remove rejects with
        // IndexOutOfBoundsException.
        pager.setAdapter(null);
        views.remove(position);
        pager.setAdapter(this);
        return position;
    }

    public View getView(int position)
    {
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View v, Object o)
    {
        return v == o;
    }
}
