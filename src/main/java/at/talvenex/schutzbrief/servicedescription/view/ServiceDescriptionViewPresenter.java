/*
 * Loads a service description by id from the ServicesEngine singleton and turns its content
 * entries into list sections for ServiceDescriptionView. The Mortar lifecycle drives it:
 * onEnterScope fills the injected navigation controller and accessibility navigator and fetches
 * the analytics helper, and onLoad then builds the view model and hands it and the navigator to
 * the attached view. The navigation methods open the terms screen or the contact screen through
 * the shared navigation controller, and the contact action also records an analytics event. A
 * dialog method picks a terms-update message by comparing the current year with a given year.
 */
package at.talvenex.schutzbrief.servicedescription.view;

import android.os.Bundle;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseassistance.accessibility.AssistanceAccessibilityFocusNavigator;
import at.talvenex.baseassistance.analytics.AssistanceAnalyticsHelper;
import at.talvenex.baseassistance.analytics.AssistanceAnalyticsHelperImpl;
import at.talvenex.baseassistance.backend.assistance.AssistanceEngine;
import at.talvenex.baseassistance.backend.schutzbrief.engines.ServicesEngine;
import at.talvenex.baseassistance.backend.schutzbrief.models.ServiceCategory;
import at.talvenex.baseassistance.backend.schutzbrief.models.ServiceContent;
import at.talvenex.baseassistance.backend.schutzbrief.models.ServiceDescription;
import at.talvenex.baseassistance.contactoeamtc.ContactTalvenexFragment;
import at.talvenex.baseshared.dialog.SimpleDialogFragment;
import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.baseshared.listsectionframework.model.ListDefaultCell;
import at.talvenex.baseshared.listsectionframework.model.Section;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.schutzbrief.R;
import at.talvenex.schutzbrief.SchutzbriefSubApp;
import at.talvenex.schutzbrief.servicedescription.TermsOfServicesFragment;
import at.talvenex.schutzbrief.servicedescription.model.ServiceDescriptionModel;
import at.talvenex.shared.listsectionframework.model.DefaultSection;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import mortar.MortarScope;
import mortar.ViewPresenter;

public class ServiceDescriptionViewPresenter extends ViewPresenter<ServiceDescriptionView> {
    private static final String TERMS_OF_SERVICES_UPDATE_DIALOG_TAG = "TERMS_OF_SERVICES_UPDATE_DIALOG_TAG";
    /**
     * The backing domain object, null when the engine finds nothing for the id;
     * createServiceDescriptionModel and getTitle both handle that case.
     */
    private ServiceDescription mModel;
    /**
     * Set in onEnterScope and used only by contactTalvenex to record the button tap.
     */
    private AssistanceAnalyticsHelper mAnalyticsHelper;

    @Inject
    AssistanceAccessibilityFocusNavigator assistanceAccessibilityFocusNavigator;
    @Inject
    SharedNavigationController mNavigationController;

    /**
     * Resolves the model up front; no view is attached yet, so onLoad builds and pushes the view
     * model later.
     */
    public ServiceDescriptionViewPresenter(String serviceDescriptionId) {
        super();
        mModel = ServicesEngine.getInstance().getServiceDescription(serviceDescriptionId);
    }

    /**
     * Swaps the backing description. If a view is already attached it is rebuilt at once;
     * otherwise the next onLoad picks up the new model.
     */
    public void setModelIdentifier(String modelIdentifier) {
        mModel = ServicesEngine.getInstance().getServiceDescription(modelIdentifier);

        if (getView() != null) {
            ServiceDescriptionModel model = createServiceDescriptionModel();
            getView().setModel(model);
        }
    }

    /**
     * Each content entry becomes one section holding a single cell, and both are keyed by the
     * entry's index as a string. For example, two entries give sections "0" and "1", each with one
     * cell of the same id carrying that entry's body under its heading. Returns null when there is
     * no model or no content list, and the view then receives null.
     */
    private ServiceDescriptionModel createServiceDescriptionModel() {
        if (mModel == null || mModel.getServiceDescriptionContent() == null) {
            return null;
        }

        String id = mModel.getServiceDescriptionId();
        String name = mModel.getServiceDescriptionName();
        String image = mModel.getServiceDescriptionImage();

        List<Section> sections = new ArrayList<>();
        for (int i = 0; i < mModel.getServiceDescriptionContent().size(); i++) {
            ServiceContent serviceContent = mModel.getServiceDescriptionContent().get(i);

            // A one-entry map per section means each section shows exactly one body text under its
            // heading.
            ListDefaultCell cell = new ListDefaultCell(String.valueOf(i), serviceContent.getBody());
            HashMap<String, ListCell> cells = new HashMap<>();
            cells.put(cell.getId(), cell);
            DefaultSection section = new DefaultSection(String.valueOf(i), serviceContent.getHeading(), cells);
            sections.add(section);
        }

        return new ServiceDescriptionModel(id, name, image, sections);
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);

