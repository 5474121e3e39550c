/*
 * Contract for routing an incoming link URI to a screen; returns whether it was handled.
 */
package at.talvenex.livestatusfeature.deeplinking;

import android.net.Uri;

public interface InstantDeepLinkingController {
    boolean handleIntentUriPath(Uri data);
}
