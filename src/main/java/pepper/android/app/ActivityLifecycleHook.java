package pepper.android.app;

import android.os.Bundle;

/**
 * Gets the lifecycle callbacks of an {@link Activity} or {@link FragmentActivity} it is registered
 * with through their {@link Activity.HookConnector}.
 */
public interface ActivityLifecycleHook {
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
