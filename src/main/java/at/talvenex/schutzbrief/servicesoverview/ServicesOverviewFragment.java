/*
 * Hosts the services overview screen for one service category. newInstance stores the category
 * identifier in the arguments, and onMortarScopeCreated reads it back, builds a
 * ServicesOverviewPresenter and registers it in the scope's PresenterCache. getContentView
 * supplies a ServicesOverviewView built from the scope context. The toolbar title comes from the
 * presenter, so before the scope exists getTitle returns null. Becoming visible reports the screen
 * to analytics and moves focus to the header.
 */
package at.talvenex.schutzbrief.servicesoverview;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseassistance.analytics.AssistanceAnalyticsHelper;
import at.talvenex.baseassistance.analytics.AssistanceAnalyticsHelperImpl;
import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.schutzbrief.R;
import at.talvenex.schutzbrief.servicesoverview.view.ServicesOverviewPresenter;
import at.talvenex.schutzbrief.servicesoverview.view.ServicesOverviewView;

import mortar.MortarScope;

public class ServicesOverviewFragment extends GenericLayoutFragment {

  public static final String sServicesOverviewFragmentTag = "sServicesOverviewFragmentTag";
  private static final String ARG_KEY__MODEL_IDENTIFIER__STRING =
      "ARG_KEY__MODEL_IDENTIFIER__STRING";
  private ServicesOverviewPresenter mServicesOverviewPresenter;
  private ServicesOverviewView vServicesOverviewView;
  private final AssistanceAnalyticsHelper mAnalyticsHelper =
      (AssistanceAnalyticsHelper) AnalyticsManager.getInstance()
          .getAnalyticsHelper(AssistanceAnalyticsHelperImpl.class);

  /**
   * The identifier travels in the argument bundle, so it is still there when the fragment is
   * recreated from its arguments; a null identifier is stored and passed on unchanged.
   */
  public static ServicesOverviewFragment newInstance(final String modelIdentifier) {
    ServicesOverviewFragment fragment = new ServicesOverviewFragment();
    Bundle args = new Bundle();
    args.putString(ARG_KEY__MODEL_IDENTIFIER__STRING, modelIdentifier);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return 0;
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    showToolBarTitle(view);
    setupBackButtonInToolBar(view);
  }

  /**
   * Called from onViewCreated, so the title is whatever the presenter holds at that moment.
   */
  private void showToolBarTitle(View view) {
    if (view == null) {
      return;
    }

    Toolbar toolbar = view.findViewById(R.id.services_overview__tool_bar);
    toolbar.setTitle(getTitle(view.getContext().getResources()));
  }

  /**
   * Taps on the toolbar arrow go to the activity's back dispatcher, so they act like the system
   * back key; taps after the fragment has lost its activity are dropped by the getActivity check.
   */
  private void setupBackButtonInToolBar(View view) {
    if (view == null) {
      return;
    }

    Toolbar toolbar = view.findViewById(R.id.services_overview__tool_bar);
    toolbar.setNavigationIcon(R.drawable.schutzbrief__icon_back);
    toolbar.setNavigationContentDescription(getString(R.string.schutzbrief__toolbar_back_button_description));
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(final View v) {
        if (getActivity() != null) {
          getActivity().getOnBackPressedDispatcher().onBackPressed();
        }
      }
    });
  }

  /**
   * Created lazily and kept, so repeated calls return the same view, built with the Mortar scope
   * context.
   */
  @Override
  protected View getContentView() {
    if (vServicesOverviewView == null) {
      vServicesOverviewView = new ServicesOverviewView(getScopeContext());
    }
    return vServicesOverviewView;
  }

  /**
   * Logs the screen under the category title, then asks the presenter to focus the header
   * container.
   */
  @Override
  public void onBecameVisible() {
    super.onBecameVisible();
    mAnalyticsHelper.trackServiceOverviewScreen(mServicesOverviewPresenter.getTitle());
    if (mServicesOverviewPresenter != null) {
      mServicesOverviewPresenter.focusInitialView();
    }
  }

  /**
   * Arguments may be absent, leaving the identifier null; the presenter is cached under its class
   * name as key.
   */
  @Override
  protected void onMortarScopeCreated(final MortarScope mortarScope) {
    final PresenterCache cache = mortarScope.getService(PresenterCache.class.getName());

    String modelIdentifier = null;

    if (getArguments() != null) {
      modelIdentifier = getArguments().getString(ARG_KEY__MODEL_IDENTIFIER__STRING);
    }

    mServicesOverviewPresenter = new ServicesOverviewPresenter(modelIdentifier);
    cache.setPresenter(ServicesOverviewPresenter.class.getName(), mServicesOverviewPresenter);
  }

  /**
   * Ignores the resources and returns the category name through the presenter.
   */
  @Override
  public String getTitle(final Resources resources) {
    if (mServicesOverviewPresenter != null) {
      return mServicesOverviewPresenter.getTitle();
    }
    return null;
  }

  @Override
  protected MortarScope.Builder addServices(final MortarScope.Builder builder) {
    return builder;
  }

  /**
   * Keeps the category identifier and builds a fresh fragment for it on each createNewFragment
   * call, whatever screen identifier is passed.
   */
  public static class ServicesOverviewNavigationControllerDelegate
      implements NavigationControllerDelegate {

    private final String mModelIdentifier;

    public ServicesOverviewNavigationControllerDelegate(final String modelIdentifier) {
      mModelIdentifier = modelIdentifier;
    }

    @Override
    public Fragment createNewFragment(final String screenIdentifier) {
      return ServicesOverviewFragment.newInstance(mModelIdentifier);
    }

    /**
     * Nothing to prepare, since all input travels in the fragment arguments.
     */
    @Override
    public void onPrepareFragment(final String screenIdentifier, final Fragment fragment) {
    }
  }
}
