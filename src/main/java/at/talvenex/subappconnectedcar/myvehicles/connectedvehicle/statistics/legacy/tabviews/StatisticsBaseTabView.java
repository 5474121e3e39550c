/*
 * Base class for the statistics tabs: a FrameLayout that stores its tab title, tab mode and
 * presenter, and implements StatisticsTabView for VehicleStatistics. The presenter is set after
 * construction through setPresenter, as StatisticsTabViewFactory does, so subclasses must only
 * reach it from callbacks and later calls, not while inflating. Subclasses decide how data is
 * requested (loadData) and whether selecting the tab should trigger a request
 * (shouldLoadDataOnTabSelection).
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.legacy.tabviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.talvenex.subappconnectedcar.backend.statistics.legacy.VehicleStatistics;

public abstract class StatisticsBaseTabView extends FrameLayout implements StatisticsTabView<VehicleStatistics> {

    private int mTabMode;
    private String mTabTitle;

    /**
     * Protected so subclasses can call the presenter directly; it stays null until setPresenter
     * runs.
     */
    protected StatisticsTabViewPresenter mPresenter;


    public StatisticsBaseTabView(@NonNull Context context) {
        super(context);
    }

    public StatisticsBaseTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StatisticsBaseTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StatisticsBaseTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    /**
     * The force flag is passed through to the presenter, which decides what a forced load means.
     */
    public abstract void loadData(boolean force);


    public abstract boolean shouldLoadDataOnTabSelection();

    @Override
    public String getTabTitle() {
        return mTabTitle;
    }

    @Override
    public int getTabMode() {
        return mTabMode;
    }

    public void setTabTitle(String tabTitle) {
        mTabTitle = tabTitle;
    }

    /**
     * Takes any int; the factory only passes values from StatisticsTabMode.
     */
    public void setTabMode(int tabMode) {
        mTabMode = tabMode;
    }

    public void setPresenter(StatisticsTabViewPresenter presenter) {
        mPresenter = presenter;
    }

    public StatisticsTabViewPresenter getPresenter() {
        return mPresenter;
    }
}
