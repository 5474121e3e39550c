/*
 * Declares the analytics calls made by the assistance screens. It covers page views for the
 * service overview and description, assistance root, live status, cost refund, contact and
 * request-assistance screens, and events for clicks, switches and failed requests on those
 * screens. Each method takes only the values that vary per occurrence, and the implementation in
 * this package supplies the fixed page, action and label names.
 */
package at.talvenex.baseassistance.analytics;

import android.net.Uri;

public interface AssistanceAnalyticsHelper {

	void trackServiceOverviewScreen(String serviceCategory);

	void trackServiceOverviewContactTalvenexButton(String serviceCategory);

	/**
	 * The category should be one of the German category titles the implementation knows; any other
	 * title is shortened to null there.
	 */
	void trackServiceDescriptionScreen(String category, String service);

	void trackServiceDescriptionContactTalvenexButton(String category, String service);

	void trackServiceDescriptionInAppLinkClicked(String category, String service, String link);

	/**
	 * The flag picks one of two separate page names; it is not sent as a label.
	 */
	void trackAssistanceRootScreen(boolean callCauseOptionVisible);

	void trackAssistanceRootCallCauseClick(String callCause);

	void trackLiveStatusScreen();

	void trackPhoneIconClicked();

	void trackInAppLinkClicked(Uri uri);

	void trackCancelButtonClicked(boolean cancelable);

	void trackAnswerClicked(String questionText, String answer);

	void trackSendMessage(String message);

	void trackCancelReasonClicked(String cancelReasonText);

	/**
	 * The argument is used as the whole page name, with no prefix added.
	 */
	void trackCostRefundScreen(String costRefundUrlSuffix);

	void trackRequestFormButtonClicked();

	void trackNavigateToSites();
	
	void trackCostRefundRequestFailed(String errorText);

	void trackContactTalvenexCallButtonClicked(String formattedPhoneNumberText);

	void trackContactTalvenexCallbackButtonClicked();

	void trackContactTalvenexLocationSwitchButtonClicked(boolean isChecked);

	void trackContactTalvenexUserNavigatesToLocationSettings();
	
	void trackContactTalvenexCallRequestFailed(String text);
	
	void trackContactTalvenexCallbackRequestFailed(String text);
	
	void trackContactTalvenexSelectedVehicle(boolean isRegistered);

	void trackRequestAssistanceScreen();

	void trackAdditionalInformationScreen();

	void trackChooseVehicleScreen();

    void trackUserAcceptsPositionClicked();

    void trackLocateMeButtonClicked();

    void trackMapModeSatellite();

    void trackMapModeNormal();

    void trackAdditionalInformationDeafUserSwitch(boolean isEnabled);

    void trackRequestAssistanceSelectedVehicle(boolean isRegistered);

    void trackUserClickedAddressSearch();

    void trackRequestAssistanceRequestClicked();

    void trackRequestAssistanceRequestFailed(String errorMessage);

    void trackRequestAssistanceWithUserState(boolean isAuthenticated);

    /**
     * Takes no argument because the failure reason is sent as a preset label.
     */
    void trackRequestAssistanceFailureBecauseOfCKNROrZipCode();

}
