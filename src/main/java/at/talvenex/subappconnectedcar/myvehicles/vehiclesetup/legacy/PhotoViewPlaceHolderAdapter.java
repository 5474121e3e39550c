/*
 * ViewPager adapter over a fixed list of PhotoView pages. Each page is the view itself, so
 * instantiateItem adds the list entry to the container and returns it as its key. addViews swaps
 * the whole list and notifies the pager, which then asks getItemPosition where each shown view now
 * sits.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewPlaceHolderAdapter extends PagerAdapter {
    private List<PhotoView> views = new ArrayList<>();

    public PhotoViewPlaceHolderAdapter(List<PhotoView> views) {
        this.views = views;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same PhotoView object is both the page and its key, which is why isViewFromObject
        // compares references.
        container.addView(views.get(position));
        return views.get(position);
    }

    /**
     * The list is replaced rather than merged, so views missing from the new list are dropped by
     * the pager.
     */
    public void addViews(List<PhotoView> list) {
        this.views = list;
        notifyDataSetChanged();
    }


    /**
     * Returns the view's index in the current list, or POSITION_NONE if it is gone. For example,
     * after addViews with [b, a], view a reports 1 and the pager moves it there.
     */
    public int getItemPosition(View view) {
        int index = views.indexOf(view);
        if (index == -1) {
            return POSITION_NONE;
        }
        return index;
    }

    @Override
    public int getItemPosition(Object object) {
        // Keys that are not Views are always reported as removed.
        return object instanceof View ? getItemPosition((View) object) : POSITION_NONE;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the page from the container but leaves it in the list, so it can be added back
        // later.
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
