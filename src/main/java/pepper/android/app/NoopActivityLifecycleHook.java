/*
 * A base for activity lifecycle hooks: each of the seven ActivityLifecycleHook callbacks returns
 * at once, so a subclass can override any subset and leave the rest inert.
 */
package pepper.android.app;

import android.os.Bundle;

/**
 * All callbacks are empty; subclasses override only what they need.
 */
public class NoopActivityLifecycleHook implements ActivityLifecycleHook {
    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
