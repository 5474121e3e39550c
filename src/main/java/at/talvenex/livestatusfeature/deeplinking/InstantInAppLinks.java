/*
 * Defines the scheme, host and path constants for instant-app links and classifies URIs against
 * them.
 */
package at.talvenex.livestatusfeature.deeplinking;

import android.net.Uri;

/**
 * Class containing Android Instant specific InAppLinks
 */
public class InstantInAppLinks {

    public static final String sSchema = "talvenex";
    public static final String sHost = "app";

    public static final String sInstantSchema = "https";
    public static final String sInstantHost = "www.autoclub.example";
    public static final String sPathSchutzbrief = "/schutzbrief";
    public static final String sPathServicesOverviewFragment = sPathSchutzbrief + "/services_overview";
    public static final String sPathWordbook = "/wordbook";
    public static final String sPathAssistanceRootFragment = "/nothilfe/infoandtools";
    public static final String sPathLiveStatusFragment = "/livestatus";

    public static boolean isInstantInAppUri(Uri uri) {
        if (uri == null) {
            return false;
        }

        // Scheme and host must both match exactly; String.equals tolerates a null scheme or host
        // from the Uri and just yields false.
        if (InstantInAppLinks.sInstantSchema.equals(uri.getScheme()) && InstantInAppLinks.sInstantHost.equals(uri.getHost())) {
            return true;
        }

        return false;
    }

    public static boolean isInstallAppUri(Uri uri) {
        if (!isInstantInAppUri(uri)) {
            return false;
        }

        // Three paths must match exactly, while live status only needs the prefix: path
        // /livestatus/123 on the https instant host gives true, /wordbook/123 gives false.
        return sPathWordbook.equals(uri.getPath()) || sPathAssistanceRootFragment.equals(uri.getPath())
                || sPathServicesOverviewFragment.equals(uri.getPath())
                || (uri.getPath() != null && uri.getPath().startsWith(sPathLiveStatusFragment));
    }
}
