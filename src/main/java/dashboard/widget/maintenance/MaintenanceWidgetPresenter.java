/*
 * Presents the maintenance message widget. fetchWidgetData asks the WidgetEngine for maintenance
 * data. The callback then either fills the attached view with one message per display entry and
 * hands it to the delegate, or hands the delegate null. A weakly held refresh listener is told
 * when a fetch starts and when it ends. onViewCreated must run before fetchWidgetData because it
 * sets the engine.
 */
package dashboard.widget.maintenance;

import android.os.Bundle;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;

import dashboard.engines.WidgetEngine;
import dashboard.engines.dashboarddatafetchresult.DashboardMaintenanceResult;
import dashboard.view.DashboardRefreshListener;
import dashboard.widget.DashboardSimpleMessageWidgetView;
import dashboard.widget.DashboardWidgetDelegate;
import dashboard.widget.WidgetPresenter;
import dashboard.widget.maintenance.callback.MaintenanceWidgetCallback;

import java.lang.ref.WeakReference;

import retrofit.RetrofitError;

public class MaintenanceWidgetPresenter extends GenericViewPresenter<DashboardSimpleMessageWidgetView> implements WidgetPresenter {
    /**
     * Held weakly so the presenter does not keep the listener alive; every use re-checks get()
     * because the referent may already be cleared.
     */
    private WeakReference<DashboardRefreshListener> mDashboardRefreshListener;
    /**
     * Both callback paths use it without a null check, so it must be set before a fetch completes.
     */
    private DashboardWidgetDelegate mDashboardWidgetDelegate;
    private WidgetEngine mWidgetEngine;

    @Override
    public void onViewCreated(DashboardSimpleMessageWidgetView view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mWidgetEngine = WidgetEngine.getInstance();
    }

    @Override
    public void fetchWidgetData() {
        // no loading view is shown for this widget
        if (mDashboardRefreshListener != null && mDashboardRefreshListener.get() != null) {
            mDashboardRefreshListener.get().onStartRefreshing(this);
        }

        fetchMaintenanceWidget();
    }

    public void setRefreshListener(DashboardRefreshListener dashboardRefreshListener) {
        mDashboardRefreshListener = new WeakReference<>(dashboardRefreshListener);
    }

    public void setDashboardWidgetDelegate(DashboardWidgetDelegate dashboardWidgetDelegate) {
        mDashboardWidgetDelegate = dashboardWidgetDelegate;
    }

    private void fetchMaintenanceWidget() {
        mWidgetEngine.fetchMaintenanceWidget(new MaintenanceWidgetCallback() {

            @Override
            public void success(DashboardMaintenanceResult.MaintenanceGsonResult dashboardMaintenanceResult) {
                initializeMaintenanceWidget(dashboardMaintenanceResult);

                // On success the widget is built first and the listener is told afterwards; the
                // failure path reverses this order.
                if (mDashboardRefreshListener != null && mDashboardRefreshListener.get() != null) {
                    mDashboardRefreshListener.get().onCompleteRefreshing(MaintenanceWidgetPresenter.this);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (mDashboardRefreshListener != null && mDashboardRefreshListener.get() != null) {
                    mDashboardRefreshListener.get().onCompleteRefreshing(MaintenanceWidgetPresenter.this);
                }
                initializeMaintenanceWidgetFailure();
            }
        });
    }

    /**
     * The loading view is hidden only when a view is attached, but the delegate always receives
     * null, even with no view.
     */
    private void initializeMaintenanceWidgetFailure() {
        if (getView() != null) {
            getView().hideLoadingView();
        }
        mDashboardWidgetDelegate.displayMaintenanceWidget(null);
    }

    private void initializeMaintenanceWidget(DashboardMaintenanceResult.MaintenanceGsonResult result) {
        DashboardSimpleMessageWidgetView view = getView();
        // With no attached view nothing happens at all, and the delegate is not called either.
        if (view != null) {
            DashboardMaintenanceResult maintenanceResult = DashboardMaintenanceResult.createMaintenanceResultFromGson(result);

            // A missing result leaves the current message views and the delegate untouched. A
            // false maintenance flag clears the message views and tells the delegate with null.
            if (maintenanceResult == null) {
                return;
            } else if (!maintenanceResult.mMaintenanceGsonResult.maintenance) {
                view.removeMessageViews();
                mDashboardWidgetDelegate.displayMaintenanceWidget(null);
                return;
            }
            // Old message views are cleared before new ones are added, so a refetch replaces the
            // messages instead of appending to them.
            view.removeMessageViews();

            // Each display entry becomes one message view with its title and text; with an empty
            // display list the delegate still gets the now empty view.
            for (DashboardMaintenanceResult.MaintenanceGsonResult.MaintainanceGsonMessage message : maintenanceResult.mMaintenanceGsonResult.display) {
                    view.createAndAddView(message.title, message.text, null);
            }
            mDashboardWidgetDelegate.displayMaintenanceWidget(view);
        }
    }
}
