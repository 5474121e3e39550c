/*
 * Implements the assistance analytics calls on top of AnalyticsHelperImpl, turning each UI
 * occurrence into either a trackPage call with a page name or a trackEventWithCategory call. Each
 * event call passes a category, an action, an optional label and a fixed value of 0. Most names
 * are string resources read through mContext on each call, while service-description names are
 * built from German category titles shortened by getShortnameForValue. Live status, cost refund,
 * contact and request assistance each reuse their page string as the event category. The class
 * keeps no fields of its own, and its methods need no call order.
 */
package at.talvenex.baseassistance.analytics;

import android.net.Uri;

import at.talvenex.android.analytics.AnalyticsHelperImpl;
import at.talvenex.baseassistance.R;

public class AssistanceAnalyticsHelperImpl extends AnalyticsHelperImpl implements AssistanceAnalyticsHelper {

	/**
	 * Uses the full German prefix, not the shortened one, so category "Ergänzende Hilfe" gives the
	 * page "Leistungsbeschreibung-Übersicht-Ergänzende Hilfe".
	 */
	@Override
	public void trackServiceOverviewScreen(String serviceCategory) {
		trackPage("Leistungsbeschreibung-Übersicht-" + serviceCategory);
	}

	/**
	 * The category equals the overview page name so the event groups with that page; the action
	 * resource is shared with trackServiceDescriptionContactTalvenexButton.
	 */
	@Override
	public void trackServiceOverviewContactTalvenexButton(String serviceCategory) {
		trackEventWithCategory("Leistungsbeschreibung-Übersicht-" + serviceCategory,
				mContext.getResources().getString(
						R.string.schutzbrief__services_overview_contact_talvenex_button_clicked_action), null, 0);
	}

	/**
	 * Builds the name from two shortnames and the raw service name: category "Ergänzende Hilfe"
	 * and service "X" give "LB-EH-X". An unknown category shortens to null, which string
	 * concatenation renders as "null", giving "LB-null-X".
	 */
	@Override
	public void trackServiceDescriptionScreen(String category, String name) {
		trackPage(getShortnameForValue("Leistungsbeschreibung") + "-" + getShortnameForValue(category) + "-" + name);
	}

	/**
	 * Builds the same category string as trackServiceDescriptionScreen, so the button event lines
	 * up with that page.
	 */
	@Override
	public void trackServiceDescriptionContactTalvenexButton(String category, String name) {
		trackEventWithCategory(getShortnameForValue("Leistungsbeschreibung") + "-" + getShortnameForValue(category) + "-"
				+ name,
				mContext.getResources().getString(
						R.string.schutzbrief__services_overview_contact_talvenex_button_clicked_action), null, 0);
	}

	/**
	 * The clicked link is passed unchanged as the label.
	 */
	@Override
	public void trackServiceDescriptionInAppLinkClicked(String category, String name, String link) {
		trackEventWithCategory(getShortnameForValue("Leistungsbeschreibung") + "-" + getShortnameForValue(category) + "-"
				+ name, mContext.getResources().getString(
				R.string.schutzbrief__service_description_in_app_link_clicked_action), link, 0);
	}

	/**
	 * The branches differ only in which page resource is tracked, so the visibility of the
	 * call-cause option shows up as two separate pages.
	 */
	@Override
	public void trackAssistanceRootScreen(boolean callCauseOptionVisible) {
		if (callCauseOptionVisible) {
			trackPage(mContext.getResources().getString(R.string.page_schutzbrief_assistance_root_call_causes));
		} else {
			trackPage(mContext.getResources().getString(R.string.page_schutzbrief_assistance_root_no_call_causes));
		}
	}

	/**
	 * The chosen call cause is the label; category and action are fixed resources.
	 */
	@Override
	public void trackAssistanceRootCallCauseClick(String callCause) {
		trackEventWithCategory(mContext.getResources().getString(R.string.schutzbrief__assistance_root_call_cause_button_clicked_category),
				mContext.getResources().getString(R.string.schutzbrief__assistance_root_call_cause_button_clicked_action),
				callCause, 0);
	}

