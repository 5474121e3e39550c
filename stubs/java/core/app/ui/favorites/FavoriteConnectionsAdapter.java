// Stand-in for the public transport SDK (not served by any registry): core.app.ui.favorites.FavoriteConnectionsAdapter, the pager adapter of the favourite trips.
package core.app.ui.favorites;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import java.util.Vector;

import core.app.ui.page.FavoriteConnectionPage;

public class FavoriteConnectionsAdapter extends PagerAdapter {
    public Vector<FavoriteConnectionPage> pages = new Vector<>();
    public Object owner;
    public Object listener;
    public boolean reverseOrder;
    public FragmentManager fragmentManager;

    /** Pages are a third as high as they are wide. */
    public static int computeHeight(Context context, int width) {
        return width / 3;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
