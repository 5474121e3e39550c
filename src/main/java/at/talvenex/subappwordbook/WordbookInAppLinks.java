/*
 * Recognizes in-app link URIs whose path is exactly /wordbook; a subpath or a trailing slash does
 * not match.
 */
package at.talvenex.subappwordbook;

import android.net.Uri;

public class WordbookInAppLinks {

    public static final String sPathWordbook = "/wordbook";

    public static boolean isWordbookPath(final Uri uri) {
        return sPathWordbook.equals(uri.getPath());
    }
}