	/**
	 * Maps the three German category titles and the word "Leistungsbeschreibung" to short codes by
	 * exact, case-sensitive match, and any other value returns null. A null argument makes the
	 * string switch throw NullPointerException.
	 */
	private String getShortnameForValue(String value) {
		switch (value) {
			case "Nach Fahrzeugausfall":
				return "NF";
			case "Nach Erkrankung & Verletzung":
				return "NEV";
			case "Ergänzende Hilfe":
				return "EH";
			case "Leistungsbeschreibung":
				return "LB";
			default:
				return null;
		}
	}
	@Override
	public void trackLiveStatusScreen() {
		trackPage(mContext.getResources().getString(R.string.page_schutzbrief_live_status));
	}

	/**
	 * Live-status events reuse the live-status page name as their category, so they group with
	 * that page.
	 */
	@Override
	public void trackPhoneIconClicked() {
		trackEventWithCategory(mContext.getResources().getString(R.string.page_schutzbrief_live_status),
				mContext.getResources().getString(R.string.schutzbrief__live_status_phone_menu_icon_clicked_action),
				null, 0);
	}

	/**
	 * uri.toString() is called directly, so a null uri throws NullPointerException here.
	 */
	@Override
	public void trackInAppLinkClicked(Uri uri) {
		trackEventWithCategory(mContext.getResources().getString(R.string.page_schutzbrief_live_status),
				mContext.getResources().getString(R.string.schutzbrief__live_status_in_app_link_clicked_action),
				uri.toString(), 0);
	}

	/**
	 * The boolean becomes one of two fixed German labels, "Stornierbar JA" or "Stornierbar NEIN".
	 */
	@Override
	public void trackCancelButtonClicked(boolean cancelable) {
		trackEventWithCategory(mContext.getResources().getString(R.string.page_schutzbrief_live_status),
				mContext.getResources().getString(R.string.schutzbrief__live_status_cancel_button_clicked_action),
				cancelable ? "Stornierbar JA" : "Stornierbar NEIN", 0);
	}

	/**
	 * Question and answer are joined with no separator: "Weiter?" and "Ja" give the label
	 * "Weiter?Ja". A null part is rendered as "null".
	 */
	@Override
	public void trackAnswerClicked(String questionText, String answer) {
		trackEventWithCategory(mContext.getResources().getString(R.string.page_schutzbrief_live_status),
				mContext.getResources().getString(R.string.schutzbrief__live_status_answer_clicked_action),
				questionText + answer, 0);
	}

	@Override
	public void trackSendMessage(String message) {
		trackEventWithCategory(mContext.getResources().getString(R.string.page_schutzbrief_live_status),
				mContext.getResources().getString(R.string.schutzbrief__live_status_send_message_action),
				message, 0);
	}

	/**
	 * The reason is inserted into a fixed German sentence through %s; a null reason is formatted
	 * as "null".
	 */
	@Override
	public void trackCancelReasonClicked(String cancelReasonText) {
		trackEventWithCategory(mContext.getResources().getString(R.string.page_schutzbrief_live_status),
				mContext.getResources().getString(R.string.schutzbrief__live_status_cancel_reason_clicked_action),
				String.format("Benutzer hat auf %s gedrückt", cancelReasonText), 0);
	}

	/**
	 * The suffix becomes the entire page name, so callers must pass the full name.
	 */
	@Override
	public void trackCostRefundScreen(String costRefundUrlSuffix) {
		trackPage(costRefundUrlSuffix);
	}

	/**
	 * Cost-refund events use the page_cost_refund string as their category.
	 */
	@Override
	public void trackRequestFormButtonClicked() {
		trackEventWithCategory(mContext.getResources().getString(R.string.page_cost_refund),
				mContext.getResources().getString(R.string.schutzbrief__cost_refund_request_form_button_clicked_action),
				null, 0);
	}

	@Override
	public void trackNavigateToSites() {
		trackEventWithCategory(mContext.getResources().getString(R.string.page_cost_refund),
				mContext.getResources().getString(R.string.schutzbrief__cost_refund_navigate_to_sites_clicked_action),
				null, 0);
	}

	/**
	 * The error text is sent unmodified as the label.
	 */
	@Override
	public void trackCostRefundRequestFailed(String errorText) {
		trackEventWithCategory(mContext.getResources().getString(R.string.page_cost_refund),
				mContext.getResources().getString(R.string.schutzbrief__cost_refund_request_failed_action),
				errorText, 0);
	}

