package at.talvenex.fusion.navigation.deeplink

import android.net.Uri
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager

/**
 * This interface makes the navigation to a feature based on a deep link.
 */
public interface FusionDeepLinkHandler {

    /**
     * Handles the given deep link uri and shows the appropriate feature screen.
     *
     * @param uri The [Uri] to handle.
     * @param container The [ViewGroup] in which the feature to which the [uri] navigates is displayed.
     * @param fragmentManager The [FragmentManager] to use for the navigation.
     */
    public fun handleUri(uri: Uri, container: ViewGroup, fragmentManager: FragmentManager): Boolean
}
