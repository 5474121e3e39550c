package at.talvenex.android.deeplinking;

import android.net.Uri;

/**
 * Controller responsible for receiving a deeplink and performing according actions.
 */
public interface DeepLinkingController {

	/**
	 * Handles the path of a deep linking uri.
	 * 
	 * @param uri the uri
	 * @return whether the uri was handled
	 */
	boolean handleIntentUriPath(Uri uri);

}
