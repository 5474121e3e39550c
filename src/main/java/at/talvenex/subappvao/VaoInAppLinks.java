package at.talvenex.subappvao;

import android.net.Uri;

/**
 * Inner App deeplinks for the VAO SubApp
 */
public class VaoInAppLinks {

    public static final String VAO_URI_PATH = "/subappvao";


    /**
     * Only the exact path matches. Scheme and host are ignored, and "/subappvao/" does not match.
     */
    public static boolean isVaoRootUri(Uri uri) {
        return VAO_URI_PATH.equals(uri.getPath());
    }

}
