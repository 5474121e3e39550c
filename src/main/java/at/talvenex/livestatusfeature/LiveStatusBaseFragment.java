/*
 * Shows the live status screen as a fragment with a custom view, a toolbar holding call and
 * refresh items, and a vertical container for messages. addServices reuses presenters from an
 * app-wide PresenterCache, or creates and caches them, and registers each as a Mortar scope
 * service. The main presenter also receives this fragment and the permission launcher.
 * onViewCreated then wires the toolbar menu to a click listener that captures the presenter,
 * navigation controller and menu items, so all of them must be set by then. startLiveStatusRefresh
 * schedules a single Timer task that calls refreshLiveStatus on the UI thread one minute later,
 * and onStop cancels it.
 */
package at.talvenex.livestatusfeature;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseassistance.analytics.AssistanceAnalyticsHelper;
import at.talvenex.baseassistance.analytics.AssistanceAnalyticsHelperImpl;
import at.talvenex.baseassistance.backend.assistance.AssistanceEngine;
import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.baseshared.message.controller.MessageController;
import at.talvenex.baseshared.message.model.MessageContainerDelegate;
import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.livestatusfeature.menuitem.LiveStatusBaseMenuItemClickListener;
import at.talvenex.livestatusfeature.sheets.LiveStatusSendContactViewPresenter;
import at.talvenex.livestatusfeature.sheets.LiveStatusSendLocationViewPresenter;
import at.talvenex.livestatusfeature.sheets.LiveStatusSendPictureViewPresenter;
import at.talvenex.livestatusfeature.sheets.LiveStatusSendTextViewPresenter;
import at.talvenex.livestatusfeature.view.LiveStatusBaseView;
import at.talvenex.livestatusfeature.view.LiveStatusBaseViewPresenter;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import mortar.MortarScope;

public class LiveStatusBaseFragment extends GenericLayoutFragment implements MessageContainerDelegate {

  /**
   * Set in addServices and null until then, which is why each use checks it.
   */
  private LiveStatusBaseViewPresenter mPresenter;
  /**
   * Built lazily by getMessagesContainerView and later given a top margin equal to the app bar
   * height.
   */
  private LinearLayout vMessagesContainer;
  private MenuItem mRefreshMenuItem;
  private MenuItem mCallMenuItem;
  /**
   * Created on demand by startLiveStatusRefresh and cancelled and cleared by resetTimer, so a
   * later start builds a new Timer.
   */
  private Timer mTimer;
  /**
   * Delay before the scheduled refresh in milliseconds: 60 * 1000 = 60000, one minute.
   */
  final int interval = 60 * 1000;
  private final AssistanceAnalyticsHelper mAnalyticsHelper;

  private LiveStatusBaseView vFragmentView;

  public static final String sAssistanceLiveStatusBaseFragment = "sAssistanceLiveStatusBaseFragment";

  @Inject
  SharedNavigationController mNavigationController;

