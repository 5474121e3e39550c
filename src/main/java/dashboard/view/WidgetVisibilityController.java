/*
 * Forwards a widget visibility change to the presenter so it redraws its widgets, holding it
 * weakly and doing nothing once the reference is null or has been collected.
 */
package dashboard.view;

import dashboard.widget.settings.listener.WidgetVisibilityChangedListener;

import java.lang.ref.WeakReference;

public class WidgetVisibilityController implements WidgetVisibilityChangedListener {
    private WeakReference<DashboardViewPresenter> presenter;

    WidgetVisibilityController(WeakReference<DashboardViewPresenter> presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onWidgetVisibilityChanged() {
        if(presenter == null || presenter.get() == null) return;
        presenter.get().updateWidgetsView();
    }
}
