/*
 * The settings screen's root view, a FrameLayout that inflates its children into itself when
 * constructed. It gets its presenter from the context's PresenterCache service under the
 * presenter's class name, so the presenter has to be cached before this view is inflated.
 * Attaching to the window hands the view to the presenter, which triggers onLoad, and detaching
 * drops it. The presenter then pushes widget rows, the club-card switch listener, and the switch's
 * visibility and checked state through the public setters, while taps go back to the presenter.
 */
package dashboard.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.dashboard.R;

import dashboard.settings.model.WidgetSettingsItem;
import dashboard.settings.views.WidgetItemView;

import java.util.List;

public class SettingsDashboardView extends FrameLayout {
    private SettingsDashboardPresenter mPresenter;

    private TextView vWidgetOrderTextView;
    private SwitchCompat vSwitchView;
    private View vClubcardSwitchContainer;
    private LinearLayout vWidgetItemsContainer;

    //region LIFECYCLE ----------------------------------------------------------------------------
    public SettingsDashboardView(Context context) {
        // Every constructor ends in init(), either through this chain or directly.
        this(context, null);
    }

    public SettingsDashboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingsDashboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SettingsDashboardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // If the cache holds no presenter under this key, mPresenter is null and the first attach
        // or tap throws.
        mPresenter = (SettingsDashboardPresenter) ((PresenterCache) getContext().getSystemService(PresenterCache.class.getName())).getPresenter(SettingsDashboardPresenter.class.getName());
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's views become direct children of this FrameLayout.
        inflater.inflate(R.layout.settings__dashboard_layout, this, true);
        findViews();
    }

    private void findViews() {
        vWidgetOrderTextView = findViewById(R.id.settings__dashboard_widget_order_textview);

        vSwitchView = findViewById(R.id.settings__dashboard_clubcard_switch);
        vClubcardSwitchContainer = findViewById(R.id.settings__dashboard_clubcard_switch_container);
        vWidgetItemsContainer = findViewById(R.id.settings__widgets_container);
        // A tap on the order entry asks the presenter to open the widget-order screen.
        vWidgetOrderTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.showWidgetOrder();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // takeView makes the presenter run onLoad, which fills the views found in init; that is
        // why findViews must already have run.
        mPresenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Once the view is dropped, the presenter's bus handlers see no view and skip their
        // updates.
        mPresenter.dropView(this);
    }
    //endregion

    //region PUBLIC METHODS -----------------------------------------------------------------------
    public void setItems(List<WidgetSettingsItem> itemsList) {
        // Cleared first so that repeated calls replace the rows instead of appending; a null or
        // empty list leaves the container empty.
        vWidgetItemsContainer.removeAllViews();
        if (itemsList != null && itemsList.size() > 0) {
            for (final WidgetSettingsItem item : itemsList) {
                WidgetItemView itemView = new WidgetItemView(getContext());
                itemView.setModel(item);
                // Each listener captures its own final item, so every row reports its own
                // identifier.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View aView) {
                        mPresenter.onWidgetItemClick(item.getIdentifier());
                    }
                });

                vWidgetItemsContainer.addView(itemView);
            }
        }
    }

    public void setOnClubcardSwitchCheckChangedListener(CompoundButton.OnCheckedChangeListener aOnCheckedChangeListener) {
        // Setting a listener replaces any previous one on the switch.
        vSwitchView.setOnCheckedChangeListener(aOnCheckedChangeListener);
    }

    public void setClubcardSwitchVisible(boolean aVisible) {
        if (aVisible) {
            vClubcardSwitchContainer.setVisibility(VISIBLE);
        } else {
            // GONE takes the whole switch row out of the layout, so no empty space remains.
            vClubcardSwitchContainer.setVisibility(GONE);
        }
    }

    public void setClubcardSwitchChecked(boolean aChecked) {
        // If the state actually changes, this fires the listener set through
        // setOnClubcardSwitchCheckChangedListener.
        vSwitchView.setChecked(aChecked);
    }
    //endregion
}
