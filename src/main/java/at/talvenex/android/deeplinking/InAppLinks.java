package at.talvenex.android.deeplinking;

import android.net.Uri;

import at.talvenex.baseassistance.AssistanceInAppLinks;
import at.talvenex.subappwordbook.WordbookInAppLinks;

public class InAppLinks {
    public static final String sSchema = "talvenex";
    public static final String sHost = "app";

    public static final String sPathSettingsRoot = "/settings_root";
    public static final String sPathSettingsAccount = "/settings_account";
    public static final String sPathMyTalvenex = "/myoeamtc";
    public static final String sPathTalvenexSites = "/sites";
    public static final String sPathFuel = "/fuel";
    public static final String sPathFuelDetail = sPathFuel + "/detail";
    /**
     * These values are query parameter names, not paths. Nothing in this class reads or checks
     * them; callers use them to read the identifier from a matched link.
     */
    public static final String sPathFuelStationIdentifierQueryParam = "fuel_station_identifier";
    public static final String sPathTraffic = "/traffic";
    public static final String sPathTrafficDetail = sPathTraffic + "/detail";
    public static final String sPathTrafficIdentifierQueryParam = "traffic_event_identifier";
    public static final String sPathClubCard = "/clubcard";

    public static final String sWebSchema = "https";
    public static final String sWebHost = "www.motorclub.example";

    /**
     * Returns false for null. A relative Uri has a null scheme, and sSchema.equals(null) is false,
     * so it is rejected too. Matching uses String.equals, so case matters.
     */
    public static boolean isInAppUri(Uri uri) {
        if (uri == null) return false;

        return sSchema.equals(uri.getScheme()) && sHost.equals(uri.getHost());
    }

    /**
     * This is the https counterpart of isInAppUri. It is used only as the gate for
     * isWebLiveStatusUri.
     */
    public static boolean isWebInAppUri(Uri uri) {
        if (uri == null) return false;

        return sWebSchema.equals(uri.getScheme()) && sWebHost.equals(uri.getHost());
    }

    /**
     * This and the other local path checks need an exact path match. A trailing slash such as
     * /settings_root/ fails, while a query string does not affect getPath().
     */
    public static boolean isSettingsRootUri(Uri uri) {
        if (!isInAppUri(uri)) return false;

        if (sPathSettingsRoot.equals(uri.getPath())) {
            return true;
        }
        return false;
    }

    public static boolean isSettingsAccountUri(Uri uri) {
        if (!isInAppUri(uri)) return false;

        if (sPathSettingsAccount.equals(uri.getPath())) {
            return true;
        }
        return false;
    }

    public static boolean isMyTalvenexUri(Uri uri) {
        if (!isInAppUri(uri)) return false;

        if (sPathMyTalvenex.equals(uri.getPath())) {
            return true;
        }
        return false;
    }

    /**
     * The scheme and host are gated here, but the path rule belongs entirely to
     * AssistanceInAppLinks; the delegating methods below follow the same pattern.
     */
    public static boolean isSchutzbriefContactTalvenexUri(Uri uri) {
        if (!isInAppUri(uri)) return false;

        return at.talvenex.baseassistance.AssistanceInAppLinks.isRelativeSchutzbriefContactTalvenexPath(uri);
    }

    public static boolean isSchutzbriefServiceDescriptionUri(Uri uri) {
        if (!isInAppUri(uri)) return false;

        return at.talvenex.baseassistance.AssistanceInAppLinks.isRelativeSchutzbriefServiceDescriptionPath(uri);
    }

    public static boolean isSchutzbriefCostRefundUri(Uri uri) {
        if (!isInAppUri(uri)) return false;

        return at.talvenex.baseassistance.AssistanceInAppLinks.isRelativeSchutzbriefCostRefundPath(uri);
    }

    public static boolean isWordbookUri(Uri uri) {
        if (!isInAppUri(uri)) return false;

        if (WordbookInAppLinks.isWordbookPath(uri)) {
            return true;
        }
        return false;
    }

    public static boolean isNothilfeContactTalvenexUri(Uri uri) {
        if (!isInAppUri(uri)) return false;

        return AssistanceInAppLinks.isNothilfeContactTalvenexPath(uri);
    }

    public static boolean isNothilfeLiveStatusUri(Uri uri) {
        if (!isInAppUri(uri)) return false;

        return AssistanceInAppLinks.isNothilfeLiveStatusPath(uri);
    }

    /**
     * This is the only path check that uses the https web host rather than the talvenex scheme.
     */
    public static boolean isWebLiveStatusUri(Uri uri) {
        if (!isWebInAppUri(uri)) return false;

        return AssistanceInAppLinks.isLiveStatusPath(uri);
    }

    public static boolean isNothilfeInfoAndToolsUri(Uri uri) {
        if (!isInAppUri(uri)) return false;

        return AssistanceInAppLinks.isNothilfeInfoAndTools(uri);
    }

    public static boolean isNothilfeRootUri(Uri uri) {
        if (!isInAppUri(uri)) return false;

        return AssistanceInAppLinks.isNothilfeRootPath(uri);
    }

    public static boolean isStandorteRootUri(Uri uri) {
        if (!isInAppUri(uri)) return false;

        if (sPathTalvenexSites.equals(uri.getPath())) {
            return true;
        }
        return false;
    }

    public static boolean isTankenRootUri(Uri uri) {
        if (!isInAppUri(uri)) return false;

        if (sPathFuel.equals(uri.getPath())) {
            return true;
        }
        return false;
    }

    public static boolean isTankenDetailRootUri(Uri uri) {
        if (!isInAppUri(uri)) return false;

        if (sPathFuelDetail.equals(uri.getPath())) {
            return true;
        }
        return false;
    }

    /**
     * Only the detail path is checked. No method in this class tests the bare /traffic path.
     */
    public static boolean isTrafficDetailRootUri(Uri uri) {
        if (!isInAppUri(uri)) return false;

        if (sPathTrafficDetail.equals(uri.getPath())) {
            return true;
        }
        return false;
    }

    public static boolean isClubCardRootUri(Uri uri) {
        if (!isInAppUri(uri)) return false;

        if (sPathClubCard.equals(uri.getPath())) {
            return true;
        }
        return false;
    }
}
