/*
 * Holds the path and query-parameter names for in-app links into the assistance screens, and tests
 * a Uri's path against them. Most checks need an exact path match. The service-description and
 * live-status checks accept any path that begins with the constant.
 */
package at.talvenex.baseassistance;

import android.net.Uri;

public class AssistanceInAppLinks
{
	public static final String sPathSchutzbrief = "/schutzbrief";
	public static final String sPathSchutzbriefContactTalvenex = "/schutzbrief/contact";
	public static final String sPathSchutzbriefServiceDescription = "/schutzbrief/service_description";
	public static final String sPathSchutzbriefCostRefund = "/schutzbrief/costs_refund";
	public static final String sPathNothilfeContactTalvenex = "/nothilfe/contact_talvenex";
	/**
	 * These two and the two below are query parameter names, not paths. None of the matchers in
	 * this class look at the query.
	 */
	public static final String sContactTalvenexPhoneNumberConfigQueryParam = "requested_service";
	public static final String sContactTalvenexIncidentStateQueryParam = "incident_state";

	public static final String sNothilfeContactTalvenexContextTypeQueryParam = "context_type";
	public static final String sNothilfeContactTalvenexCallbackQueryParam = "callback";

	public static final String sUriPathNothilfeLiveStatus = "/nothilfe/livestatus";
	public static final String sUriPathNothilfeInfoAndTools = "/nothilfe/infoandtools";
	public static final String sUriPathLivestatus = "/livestatus";

	public static final String sUriPathNothilfe = "/nothilfe";


	public static boolean isRelativeSchutzbriefContactTalvenexPath(Uri uri)
	{
		// Calling equals on the constant returns false, not an exception, when getPath() is null.
		return sPathSchutzbriefContactTalvenex.equals(uri.getPath());
	}

	public static boolean isRelativeSchutzbriefServiceDescriptionPath(Uri uri)
	{
		// Prefix match, so "/schutzbrief/service_description/x" also returns true. Unlike the
		// equals checks, this one needs a non-null path.
		return uri.getPath().startsWith(sPathSchutzbriefServiceDescription);
	}

	public static boolean isRelativeSchutzbriefCostRefundPath(Uri uri)
	{
		return sPathSchutzbriefCostRefund.equals(uri.getPath());
	}

	public static boolean isNothilfeContactTalvenexPath(Uri uri)
	{
		return sPathNothilfeContactTalvenex.equals(uri.getPath());
	}

	public static boolean isNothilfeLiveStatusPath(Uri uri)
	{
		return sUriPathNothilfeLiveStatus.equals(uri.getPath());
	}

	public static boolean isLiveStatusPath(Uri uri)
	{
		// Prefix match on "/livestatus". "/livestatus/abc" returns true, but
		// "/nothilfe/livestatus" returns false because it begins with "/nothilfe".
		if (uri.getPath().startsWith(sUriPathLivestatus))
		{
			return true;
		}
		return false;
	}

	public static boolean isNothilfeRootPath(Uri uri)
	{
		return sUriPathNothilfe.equals(uri.getPath());
	}

	public static boolean isNothilfeInfoAndTools(Uri uri)
	{
		if (sUriPathNothilfeInfoAndTools.equals(uri.getPath()))
		{
			return true;
		}
		return false;
	}
}
