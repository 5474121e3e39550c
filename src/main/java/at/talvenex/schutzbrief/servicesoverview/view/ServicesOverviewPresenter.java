/*
 * Connects the services overview view with its model. The constructor builds a
 * ServicesOverviewModel for the category id and turns on the disclaimer for one fixed category.
 * onEnterScope injects the navigation controller and focus navigator and fetches the analytics
 * helper; onLoad then hands the navigator and the model to the view. The action methods push new
 * screens through the navigation controller: a service description, the contact screen or the
 * emergency numbers.
 */
package at.talvenex.schutzbrief.servicesoverview.view;

import android.os.Bundle;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseassistance.accessibility.AssistanceAccessibilityFocusNavigator;
import at.talvenex.baseassistance.analytics.AssistanceAnalyticsHelper;
import at.talvenex.baseassistance.analytics.AssistanceAnalyticsHelperImpl;
import at.talvenex.baseassistance.backend.assistance.AssistanceEngine;
import at.talvenex.baseassistance.backend.schutzbrief.models.ServiceCategory;
import at.talvenex.baseassistance.contactoeamtc.ContactTalvenexFragment;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.schutzbrief.SchutzbriefSubApp;
import at.talvenex.schutzbrief.servicedescription.ServiceDescriptionFragment;
import at.talvenex.schutzbrief.servicesoverview.model.ServicesOverviewModel;
import at.talvenex.subappemergencynumbers.EmergencyNumberFragment;

import javax.inject.Inject;

import mortar.MortarScope;
import mortar.ViewPresenter;

public class ServicesOverviewPresenter extends ViewPresenter<ServicesOverviewView> {

  /**
   * Only the category with exactly this id gets the disclaimer, compared with equals.
   */
  private static final String sDisclaimerServiceCategoryId = "002_nach_erkrankung_und_verletzung";

  private final ServicesOverviewModel mModel;
  @Inject SharedNavigationController mNavigationController;
  @Inject AssistanceAccessibilityFocusNavigator assistanceAccessibilityFocusNavigator;
  private AssistanceAnalyticsHelper mAnalyticsHelper;

  /**
   * The null check must come first because getId is called on the category; with no category the
   * disclaimer stays off.
   */
  public ServicesOverviewPresenter(final String modelIdentifier) {
    mModel = new ServicesOverviewModel(modelIdentifier);
    if (mModel.getServiceCategory() != null && mModel.getServiceCategory().getId()
        .equals(sDisclaimerServiceCategoryId)) {
      mModel.setHasDisclaimer(true);
    }
  }

  @Override protected void onSave(final Bundle outState) {
    super.onSave(outState);
  }

  /**
   * Acts only when a view is attached; the navigator it passes comes from injection in
   * onEnterScope.
   */
  @Override protected void onLoad(final Bundle savedInstanceState) {
    super.onLoad(savedInstanceState);

    if (getView() != null) {
      getView().setAssistanceAccessibilityFocusNavigator(assistanceAccessibilityFocusNavigator);
      getView().setModel(mModel);
    }
  }

  /**
   * Injection happens here, not in the constructor, so the navigation controller and focus
   * navigator are usable only once the presenter has entered a scope.
   */
  @Override protected void onEnterScope(final MortarScope scope) {
    super.onEnterScope(scope);
    SchutzbriefSubApp.getComponent().inject(this);
    mAnalyticsHelper = (AssistanceAnalyticsHelper) AnalyticsManager.getInstance()
        .getAnalyticsHelper(AssistanceAnalyticsHelperImpl.class);
  }

  @Override public void dropView(final ServicesOverviewView view) {
    super.dropView(view);
  }

  public String getTitle() {
    if (mModel != null) {
      return mModel.getTitle();
    }
    return null;
  }

  public void focusInitialView() {
    if (getView() != null) {
      getView().focusInitialView();
    }
  }

  /**
   * Opens the description screen for the clicked service id, sliding in from the right.
   */
  public void onCellItemClick(final String identifier) {
    mNavigationController.setContentFragment(
        new ContentFragmentInfoImpl("sServiceDescriptionFragmentTag",
            new ServiceDescriptionFragment.ServiceDescriptionNavigationControllerDelegate(
                identifier), true,
            SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight));
  }

  /**
   * Opens the contact screen with a slide-up animation; the tap is logged with the category name
   * only when a category exists.
   */
  public void contactTalvenex() {
    ServiceCategory serviceCategory = mModel.getServiceCategory();
    String serviceType =
        serviceCategory != null ? serviceCategory.getServiceType() : "Schutzbrief";
    // Contact mode is ACTIVE_INCIDENT when a status token exists and NO_INCIDENT otherwise. The
    // service type falls back to "Schutzbrief" when there is no category.
    int contactMode = AssistanceEngine.getInstance().getStatusToken() != null ? ContactTalvenexFragment.ACTIVE_INCIDENT
        : ContactTalvenexFragment.NO_INCIDENT;
    mNavigationController.setContentFragment(
        new ContentFragmentInfoImpl("sAssistanceCallCallbackFragment",
            new ContactTalvenexFragment.ContactTalvenexFragmentNavigationControllerDelegate(contactMode, serviceType), true,
            SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideUp));
    if (serviceCategory != null)
      mAnalyticsHelper.trackServiceOverviewContactTalvenexButton(serviceCategory.getName());
  }

  /**
   * Opens the emergency numbers screen and takes no input from the model.
   */
  public void openEmergencyNumberFragment() {
    mNavigationController.setContentFragment(
        new ContentFragmentInfoImpl("sEmergencyNumberFragmentTag",
            new EmergencyNumberFragment.EmergencyNumberFragmentNavigationControllerDelegate(), true,
            SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight));
  }
}
