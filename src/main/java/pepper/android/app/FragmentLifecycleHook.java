package pepper.android.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Gets the lifecycle callbacks of a {@link Fragment}, {@link ListFragment} or
 * {@link SupportMapFragment} it is registered with.
 */
public interface FragmentLifecycleHook {
    void onAttach(android.app.Activity activity);

    void onCreate(Bundle savedInstanceState);

    /**
     * Gets the view created so far (by the fragment or an earlier hook) and returns the view to
     * pass on; return the given view to leave it unchanged.
     */
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View view);

    void onActivityCreated(Bundle savedInstanceState);

    void onViewStateRestored(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroyView();

    void onDestroy();

    void onDetach();
}
