/*
 * Ties the additional-info view to the assistance request that AssistanceEngine holds under the id
 * given at construction. onLoad reads that request, builds a view model from it and hands the
 * model to the view if one is attached. Edits from the view then update both the model and the
 * request data. Empty strings are stored as null, and the switch is stored as contact option 1 or
 * 0. The setters use mModel and mAssistanceRequestData, so onLoad must have run before the view
 * sends any edit.
 */
package at.talvenex.subappassistance.request.view;

import android.os.Bundle;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseassistance.analytics.AssistanceAnalyticsHelper;
import at.talvenex.baseassistance.analytics.AssistanceAnalyticsHelperImpl;
import at.talvenex.baseassistance.backend.assistance.AssistanceEngine;
import at.talvenex.baseassistance.backend.models.request_assistance.AssistanceRequestData;
import at.talvenex.subappassistance.request.model.AdditionalInformationViewModel;

import mortar.MortarScope;
import mortar.ViewPresenter;

public class AssistanceAdditionalInfoViewPresenter extends ViewPresenter<AssistanceAdditionalInfoView> {
    private AdditionalInformationViewModel mModel;
    private AssistanceRequestData mAssistanceRequestData;
    private int mRequestId;
    private AssistanceAnalyticsHelper mAnalyticsHelper;

    public AssistanceAdditionalInfoViewPresenter(int requestId) {
        mRequestId = requestId;
    }

    @Override
    protected void onEnterScope(MortarScope scope) {
        super.onEnterScope(scope);
        // Fetched when entering the scope; it is used only when the email switch changes.
        mAnalyticsHelper = (AssistanceAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(AssistanceAnalyticsHelperImpl.class);
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);
        // The order matters: the model is built from the request data, and the view can only be
        // fed once the model exists.
        getAssistanceCallRequestData();
        updateModel();
        updateViewAccordingToModel();
    }

    private void getAssistanceCallRequestData() {
        mAssistanceRequestData = AssistanceEngine.getInstance().getAssistanceRequest(mRequestId);
    }

    private void updateViewAccordingToModel() {
        if (getView() == null) {
            return;
        }

        // Loading the model into the view echoes the texts back through setBreakdownInformation
        // and setLocationInformation.
        getView().setModel(mModel);
    }

    private void updateModel() {
        mModel = new AdditionalInformationViewModel();

        if (mAssistanceRequestData.causeComment != null) {
            mModel.setBreakdownInformation(mAssistanceRequestData.causeComment);
        }

        if (mAssistanceRequestData.posComment != null) {
            mModel.setLocationInformation(mAssistanceRequestData.posComment);
        }

        // A null option leaves the model's default of false. The value 1 means email contact; any
        // other value, for example 0 or 2, turns the switch off.
        if (mAssistanceRequestData.contactOptionIndex == null) {
            return;
        }

        if (mAssistanceRequestData.contactOptionIndex == 1) {
            mModel.setContactDeafUserByEmail(true);
        } else {
            mModel.setContactDeafUserByEmail(false);
        }
    }

    public void setBreakdownInformation(String breakdownInformation) {
        // Clearing the field turns "" into null, so causeComment becomes null rather than an empty
        // string, the same as a request that never had a comment.
        if (breakdownInformation != null && breakdownInformation.length() <= 0) {
            breakdownInformation = null;
        }

        mModel.setBreakdownInformation(breakdownInformation);
        mAssistanceRequestData.causeComment = breakdownInformation;
    }

    public void setLocationInformation(String locationInformation) {
        if (locationInformation != null && locationInformation.length() <= 0) {
            locationInformation = null;
        }

        mModel.setLocationInformation(locationInformation);
        mAssistanceRequestData.posComment = locationInformation;
    }

    public void setContactDeafUserByEmail(boolean contactDeafUserByEmail) {
        mModel.setContactDeafUserByEmail(contactDeafUserByEmail);

        // This mirrors updateModel: true is stored as 1 and false as 0, so a later load shows the
        // same switch state.
        if (contactDeafUserByEmail) {
            mAssistanceRequestData.contactOptionIndex = 1;
        } else {
            mAssistanceRequestData.contactOptionIndex = 0;
        }

        // Tracked on every call, including the ones that setModel triggers through setChecked.
        mAnalyticsHelper.trackAdditionalInformationDeafUserSwitch(contactDeafUserByEmail);
    }
}
