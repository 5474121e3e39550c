/*
 * Provides a FragmentLifecycleHook whose callbacks all do nothing, so a hook can extend it and
 * override only the callbacks it needs; AbstractModule returns it by default.
 */
package pepper.android.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class NoopFragmentLifecycleHook implements FragmentLifecycleHook {
    @Override
    public void onAttach(android.app.Activity activity) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    /**
     * Hands back the view it was given, so in the fragment's view chain this hook leaves the view
     * unchanged.
     */
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View view) {
		return view;
	}	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {}

    @Override
	public void onViewStateRestored(Bundle savedInstanceState) {}

    @Override
	public void onStart() {}

    @Override
	public void onResume() {}

    @Override
	public void onPause() {}

    @Override
	public void onStop() {}

    @Override
	public void onDestroyView() {}

    @Override
	public void onDestroy() {}

    @Override
	public void onDetach() {}
}
