/*
 * Pages the available categories into grids of six cells for a ViewPager, and the first page
 * reserves its first cell for a '+' entry. The constructor copies the category list once and fixes
 * the page count. Each instantiated page is a new TripTagGridView built from that page's slice.
 * The view is added to the container and returned as its own key.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.backend.category.CategoryEngineImpl;
import at.talvenex.subappconnectedcar.backend.category.model.Category;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplist.model.TripViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TripTagAdapter extends PagerAdapter {

    private int mNumberOfTagPages = 0;
    /**
     * Cells per page. The page count in the constructor divides by a literal 6.0, so the two must
     * stay in step.
     */
    private int mNumberOfItemsPerPage = 6;
    private TripTagItemOnClickListener mTripTagItemOnClickListener;

    private List<Category> mTags;

    private Context mApplicationContext;


    ArrayList<View> list = new ArrayList<View>();

    public TripTagAdapter(TripTagItemOnClickListener tripTagItemOnClickListener, Context context) {
        mTripTagItemOnClickListener = tripTagItemOnClickListener;

        // The copy is taken once and fixes both the page count and the slices. With 10 categories,
        // ceil(11 / 6.0) gives 2 pages. With no categories, ceil(1 / 6.0) gives 1 page holding
        // only the '+'.
        mTags = new ArrayList<>(CategoryEngineImpl.INSTANCE.getCategories());

        // one extra slot for the "+" tag on the first page
        mNumberOfTagPages = (int) Math.ceil((1 + mTags.size()) / 6.0);

        // The application context is passed to TripViewModel.getTagItem for each category
        // converted.
        mApplicationContext = context.getApplicationContext();
    }

    @Override
    public int getCount() {
        return mNumberOfTagPages;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself, so identity is the match.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // Only page 0 gets the '+' entry, and a new grid view is built each time the pager asks
        // for a page.
        TripTagGridView tagGridView = new TripTagGridView(container.getContext(),
                getTagItems(position == 0, position, mNumberOfItemsPerPage),
                mTripTagItemOnClickListener);
        container.addView(tagGridView);
        return tagGridView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    private List<TagItem> getTagItems(boolean isFirstPage, int numberOfPage, int entries) {
        List<TagItem> list = new ArrayList<>();
        int startIndexTags = 0;
        int endIndexTags = 0;

        if (isFirstPage) {
            // The '+' entry has id "0", empty text and colour 0; TagGridItemView recognises it by
            // plus_tag and hides its label.
            list.add(new TagItem("0", R.drawable.plus_tag, "", 0));
            startIndexTags = 0;
            // Indices 0 to 4 inclusive: five categories plus the '+' fill six cells.
            endIndexTags = 4;
        } else {
            // The inclusive range is shifted back one for the '+' slot: page 1 covers 5 to 10 and
            // page 2 covers 11 to 16.
            startIndexTags = entries * numberOfPage - 1;
            endIndexTags = entries * (numberOfPage + 1) - 2;
        }

        // set the last page endIndex to last item available
        if (endIndexTags > mTags.size()) {
            // Clamps to the size rather than size - 1; the hasNext check below stops at the real
            // end.
            endIndexTags = mTags.size();
        }

        Iterator<Category> iterator = mTags.iterator();

        // iterate until reaching the start position
        int i = 0;
        while (i < startIndexTags && iterator.hasNext()) {
            iterator.next();
            i++;
        }

        // iterate between start and end
        for (int j = startIndexTags; j <= endIndexTags; j++) {
            // With 10 categories, the loop on page 1 runs j = 5..10, but only five items remain,
            // so page 1 gets indices 5 to 9.
            if (iterator.hasNext())
                list.add(TripViewModel.getTagItem(iterator.next(), mApplicationContext));
        }

        return list;
    }
}
