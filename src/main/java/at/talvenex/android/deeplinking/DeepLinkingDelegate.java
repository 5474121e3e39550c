/*
 * One deep-link handler: the path prefix it claims and its display action.
 */
package at.talvenex.android.deeplinking;

import android.net.Uri;

public interface DeepLinkingDelegate {

    String getPath();

    boolean showContentFragment(Uri pUriFromIntent);
}
