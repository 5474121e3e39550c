/*
 * Shows a checkable list of titles for a single filter category and hands the chosen ones back to
 * the presenter as integer identifiers. The presenter comes from the PresenterCache context
 * service during construction and is bound to this view only while it is attached to a window.
 * Once the children are looked up, setUpMainView picks station groups or operational modes from
 * the presenter's mIdentifier. It preselects the titles of the identifiers already in the station
 * filter and fills the list. Taps toggle titles in mSelectedItems, accept maps them back to
 * identifiers for the presenter, and decline just notifies the presenter.
 */
package at.talvenex.subappfuel.filters.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.subappfuel.R;
import at.talvenex.subappfuel.backend.engines.FuelEngine;
import at.talvenex.subappfuel.backend.engines.FuelStationFilterHelper;
import at.talvenex.subappfuel.filters.helper.FuelFiltersHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FiltersSelectionFragmentView extends RelativeLayout implements AdapterView.OnItemClickListener {

    /**
     * Looked up by class name from the cache in init; the attach and detach hooks skip binding
     * when it is null.
     */
    private FilterSelectionViewPresenter mPresenter;

    private ListView mListView;
    private FilterSelectionAdapter mAdapter;
    private TextView mScreenTitleTextView;

    private AppCompatButton vAcceptButton;
    private AppCompatButton vDeclineButton;

    /**
     * Holds titles, not identifiers, of the checked rows; setUpMainView replaces it and
     * onItemClick toggles entries in it.
     */
    private List<String> mSelectedItems = new ArrayList<String>();

    public FiltersSelectionFragmentView(Context context) {
        this(context, null);
    }

    public FiltersSelectionFragmentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiltersSelectionFragmentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPresenter == null) {
            return;
        }
        mPresenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mPresenter == null) {
            return;
        }
        mPresenter.dropView(this);
    }

    private void init() {
        // The Context must supply the cache under its class name, because a null result would fail
        // on the getPresenter call.
        PresenterCache presenterCache = ((PresenterCache) getContext().getSystemService(PresenterCache.class.getName()));
        mPresenter = (FilterSelectionViewPresenter) presenterCache.getPresenter(FilterSelectionViewPresenter.class.getName());

        // Inflating with attachToRoot true puts the layout's children inside this RelativeLayout,
        // so the findViewById calls in onFinishInflate search this view.
        LayoutInflater.from(getContext()).inflate(R.layout.fuel__filters_selection_layout, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mScreenTitleTextView = findViewById(R.id.fuel__filter_selection_title_textview);

        mListView = findViewById(R.id.fuel__filter_selection_list_view);
        mListView.setDivider(null);
        mListView.setOnItemClickListener(this);
        mListView.setItemsCanFocus(true);

        vAcceptButton = findViewById(R.id.accept_button);
        vAcceptButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected titles are mapped back through the full title map of the current
                // category, so each title becomes the key that holds it there; the presenter
                // receives identifiers, not titles.
                HashMap<Integer, String> allItemsForIdentifier = mPresenter.getAllItemsForIdentifier(mPresenter.mIdentifier);
                List<Integer> identifiers = FuelStationFilterHelper.identifiersForSelectedItems(mSelectedItems, allItemsForIdentifier);
                mPresenter.onAcceptButtonClicked(identifiers);
            }
        });
        vDeclineButton = findViewById(R.id.decline_button);
        vDeclineButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onCancelButtonClicked();
            }
        });

        setUpMainView();
    }

    private void setUpMainView() {
        if (mPresenter != null) {
            List<Integer> identifiers;
            HashMap<Integer, String> mainTitleItems;
            // The category is chosen by comparing mIdentifier with two fixed keys. Each branch
            // reads the current identifiers from the station filter, turns them into titles for
            // preselection, and takes the offered titles from FuelEngine.
            if (mPresenter.mIdentifier.equals("STATION_FILTERS_STATION_GROUPS_IDENTIFIERS")) {
                identifiers = mPresenter.getStationFilter().getStationGroupsIdentifiers();
                mSelectedItems = FuelStationFilterHelper.titlesForIdentifiers(identifiers, mPresenter.getAllItemsForIdentifier(mPresenter.mIdentifier));
                mainTitleItems = FuelEngine.getInstance().getStationGroups();
            } else if (mPresenter.mIdentifier.equals("STATION_FILTERS_OPERATIONAL_MODES_IDENTIFIERS")) {
                identifiers = mPresenter.getStationFilter().getOperationModesIdentifiers();
                mSelectedItems = FuelStationFilterHelper.titlesForIdentifiers(identifiers, mPresenter.getAllItemsForIdentifier(mPresenter.mIdentifier));
                mainTitleItems = FuelEngine.getInstance().getOperationalModes();
                // the mode with identifier 0 is not offered for selection
                if (mainTitleItems.containsKey(0)) {
                    mainTitleItems.remove(Integer.valueOf(0));
                }
            } else {
                // Any other identifier returns early, leaving the list without an adapter and the
                // screen title unset.
                return;
            }

            // Rows appear in the order produced by getSortedTitles, so list positions do not
            // follow the map keys.
            ArrayList<String> mainTitles = FuelFiltersHelper.getSortedTitles(mainTitleItems);

            // The adapter gets the same mSelectedItems instance that onItemClick later toggles.
            mAdapter = new FilterSelectionAdapter(getContext(), R.layout.fuel__filters_section_item_with_checkbox_layout, R.id.fuel__filter_item_checkbox_title, mainTitles, mSelectedItems);

            mListView.setAdapter(mAdapter);
            mScreenTitleTextView.setText(mPresenter.getScreenTitle());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row's item is its title string because the adapter was built from mainTitles. A tap
        // toggles it: with ["A"] selected, tapping A leaves [] and tapping B gives ["A", "B"].
        String selectedItem = (String) mListView.getItemAtPosition(position);

        if (mSelectedItems.contains(selectedItem)) {
            mSelectedItems.remove(selectedItem);
        } else {
            mSelectedItems.add(selectedItem);
        }

        // Asks the adapter to rebind its rows after the selection changed.
        mAdapter.notifyDataSetChanged();
    }
}
