/*
 * Flattens a ListSectionDataSource into one row list for an Android ListView: each section takes a
 * row, its cells follow, and a divider row may come between sections.
 * setupAdapterAccordingToDataSource fills three position-keyed collections that getCount,
 * getItemViewType, getItem and getView all read, so the three are rebuilt together. getView
 * creates or recycles row views by asking the data source which view class fits each model class.
 * It instantiates that class by reflection and hands the model to any view that is a
 * CellModelHolder.
 */
package at.talvenex.baseshared.listsectionframework;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import at.talvenex.baseshared.listsectionframework.model.CellModelHolder;
import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.baseshared.listsectionframework.model.ListSectionDataSource;
import at.talvenex.baseshared.listsectionframework.model.Section;
import at.talvenex.baseshared.listsectionframework.view.CellView;
import at.talvenex.baseshared.listsectionframework.view.SectionDivider;
import at.talvenex.baseshared.listsectionframework.view.SectionView;
import at.talvenex.baseshared.views.views.LinkView;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import pepper.appcenter.AppCenterUtil;

public class ListSectionAdapter extends ArrayAdapter<ListCell> {
    protected Context mContext;

    // View types
    protected static final int VIEW_TYPE_SECTION = 0; // Positioning number
    protected static final int VIEW_TYPE_ITEM = 1; // Positioning number
    protected static final int VIEW_TYPE_SEPARATOR = 2; // Positioning number
    /**
     * getItemViewType returns -1 for a position in none of the three collections, which is outside
     * this range.
     */
    protected static final int VIEW_TYPES_COUNT = 3; // Total number of view types

    // Items
    private ListSectionDataSource mDataSource;
    /**
     * Maps row position to section in ascending position order; a null section is stored too and
     * still takes its row.
     */
    protected HashMap<Integer, Section> mSectionItems = new LinkedHashMap<Integer, Section>();
    protected HashMap<Integer, ListCell> mCellItems = new LinkedHashMap<Integer, ListCell>();
    protected List<Integer> mSeparators = new ArrayList<Integer>(); // We need to put a separator between each section except after the last section.

    /**
     * The ArrayAdapter's own item list stays empty; getCount, getItem and getView are overridden
     * to read the position maps instead.
     */
    public ListSectionAdapter(@NonNull Context context, ListSectionDataSource dataSource) {
        super(context, 0);
        mContext = context;
        mDataSource = dataSource;
        setupAdapterAccordingToDataSource(true);
    }

    public ListSectionAdapter(@NonNull Context context, ListSectionDataSource dataSource, boolean addSeparators) {
        super(context, 0);
        mContext = context;
        mDataSource = dataSource;
        setupAdapterAccordingToDataSource(addSeparators);
    }

