/*
 * Callbacks for the start and end of a presenter's refresh.
 */
package dashboard.view;

import dashboard.widget.WidgetPresenter;

public interface DashboardRefreshListener {
    void onStartRefreshing(WidgetPresenter viewModel);

    void onCompleteRefreshing(WidgetPresenter viewModel);
}
