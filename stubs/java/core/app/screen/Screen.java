// Stand-in for the public transport SDK (not served by any registry): core.app.screen.Screen, a screen of the SDK.
package core.app.screen;

import androidx.fragment.app.Fragment;

public class Screen extends Fragment {
}
