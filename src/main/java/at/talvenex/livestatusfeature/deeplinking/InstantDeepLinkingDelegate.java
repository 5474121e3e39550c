/*
 * One deep-link route: the path it matches and the action showing its screen.
 */
package at.talvenex.livestatusfeature.deeplinking;

import android.net.Uri;

public interface InstantDeepLinkingDelegate {

    String getPath();

    boolean showContentFragment(Uri uri);

}