        if (getView() != null) {
            ServiceDescriptionModel model = createServiceDescriptionModel();
            getView().setModel(model);
            // The navigator was injected in onEnterScope, which runs before onLoad, so it is set
            // by this point.
            getView().setAssistanceAccessibilityFocusNavigator(assistanceAccessibilityFocusNavigator);
        }
    }

    @Override
    public void dropView(ServiceDescriptionView view) {
        super.dropView(view);
    }

    @Override
    protected void onEnterScope(MortarScope scope) {
        super.onEnterScope(scope);

        // Fills both @Inject fields; the navigation methods and onLoad rely on this having run.
        SchutzbriefSubApp.getComponent().inject(this);

        // The manager looks helpers up by implementation class, so the result is cast to the
        // assistance helper interface.
        mAnalyticsHelper = (AssistanceAnalyticsHelper) AnalyticsManager.getInstance()
                .getAnalyticsHelper(AssistanceAnalyticsHelperImpl.class);
    }

    @Override
    protected void onSave(Bundle outState) {
        super.onSave(outState);
    }

    // ================================================
    // Navigation
    // ================================================
    public void openTermsAndConditions() {
        // Opens the terms screen as new content, sliding in from the right.
        mNavigationController.setContentFragment(new ContentFragmentInfoImpl(TermsOfServicesFragment.sTermsOfServicesFragmentTag,
                new TermsOfServicesFragment.ServiceDescriptionNavigationControllerDeletgate(), true,
                SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight));
    }

    public void contactTalvenex() {
        // NO_INCIDENT is the default passed to the contact screen, and ACTIVE_INCIDENT replaces it
        // when a status token exists.
        int type = ContactTalvenexFragment.NO_INCIDENT;

        // Forwarded to the contact screen together with the incident type.
        String serviceType = mModel.getServiceType();

        // a status token means an ongoing assistance case
        if (AssistanceEngine.getInstance().getStatusToken() != null) {
            type = ContactTalvenexFragment.ACTIVE_INCIDENT;
        }

        // The contact screen slides up from the bottom, unlike the terms screen.
        mNavigationController.setContentFragment(new ContentFragmentInfoImpl("sAssistanceCallCallbackFragment",
                new ContactTalvenexFragment.ContactTalvenexFragmentNavigationControllerDelegate(type, serviceType), true,
                SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideUp));

        // The category is looked up from the description id only so that its name can go into the
        // analytics event with the description name.
        ServiceCategory serviceCategory =
                ServicesEngine.getInstance().getServiceCategoryFromServiceDescription(mModel.getServiceDescriptionId());
        mAnalyticsHelper.trackServiceDescriptionContactTalvenexButton(serviceCategory.getName(), mModel.getServiceDescriptionName());
    }

    // ================================================
    // Accessibility convenience methods
    // ================================================
    /**
     * Puts accessibility focus on the initial view
     */
    public void focusInitialView() {
        if (getView() != null) {
            getView().focusInitialView();
        }
    }

    public String getTitle() {
        if (mModel != null) {
            return mModel.getServiceDescriptionName();
        }

        return null;
    }

    /**
     * Shows the "not updated" message when the current year is later than the given year, and the
     * "updated" message when it is equal or earlier. For example, a current year one past the
     * given year takes the first branch. The argument must be numeric, or parseInt throws
     * NumberFormatException, and a view must be attached, since its resources supply the text.
     */
    public void showTermsAndServicesUpdateDialog(String servicesUpdateDateYear) {
        String message;
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int servicesYear = Integer.parseInt(servicesUpdateDateYear);

        if (year > servicesYear) {
            message = getView().getResources()
                    .getString(R.string.schutzbrief__service_details_terms_and_conditions_not_updated_dialog_message);
        } else {
            message =
                    getView().getResources().getString(R.string.schutzbrief__service_details_terms_and_conditions_updated_dialog_message);
        }

        showDialogWithMessage(message);
    }

    private void showDialogWithMessage(String message) {
        // No title, only the message; being non-cancelable, it cannot be dismissed by back press
        // or by touching outside.
        SimpleDialogFragment simpleDialogFragment = SimpleDialogFragment.newInstance(null, message);
        simpleDialogFragment.setCancelable(false);
        // The fixed tag identifies this dialog in the navigation controller's dialog handling.
        mNavigationController.showDialogFragment(simpleDialogFragment, TERMS_OF_SERVICES_UPDATE_DIALOG_TAG);
    }
}