    /**
     * Sets a data source for the adapter. All the previous values are wiped out and the new ones taken.
     * By default separators between sections are added to the content.
     */
    public void setDataSource(ListSectionDataSource dataSource) {
        mDataSource = dataSource;
        setupAdapterAccordingToDataSource(true);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the rows with or without dividers, then notifies the list. A null source keeps the
     * previous rows, yet the notification still happens.
     */
    public void setDataSource(ListSectionDataSource dataSource, boolean addSeparators) {
        mDataSource = dataSource;
        setupAdapterAccordingToDataSource(addSeparators);
        notifyDataSetChanged();
    }

    /**
     * Each section's position is read from getCount, so every put for one section must finish
     * before the next section reads it. Example with dividers and two sections of two cells each:
     * section A is at 0, its cells at 1 and 2, and the divider at 3. getCount is then 4, so
     * section B sits at 4 with cells at 5 and 6, and B, being the last, gets no divider.
     */
    private void setupAdapterAccordingToDataSource(boolean addSeparators) {
        if(mDataSource == null) return;
        // Clearing also drops getCount to 0, so the first section lands at position 0.
        mSeparators.clear();
        mCellItems.clear();
        mSectionItems.clear();

        // Gather items
        if (mDataSource.getSections() != null && mDataSource.getSections().size() > 0) {
            for (Section section : mDataSource.getSections()) {
                int sectionBase = getCount();
                mSectionItems.put(sectionBase, section);

                int indexWithInSection = 0;
                // A null section gets no cells and no divider.
                if (section != null) {
                    if (section.getContent() != null) {
                        // Cells take positions 1, 2 and so on after the section row, in the
                        // iteration order of the section's map.
                        for (ListCell item : section.getContent().values()) {
                            indexWithInSection++;
                            mCellItems.put(sectionBase + indexWithInSection, item);
                        }
                    }

                    // Add separator, unless we're at the end of the list
                    if (addSeparators && !section.equals(mDataSource.getSections().get(mDataSource.getSections().size() - 1))) {
                        // The divider goes right after the last cell, or right after the section
                        // row when the section has no cells.
                        mSeparators.add(sectionBase + indexWithInSection + 1);
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        // Also serves as the next free position while rows are being built.
        return mSectionItems.size() + mCellItems.size() + mSeparators.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mSectionItems.containsKey(position)) return VIEW_TYPE_SECTION;
        else if (mSeparators.contains(position)) return VIEW_TYPE_SEPARATOR;
        else if (mCellItems.containsKey(position)) return VIEW_TYPE_ITEM;
        else return -1;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPES_COUNT;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public ListCell getItem(int position) {
        // Divider rows and a null section's row yield null.
        if (mSectionItems.containsKey(position)) return mSectionItems.get(position);
        else if (mCellItems.containsKey(position)) return mCellItems.get(position);
        else return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListCell item = getItem(position);
        int viewType = getItemViewType(position);

        if (convertView == null) {
            // View creation based on types - a view can be resued only if it has the same class
            // as it is meant to be farther reused. For that reason a view class is retrieved from the dataSource.
            if (viewType == VIEW_TYPE_SECTION) {
                // A null item or a null source falls back to the base SectionView; the cell branch
                // below does the same with CellView.
                if (item != null && mDataSource != null) {
                    convertView = getCellView(mDataSource.getSectionViewType(item.getClass()));
                }
                else {
                    convertView = new SectionView(mContext);
                }
            }

            if (viewType == VIEW_TYPE_ITEM) {
                if (item != null && mDataSource != null) {
                    convertView = getCellView(mDataSource.getCellViewType(item.getClass()));
                }
                else {
                    convertView = new CellView(mContext);
                }
            }

            if (viewType == VIEW_TYPE_SEPARATOR) {
                convertView = new SectionDivider(mContext);
            }
        } else {
            // View reuse based on types.
            if (viewType == VIEW_TYPE_SECTION) {
                // The recycled view is kept only when its class is exactly the class the source
                // names; a subclass or any other class gets a new instance.
                if (item != null && mDataSource != null && !mDataSource.getSectionViewType(item.getClass()).equals(convertView.getClass())){
                    convertView = getCellView(mDataSource.getSectionViewType(item.getClass()));
                }
            }

            if (viewType == VIEW_TYPE_ITEM) {
                // LinkView cells always get a new view and are
                // never reused.
                if (item != null && mDataSource != null && (!mDataSource.getCellViewType(item.getClass()).equals(convertView.getClass()) || mDataSource.getCellViewType(item.getClass()).equals(LinkView.class))){
                    convertView = getCellView(mDataSource.getCellViewType(item.getClass()));
                }
            }
        }

        // Dividers get no model. A null item is still passed, so the holder can hide itself.
        if (convertView instanceof CellModelHolder) {
            ((CellModelHolder) convertView).setModel(item);
        }

        return convertView;
    }

    /** Returns a view of a class retrieved from the dataSource object.
     */
    private View getCellView(Class viewType){
        if(viewType != null){
            try {
                // The view class needs a public constructor that takes only a Context, since
                // getConstructor finds public constructors only.
                Object viewObject = viewType.getConstructor(new Class[]{Context.class}).newInstance(getContext());
                if(viewObject instanceof View){
                    return (View)viewObject;
                }else{
                    return null;
                }
            } catch (NoSuchMethodException e) {
                // Each reflection failure is reported through AppCenterUtil rather than rethrown,
                // and yields null, so getView can return null.
                AppCenterUtil.reportCaughtExceptionSilently(e);
                return null;
            } catch (InvocationTargetException e) {
                AppCenterUtil.reportCaughtExceptionSilently(e);
                return null;
            } catch (InstantiationException e) {
                AppCenterUtil.reportCaughtExceptionSilently(e);
                return null;
            } catch (IllegalAccessException e) {
                AppCenterUtil.reportCaughtExceptionSilently(e);
                return null;
            }
        }else
            return null;
    }
}
