/*
 * Frame layout for the reorder screen: it inflates its own layout and wraps a DynamicListView. At
 * construction it takes its WidgetOrderPresenter from the PresenterCache, which it reaches through
 * the context's system services. Attaching to the window hands the view to the presenter, whose
 * onLoad then calls setAdapter, setItems and setOnListOrderChangedListener. Detaching hands it
 * back.
 */
package dashboard.widgetorder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.dashboard.R;
import at.talvenex.shared.views.dynamiclistview.DynamicListView;

import dashboard.view.StableArrayAdapter;

import java.util.ArrayList;

public class WidgetOrderView extends FrameLayout {
    private WidgetOrderPresenter mPresenter;

    private DynamicListView vListView;

    private ViewGroup vListViewHeaderTextViewContainer;

    public WidgetOrderView(final Context context) {
        // Every constructor chains to one that calls init, so each path sets up the presenter and
        // the child views.
        this(context, null);
    }

    public WidgetOrderView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidgetOrderView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public WidgetOrderView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    private void init() {
        // Requires that the presenter is already in the cache when this view is built; otherwise
        // mPresenter is null when onAttachedToWindow uses it.
        mPresenter = (WidgetOrderPresenter) ((PresenterCache) getContext().getSystemService(PresenterCache.class.
                getName())).getPresenter(WidgetOrderPresenter.class.getName());

        final LayoutInflater inflater = (LayoutInflater) getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this root makes the inflated children part of this view, which is what lets
        // findViews locate them.
        inflater.inflate(R.layout.settings__widget_order_layout, this, true);

        findViews();
    }


    private void findViews() {

        vListView = (DynamicListView) findViewById(R.id.settings__widget_order_listview);
        vListViewHeaderTextViewContainer = (ViewGroup) findViewById(R.id.settings__widget_order_listview_header_textview_container);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // takeView makes Mortar call the presenter's onLoad, which fills and wires the list.
        mPresenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // dropView clears the presenter's adapter reference along with this view.
        mPresenter.dropView(this);
    }

    public void setAdapter(StableArrayAdapter adapter) {
        vListView.setAdapter(adapter);
    }

    public void setItems(ArrayList<Integer> itemIds) {
        // The presenter passes the same list here that it gave the adapter, and reads it back
        // after each reorder.
        vListView.setItems(itemIds);
    }

    public void setOnListOrderChangedListener(DynamicListView.OnListOrderChangedListener listener) {
        vListView.setOnListOrderChangedListener(listener);
    }

}