  /**
   * Registered in a field initializer so it exists before the fragment is created, which the
   * Activity Result API requires. The permission result map is ignored; the presenter's
   * handleRequestPermissionsResult is called without it.
   */
  private ActivityResultLauncher<String[]> requestPermissionLauncher =
    registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
      if (mPresenter != null) {
        mPresenter.handleRequestPermissionsResult();
      }
    });

  public LiveStatusBaseFragment() {
    // Looks the helper up from the AnalyticsManager singleton by implementation class and casts it
    // to the interface. It is final, so screen tracking and the menu listener share this one
    // instance.
    mAnalyticsHelper = (AssistanceAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(AssistanceAnalyticsHelperImpl.class);
  }

  @Override
  protected int getLayoutId() {
    // custom view
    return 0;
  }

  protected static LiveStatusBaseFragment newInstance() {

    return new LiveStatusBaseFragment();
  }

  @Override
  protected View getContentView() {
    // Builds the view once and returns the same instance on every later call; the id lets it be
    // found as R.id.livestatus__base_view_id.
    if (vFragmentView == null) {
      vFragmentView = new LiveStatusBaseView(getScopeContext());
      vFragmentView.setId(R.id.livestatus__base_view_id);
      // Fills the fragment, so the send bar at its bottom sits on the tab bar (wrapped, the
      // coordinator measured its list without the app bar's offset and ended one app bar early).
      vFragmentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      return vFragmentView;
    }
    return vFragmentView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // create menu items in toolbar
    final Menu menu = showMenuItemsInToolBar(view);
    mCallMenuItem = findCallMenuItem(menu);
    mRefreshMenuItem = findRefreshMenuItem(menu);

    changeMenuItemColorToDarkGrey(mCallMenuItem);
    changeMenuItemColorToDarkGrey(mRefreshMenuItem);

    // The listener copies mPresenter, mNavigationController and the two menu items now, so later
    // changes to these fields do not reach it. Injection and addServices must therefore have run
    // first.
    getToolBar(view).setOnMenuItemClickListener(createMenuItemClickListener());

    setToolbarAccessibilityHeading();

    // Posted so it runs after layout, when the app bar has a measured height; read earlier,
    // getHeight would still return 0.
    view.post(this::addTopMarginOnMessagesContainerToKeepAppBarLayoutVisible);
  }

  /**
   * Lets the presenter decide; with no presenter yet, the fragment may close.
   */
  public boolean shouldCloseFragmentOnBackPressed() {
    if (mPresenter != null) {
      return mPresenter.shouldCloseFragmentOnBackPressed();
    } else {
      return true;
    }
  }

  private Menu showMenuItemsInToolBar(final View parentView) {
    final Toolbar toolbar = getToolBar(parentView);
    toolbar.inflateMenu(R.menu.assistance_live_status_base__menu);
    return toolbar.getMenu();
  }

  /**
   * Set toolbar heading for accessibility
   */
  private void setToolbarAccessibilityHeading() {
    // Searches the toolbar's direct children for the TextView whose text equals getTitle and marks
    // the first match as an accessibility heading. Without a view, a toolbar or a match, nothing
    // changes.
    if (getView() != null) {
      Toolbar toolbar = getToolBar(getView());
      if (toolbar != null) {

        for (int i = 0; i < toolbar.getChildCount(); i++) {
          View child = toolbar.getChildAt(i);
          if (child instanceof TextView) {
            TextView textView = (TextView) child;

            if (textView.getText().equals(getTitle(getResources()))) {
              ViewCompat.setAccessibilityHeading(textView, true);
              break;
            }
          }
        }
      }
    }
  }

  private MenuItem findCallMenuItem(final Menu menu) {
    return menu.findItem(R.id.live_status__menu_item_call);
  }

  private void changeMenuItemColorToDarkGrey(final MenuItem menuItem) {
    // Change color of MenuItem-Icon
    Drawable menuItemDrawable = menuItem.getIcon();
    // Passing null as the theme resolves the color without theme attributes.
    int darkGreyColor = ResourcesCompat.getColor(getResources(), R.color.talvenex__icon_dark_grey, null);

    if (menuItemDrawable != null) {
      // mutate gives this item its own drawable state, so the SRC_IN tint does not leak to other
      // users of the same icon resource. SRC_IN keeps the icon's shape and replaces its pixels
      // with dark grey.
      menuItemDrawable.mutate().setColorFilter(darkGreyColor, PorterDuff.Mode.SRC_IN);
    }
    // Precondition: menuItem is not null. An item without an icon gets null set back.
    menuItem.setIcon(menuItemDrawable);
  }

  /**
   * Get menu item refresh
   *
   * @param menu which contain menu items from toolbar
   * @return menu item
   */
  private MenuItem findRefreshMenuItem(final Menu menu) {
    return menu.findItem(R.id.live_status__menu_item_refresh);
  }

  private Toolbar getToolBar(final View parentView) {
    return parentView.findViewById(R.id.assistance_live_status__tool_bar);
  }

  private AppBarLayout getAppBarLayout(final View parentView) {
    return parentView.findViewById(R.id.assistance__livestatus_app_bar);
  }

  private Toolbar.OnMenuItemClickListener createMenuItemClickListener() {
    // The fragment is held through a WeakReference, so the listener does not keep it alive.
    return new LiveStatusBaseMenuItemClickListener(new WeakReference<>(this), mPresenter, mNavigationController, mAnalyticsHelper, mCallMenuItem, mRefreshMenuItem);
  }

  @Override
  public void onStart() {
    super.onStart();
    // super.onStart runs first; the presenter is started only once addServices has set it.
    if (mPresenter != null) {
      mPresenter.onStart();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    // Cancels any pending refresh, so no timer task fires while the fragment is stopped.
    resetTimer();
  }

  class UpdateTask extends TimerTask {

    /**
     * Runs on the Timer's background thread, so the refresh is posted to the UI thread. It is
     * skipped when the fragment has no activity or no presenter.
     */
    public void run() {
      final android.app.Activity activity = getActivity();
      if (activity != null) {
        activity.runOnUiThread(() -> {
          if (mPresenter != null) {
            mPresenter.refreshLiveStatus(false, true);
          }
        });
      }
    }
  }

  public void startLiveStatusRefresh() {
    if (mTimer == null) {
      mTimer = new Timer();
    }
    // Schedules a single run after interval, not a repeating one; each call adds another task to
    // the same Timer.
    mTimer.schedule(new UpdateTask(), interval);
  }

  public void resetTimer() {
    if (mTimer != null) {
      // cancel drops pending tasks and purge clears them from the queue. Setting the field to null
      // lets startLiveStatusRefresh create a fresh Timer, since a cancelled Timer cannot take new
      // tasks.
      mTimer.cancel();
      mTimer.purge();
      mTimer = null;
    }
  }

  @Override
  public boolean onBackPressed() {
    // The presenter gets the back event first, and the default handling runs only if the presenter
    // does not consume it. Without a presenter, the event is reported as not handled.
    if (mPresenter != null) {
      if (mPresenter.onBackPressed()) {
        return true;
      } else {
        return super.onBackPressed();
      }
    } else {
      return false;
    }
  }

  @Override
  public void onBecameVisible() {
    super.onBecameVisible();
    // Tracks the screen each time the fragment becomes visible, not only when it is created.
    mAnalyticsHelper.trackLiveStatusScreen();
  }

  @Override
  protected MortarScope.Builder addServices(MortarScope.Builder builder) {
    // prepare presenter
    // save presenter in cache
    Context context = getContext();

    // The cache comes from the context's system service, keyed by class name, so presenters stored
    // there outlive this fragment instance. Without a context or a cache, every presenter is
    // created fresh and nothing is cached.
    PresenterCache presenterCache = null;
    if (context != null) {
      presenterCache = (PresenterCache) getContext().getSystemService(PresenterCache.class.getName());
    }
    LiveStatusSendTextViewPresenter sendTextViewPresenter = null;
    LiveStatusSendPictureViewPresenter sendPictureViewPresenter = null;
    LiveStatusSendLocationViewPresenter sendLocationViewPresenter = null;

    if (presenterCache != null) {
      mPresenter = (LiveStatusBaseViewPresenter) presenterCache.getPresenter(LiveStatusBaseViewPresenter.class.getName());
      sendTextViewPresenter = (LiveStatusSendTextViewPresenter) presenterCache.getPresenter(LiveStatusSendTextViewPresenter.class.getName());
      sendPictureViewPresenter = (LiveStatusSendPictureViewPresenter) presenterCache.getPresenter(LiveStatusSendPictureViewPresenter.class.getName());
      sendLocationViewPresenter = (LiveStatusSendLocationViewPresenter) presenterCache.getPresenter(LiveStatusSendLocationViewPresenter.class.getName());
    }

    // The main, text, picture and location presenters follow the same reuse rule: take the cached
    // one if present, otherwise create one and store it under its class name.
    if (mPresenter == null) {
      mPresenter = new LiveStatusBaseViewPresenter();
      if (presenterCache != null) {
        presenterCache.setPresenter(LiveStatusBaseViewPresenter.class.getName(), mPresenter);
      }
    }

    if (mPresenter != null) {
      // Each pass rebinds the presenter, which may be a cached one, to this fragment instance and
      // its launcher.
      mPresenter.setFragment(this);
      mPresenter.setRequestPermissionLauncher(requestPermissionLauncher);
    }

    // Each presenter is published in the Mortar scope with its class name as the service key.
    builder.withService(LiveStatusBaseViewPresenter.class.getName(), mPresenter);
    // message controller
    builder.withService(MessageController.class.getName(), new MessageController(this));

    if (sendTextViewPresenter == null) {
      sendTextViewPresenter = new LiveStatusSendTextViewPresenter();
      if (presenterCache != null) {
        presenterCache.setPresenter(LiveStatusSendTextViewPresenter.class.getName(), sendTextViewPresenter);
      }
    }

    builder.withService(LiveStatusSendTextViewPresenter.class.getName(), sendTextViewPresenter);

    if (sendPictureViewPresenter == null) {
      sendPictureViewPresenter = new LiveStatusSendPictureViewPresenter();
      if (presenterCache != null) {
        presenterCache.setPresenter(LiveStatusSendPictureViewPresenter.class.getName(), sendPictureViewPresenter);
      }
    }

    builder.withService(LiveStatusSendPictureViewPresenter.class.getName(), sendPictureViewPresenter);

    // Unlike the others, the contact presenter is never reused: a new one is made each time and
    // replaces any cached entry.
    LiveStatusSendContactViewPresenter sendContactViewPresenter = new LiveStatusSendContactViewPresenter();
    if (presenterCache != null) {
      presenterCache.setPresenter(LiveStatusSendContactViewPresenter.class.getName(), sendContactViewPresenter);
    }

    builder.withService(LiveStatusSendContactViewPresenter.class.getName(), sendContactViewPresenter);

    if (sendLocationViewPresenter == null) {
      sendLocationViewPresenter = new LiveStatusSendLocationViewPresenter();
      if (presenterCache != null) {
        presenterCache.setPresenter(LiveStatusSendLocationViewPresenter.class.getName(), sendLocationViewPresenter);
      }
    }

    builder.withService(LiveStatusSendLocationViewPresenter.class.getName(), sendLocationViewPresenter);

    return builder;
  }

  @Override
  protected void onMortarScopeCreated(MortarScope scope) {
    // Fills mNavigationController through the component. This must happen before onViewCreated
    // builds the menu listener.
    LiveStatusSubApp.getComponent().inject(this);
  }


  @Override
  public String getTitle(Resources resources) {
    return resources.getString(R.string.schutzbrief__live_status_base_fragment_title);
  }

  public void showRefreshIndicator() {
    // show indicator instead of menu item
    if (mRefreshMenuItem != null) {
      // Replaces the icon with the progress bar layout and disables the item, so it cannot be
      // tapped while the indicator shows.
      mRefreshMenuItem.setActionView(at.talvenex.baseshared.R.layout.action_bar_refresh_progress_bar);
      mRefreshMenuItem.setEnabled(false);
    }
  }

  public void hideRefreshIndicator() {
    // show menu item again instead of indicator
    if (mRefreshMenuItem != null) {
      // Clearing the action view brings the icon back.
      mRefreshMenuItem.setActionView(null);
      mRefreshMenuItem.setEnabled(true);
    }
  }

  @Override
  public MessageContainerDelegate getMessageContainerDelegate() {
    return this;
  }

  @Override
  public ViewGroup getMessagesContainerView() {
    // Created once as a vertical layout with full width and wrap-content height; later calls
    // return the same container.
    if (vMessagesContainer == null) {
      vMessagesContainer = new LinearLayout(getScopeContext());
      final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      vMessagesContainer.setOrientation(LinearLayout.VERTICAL);

      vMessagesContainer.setLayoutParams(lp);
    }
    return vMessagesContainer;
  }

  private void addTopMarginOnMessagesContainerToKeepAppBarLayoutVisible() {
    if (getView() != null && vMessagesContainer != null) {
      // The cast expects the container's current params to be RelativeLayout params, meaning it
      // has been added to a RelativeLayout by the time this posted call runs.
      RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) vMessagesContainer.getLayoutParams();

      AppBarLayout appBarLayout = getAppBarLayout(getView());
      if (appBarLayout != null) {
        // Pushes the messages below the app bar. With a 168 px app bar, topMargin becomes 168;
        // with no app bar found, it is 0.
        containerLayoutParams.topMargin = appBarLayout.getHeight();
      } else {
        containerLayoutParams.topMargin = 0;
      }
      vMessagesContainer.setLayoutParams(containerLayoutParams);
    }
  }

  /**
   * Navigation controller delegate that creates a new instance of this fragment for any anchor,
   * because the anchor is ignored.
   */
  public static class LiveStatusBaseFragmentNavigationControllerDelegate implements NavigationControllerDelegate {

    @Override
    public Fragment createNewFragment(String anchor) {
      return LiveStatusBaseFragment.newInstance();
    }

    @Override
    public void onPrepareFragment(String anchor, Fragment fragment) {
      // When the fragment is prepared, asks the AssistanceEngine singleton for a live status
      // update, passing null.
      AssistanceEngine.getInstance().requestLiveStatusUpdate(null);
    }
  }
}