	/**
	 * The formatted phone number text is sent as the label.
	 */
	@Override
	public void trackContactTalvenexCallButtonClicked(String formattedPhoneNumberText) {
		trackEventWithCategory(mContext.getResources().getString(R.string.page_schutzbrief_contact_talvenex),
				mContext.getResources().getString(
						R.string.schutzbrief__contact_talvenex_call_button_clicked_action),
				formattedPhoneNumberText, 0);
	}

	@Override
	public void trackContactTalvenexCallbackButtonClicked() {
		trackEventWithCategory(mContext.getResources().getString(R.string.page_schutzbrief_contact_talvenex),
				mContext.getResources().getString(
						R.string.schutzbrief__contact_talvenex_callback_button_clicked_action), null, 0);
	}

	/**
	 * The switch state is sent as "On" or "Off", a different label pair from the "Switch
	 * on"/"Switch off" used by the deaf-user switch.
	 */
	@Override
	public void trackContactTalvenexLocationSwitchButtonClicked(boolean isChecked) {
		trackEventWithCategory(mContext.getResources().getString(R.string.page_schutzbrief_contact_talvenex),
				mContext.getResources().getString(
						R.string.schutzbrief__contact_talvenex_location_switch_state_action),
				isChecked ? "On" : "Off", 0);
	}

	@Override
	public void trackContactTalvenexUserNavigatesToLocationSettings() {
		trackEventWithCategory(mContext.getResources().getString(R.string.page_schutzbrief_contact_talvenex),
				mContext.getResources().getString(
						R.string.schutzbrief__contact_talvenex_location_settings_action), null, 0);
	}

	@Override
	public void trackContactTalvenexCallRequestFailed(String text) {
		trackEventWithCategory(mContext.getResources().getString(R.string.page_schutzbrief_contact_talvenex),
				mContext.getResources().getString(R.string.schutzbrief__contact_talvenex_call_request_failed_action),
				text, 0);
	}

	@Override
	public void trackContactTalvenexCallbackRequestFailed(String text) {
		trackEventWithCategory(mContext.getResources().getString(R.string.page_schutzbrief_contact_talvenex),
				mContext.getResources().getString(R.string.schutzbrief__contact_talvenex_callback_request_failed_action),
				text, 0);
	}

	/**
	 * A registered vehicle gets the registered-car label resource; otherwise the new-car label is
	 * used.
	 */
	@Override
	public void trackContactTalvenexSelectedVehicle(boolean isRegistered) {
		trackEventWithCategory(mContext.getResources().getString(R.string.page_schutzbrief_contact_talvenex),
				mContext.getResources().getString(R.string.schutzbrief__selected_vehicle_action),
				isRegistered ? mContext.getResources().getString(R.string.schutzbrief__selected_vehicle_registered_car_label)
						: mContext.getResources().getString(R.string.schutzbrief__selected_vehicle_new_car_label), 0);
	}

	@Override
	public void trackRequestAssistanceScreen() {
		trackPage(mContext.getResources().getString(R.string.page_schutzbrief_request_assistance));
	}

	@Override
	public void trackAdditionalInformationScreen() {
		trackPage(mContext.getResources().getString(R.string.page_schutzbrief_additional_information));
	}

	@Override
	public void trackChooseVehicleScreen() {
		trackPage(mContext.getResources().getString(R.string.page_schutzbrief_choose_vehicle));
	}

	@Override
	public void trackUserAcceptsPositionClicked() {
		trackEventWithCategory(mContext.getResources().getString(R.string.page_schutzbrief_request_assistance),
				mContext.getResources().getString(
						R.string.schutzbrief__request_assistance_user_accepts_position_action),
				mContext.getResources().getString(
						R.string.schutzbrief__request_assistance_user_accepts_position_label), 0);
	}

	@Override
	public void trackLocateMeButtonClicked() {
		trackEventWithCategory(mContext.getResources().getString(R.string.page_schutzbrief_request_assistance),
				mContext.getResources().getString(
						R.string.schutzbrief__request_assistance_locate_me_button_clicked_action),
				mContext.getResources().getString(
						R.string.schutzbrief__request_assistance_locate_me_button_clicked_label), 0);
	}

