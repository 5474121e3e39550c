/*
 * Builds the dashboard screen: a toolbar, a refresh button and a scrollable container of widget
 * cards, and forwards their clicks to the presenter. Setup runs once in onFinishInflate, which
 * fills the layout's frame with a new widgets container, wires the button, the toolbar icon and
 * the menu, and sets up accessibility. The presenter is set only by the two-argument constructor
 * and is read at click time, as is the focus navigator, which can be set later. Callers drive the
 * refresh state through the loading animation methods and pass cards to the container through
 * setWidgets.
 */
package dashboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;

import at.talvenex.dashboard.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import dashboard.accessibility.DashboardAccessibilityFocusNavigator;

import java.util.List;

public class DashboardView extends RelativeLayout {

    private Animation mLoadingAnimation;
    private DashboardViewPresenter mPresenter;
    private FloatingActionButton vFloatingActionButton;
    private DashboardWidgetsContainerView vDashboardWidgetsContainerView;
    /**
     * Used only for keyboard moves out of the refresh button; while it is null, those keys fall
     * back to the default focus handling.
     */
    private DashboardAccessibilityFocusNavigator dashboardAccessibilityFocusNavigator;

    public DashboardView(Context context) {
        super(context);
        init();
    }

    public DashboardView(Context context, DashboardViewPresenter presenter) {
        super(context);
        this.mPresenter = presenter;
        init();
    }

    public DashboardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DashboardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DashboardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * onFinishInflate does the setup and is not triggered by inflating into this view from code,
     * so it is called here. If this view itself comes from XML, the framework calls it once more,
     * and that second call skips the setup.
     */
    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.dashboard_new__layout, this, true);
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The container is created only below, so a non-null container marks setup as done and
        // makes the second call return early instead of adding a second container and wiring the
        // listeners again.
        if (vDashboardWidgetsContainerView != null) {
            return;
        }

        // add scroll able widget container
        FrameLayout vDashboardWidgetsContainer = findViewById(R.id.dashboard__widgets_content_container);
        vDashboardWidgetsContainerView = new DashboardWidgetsContainerView(getContext());
        // The new container gets no top padding and the bottom padding meant for the widget list;
        // its other sides keep their values.
        vDashboardWidgetsContainerView.removePaddingForClubcard();
        vDashboardWidgetsContainerView.applyPaddingBottomForWidgets();

        vDashboardWidgetsContainer.addView(vDashboardWidgetsContainerView);

        // set animation

        mLoadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fab_rotate);

        // setup fab
        vFloatingActionButton = findViewById(R.id.dashboard__floating_action_button);
        vFloatingActionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onRefreshClicked();

            }
        });

        //setup the top tool bar
        showToolBarNavigationIcon();
        setupToolBarMenuItems();
        setToolbarAccessibilityHeading();
        setupFloatingActionButtonAccessibilityFocus();
    }

    private Toolbar getToolBar() {
        return findViewById(R.id.dashboard__tool_bar);
    }

    private void showToolBarNavigationIcon() {
        Toolbar toolbar = addNavigationIconInToolBar();
        // Without a toolbar in the layout, the profile click is simply not wired.
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(view -> mPresenter.onUserProfileMenuItemClick());
        } // unser Profil
    }

    private Toolbar addNavigationIconInToolBar() {
        Toolbar toolbar = getToolBar();
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.my_talvenex_icon);
            toolbar.setNavigationContentDescription(getContext().getString(R.string.dashboard_profile_button_content_description));
        }

        return toolbar;
    }

    private void setupToolBarMenuItems() {
        Toolbar toolbar = getToolBar();
        if (toolbar != null) {
            toolbar.inflateMenu(R.menu.dashboard_menu);
            // The listener returns true for every item, so every menu click counts as handled,
            // though only the settings item calls the presenter.
            toolbar.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.my_talvenex_dashboard_settings) {
                    mPresenter.onSettingsMenuItemClick();
                }

                return true;
            });
        }
    }

    private void setToolbarAccessibilityHeading() {
        Toolbar toolbar = getToolBar();
        if (toolbar != null) {
            // Marks as a heading only the first toolbar child that is a TextView whose text equals
            // the dashboard title string; with no match, nothing is marked.
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                View view = toolbar.getChildAt(i);
                if (!(view instanceof TextView)) {
                    continue;
                }

                TextView textView = (TextView) view;
                if (textView.getText().equals(getContext().getString(R.string.dashboard_tittle))) {
                    ViewCompat.setAccessibilityHeading(textView, true);
                    break;
                }
            }
        }
    }

    private void setupFloatingActionButtonAccessibilityFocus() {
        vFloatingActionButton.setOnKeyListener((v, keyCode, event) -> {
            // Only key-down events are handled, so the matching key-up is left to the default
            // handling.
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }

            // Tab or down moves focus to the view the navigator gives as following the last one;
            // when the navigator is unset or returns null, the event is not consumed and the
            // default focus search runs.
            if (keyCode == KeyEvent.KEYCODE_TAB || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                DashboardAccessibilityFocusNavigator nav = dashboardAccessibilityFocusNavigator;

                if (nav != null) {
                    ViewGroup viewGroup = nav.getNextFocusableViewAfterLast();
                    if (viewGroup != null) {
                        viewGroup.requestFocus();
                        return true;
                    }
                }
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // Up moves focus to the nearest focusable view above the button and consumes the
                // key.
                v.focusSearch(FOCUS_UP).requestFocus();
                return true;
            }

            return false;
        });
    }

    public void setAccessibilityFocusNavigator(DashboardAccessibilityFocusNavigator dashboardAccessibilityFocusNavigator) {
        this.dashboardAccessibilityFocusNavigator = dashboardAccessibilityFocusNavigator;
    }

    // rotate fab button
    public void startLoadingAnimation() {
        // The button is disabled while it spins, so a refresh cannot be requested again until
        // stopLoadingAnimation re-enables it.
        vFloatingActionButton.startAnimation(mLoadingAnimation);
        vFloatingActionButton.setEnabled(false);
    }

    public void stopLoadingAnimation() {
        vFloatingActionButton.clearAnimation();
        vFloatingActionButton.setEnabled(true);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    // define widgets from arraylist
    public void setWidgets(List<CardView> widgetViewModels) {
        // Relies on onFinishInflate having run, since the container is created there.
        vDashboardWidgetsContainerView.setWidgets(widgetViewModels);
    }

    public DashboardWidgetsContainerView getDashboardWidgetsContainerView() {
        return vDashboardWidgetsContainerView;
    }

}
