/*
 * Keeps the user-chosen order of point-of-interest widgets for the reorder screen. The constructor
 * reads the ordered identifiers from the DashboardSettingsController singleton and maps each one
 * to a title resource id. One list of those ids is handed both to the adapter and to the view's
 * DynamicListView. When the list reports an order change, the ids are mapped back to identifiers
 * and written to the controller. The presenter is registered on the application bus only while it
 * is inside its Mortar scope.
 */
package dashboard.widgetorder;

import android.os.Bundle;

import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.dashboard.R;
import at.talvenex.shared.views.dynamiclistview.DynamicListView;

import dashboard.settings.DashboardSettingsController;
import dashboard.settings.DashboardSettingsHelper;
import dashboard.view.StableArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import mortar.MortarScope;
import mortar.ViewPresenter;

public class WidgetOrderPresenter extends ViewPresenter<WidgetOrderView> {

    public static class DashboardOrderChangedEvent {
    }

    private StableArrayAdapter mAdapter;
    private List<String> mOrderedPOIWidgetIdentifiers;
    /**
     * The order-changed listener reads this list back, so it relies on the list view reordering
     * this same instance.
     */
    private ArrayList<Integer> mTitleIdList;

    public WidgetOrderPresenter() {
        mOrderedPOIWidgetIdentifiers = DashboardSettingsController.getInstance().getOrderedPOIWidgetsIdentifiers();
        // Built once, at construction; later onLoad calls reuse it and do not reread the settings.
        mTitleIdList = getTitleIdList(mOrderedPOIWidgetIdentifiers);
    }

    @Override
    protected void onEnterScope(MortarScope scope) {
        super.onEnterScope(scope);
        // Registration is paired with unregistration in onExitScope, so the bus stops referencing
        // the presenter when its scope ends.
        BusProvider.sApplicationBus.register(this);
    }

    @Override
    protected void onExitScope() {
        super.onExitScope();
        BusProvider.sApplicationBus.unregister(this);
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);
        // A new adapter is built on every onLoad, which runs each time a view is taken, over the
        // same id list.
        mAdapter = new StableArrayAdapter(getView().getContext(), R.layout.settings__widget_order_dragable_list_item, R.id.settings__widget_order_listitem_textview, mTitleIdList);
        getView().setAdapter(mAdapter);
        getView().setItems(mTitleIdList);
        getView().setOnListOrderChangedListener(mOnListOrderChangedListener);
    }

    @Override
    protected void onSave(Bundle outState) {
        super.onSave(outState);
    }


    private DynamicListView.OnListOrderChangedListener mOnListOrderChangedListener = new DynamicListView.OnListOrderChangedListener() {
        @Override
        public void onListOrderChanged() {
            // Example: identifiers [a, b, c] map to ids [x, y, z]; after a drag to [z, x, y], this
            // saves [c, a, b], provided the helper maps each title id back to its identifier.
            DashboardSettingsController.getInstance().setOrderedPOIWidgetsIdentifiers(getWdigetIdentfiers(mTitleIdList));
        }
    };

    /**
     * Keeps the input order, one id per identifier; an empty input gives an empty list.
     */
    private ArrayList<Integer> getTitleIdList(List<String> identifiers) {
        ArrayList<Integer> titleIds = new ArrayList<>();
        for (String ident : identifiers) {
            titleIds.add(DashboardSettingsHelper.getTitleResourceId(ident));
        }
        return titleIds;
    }

    @Override
    public void dropView(WidgetOrderView view) {
        super.dropView(view);
        // Drops the adapter together with the view so that no adapter outlives it; onLoad builds a
        // new one.
        mAdapter = null;
    }

    private ArrayList<String> getWdigetIdentfiers(ArrayList<Integer> titleIds) {
        ArrayList<String> widgetIdentifiers = new ArrayList<>();

        for (Integer titleId : titleIds) {
            widgetIdentifiers.add(DashboardSettingsHelper.getWdigetIdentifier(titleId));
        }

        return widgetIdentifiers;
    }

}