	/**
	 * Satellite and normal map modes share one action resource and differ only in their label.
	 */
	@Override
	public void trackMapModeSatellite() {
		trackEventWithCategory(mContext.getResources().getString(R.string.page_schutzbrief_request_assistance),
				mContext.getResources().getString(
						R.string.schutzbrief__map_mode_action),
				mContext.getResources().getString(
						R.string.schutzbrief__map_mode_satellite_label), 0);
	}

	@Override
	public void trackMapModeNormal() {
		trackEventWithCategory(mContext.getResources().getString(R.string.page_schutzbrief_request_assistance),
				mContext.getResources().getString(
						R.string.schutzbrief__map_mode_action),
				mContext.getResources().getString(
						R.string.schutzbrief__map_mode_normal_label), 0);
	}

	/**
	 * Logged under the request-assistance category rather than the additional-information page
	 * string, with the labels "Switch on" and "Switch off".
	 */
	@Override
	public void trackAdditionalInformationDeafUserSwitch(boolean isEnabled) {
		trackEventWithCategory(mContext.getResources().getString(R.string.page_schutzbrief_request_assistance),
				mContext.getResources().getString(
						R.string.schutzbrief__additional_information_deaf_user_action),
				isEnabled ? "Switch on" : "Switch off", 0);
	}

	@Override
	public void trackRequestAssistanceSelectedVehicle(boolean isRegistered) {
		// Uses the same action and labels as trackContactTalvenexSelectedVehicle, but under the
		// request-assistance category.
		trackEventWithCategory(mContext.getResources().getString(R.string.page_schutzbrief_request_assistance),
				mContext.getResources().getString(R.string.schutzbrief__selected_vehicle_action),
				isRegistered ? mContext.getResources().getString(R.string.schutzbrief__selected_vehicle_registered_car_label)
						: mContext.getResources().getString(R.string.schutzbrief__selected_vehicle_new_car_label), 0);
	}

	/**
	 * The address-search resource fills the action argument, and no label is sent.
	 */
	@Override
	public void trackUserClickedAddressSearch() {
		trackEventWithCategory(mContext.getResources().getString(R.string.page_schutzbrief_request_assistance),
				mContext.getResources().getString(
						R.string.schutzbrief__request_assistance_address_search_clicked_label),
				null, 0);
	}

	@Override
	public void trackRequestAssistanceRequestClicked() {
		trackEventWithCategory(mContext.getResources().getString(R.string.page_schutzbrief_request_assistance),
				mContext.getResources().getString(
						R.string.schutzbrief__request_assistance_request_assistance_button_clicked_action),
				mContext.getResources().getString(
						R.string.schutzbrief__request_assistance_request_assistance_button_clicked_label), 0);
	}

	@Override
	public void trackRequestAssistanceRequestFailed(String errorMessage) {
		trackEventWithCategory(mContext.getResources().getString(R.string.page_schutzbrief_request_assistance),
				mContext.getResources().getString(
						R.string.schutzbrief__request_assistance_request_assistance_request_failed_action),
				errorMessage, 0);
	}

	/**
	 * Shares its action resource with trackRequestAssistanceRequestClicked and
	 * trackRequestAssistanceFailureBecauseOfCKNROrZipCode, and only the label tells these three
	 * events apart, so changing that resource changes all three.
	 */
	@Override
	public void trackRequestAssistanceWithUserState(boolean isAuthenticated) {
		trackEventWithCategory(mContext.getResources().getString(R.string.page_schutzbrief_request_assistance),
				mContext.getResources().getString(
						R.string.schutzbrief__request_assistance_request_assistance_button_clicked_action),
				isAuthenticated ? mContext.getResources().getString(R.string.schutzbrief__request_assistance_with_user_state_logged_in_label)
						: mContext.getResources().getString(R.string.schutzbrief__request_assistance_with_user_state_not_logged_in_label), 0);
	}

	/**
	 * The failure reason is carried by a fixed label resource, not by an error text argument.
	 */
	@Override
	public void trackRequestAssistanceFailureBecauseOfCKNROrZipCode() {
		trackEventWithCategory(mContext.getResources().getString(R.string.page_schutzbrief_request_assistance),
				mContext.getResources().getString(
						R.string.schutzbrief__request_assistance_request_assistance_button_clicked_action),
				mContext.getResources().getString(
						R.string.schutzbrief__request_assistance_failed_due_to_missing_cknr_or_zipcode_label), 0);
	}
}
