/*
 * Gives the androidx FragmentActivity the same lifecycle tracking and hook dispatch as this
 * package's Activity: the current phase is kept as an ActivityState, and each callback is
 * forwarded to a set of ActivityLifecycleHook objects. It reuses Activity.HookConnector, so an
 * AbstractModule built for an Activity connector can register here through getHookConnector. Hooks
 * see the new state on create, start and resume, and the old state on pause, stop and destroy.
 */
package pepper.android.app;

import android.os.Bundle;

import com.android.debug.hv.ViewServer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class FragmentActivity extends androidx.fragment.app.FragmentActivity implements ActivityStateTrackable {
    private ActivityState mState = ActivityState.INITIALIZER;
    /**
     * A HashSet gives no fixed call order and stores equal hooks once; null entries are skipped in
     * each loop.
     */
    private Set<ActivityLifecycleHook> mLifecycleHooks = new HashSet<ActivityLifecycleHook>();
    private Activity.HookConnector mHookConnector = new Activity.HookConnector() {
        @Override
        public void register(ActivityLifecycleHook hook) {
            addActivityLifecycleHook(hook);
        }
    };
    private List<Runnable> mExecuteWhenResumedQueue = new ArrayList<>();
    private ActivityLifecycleHook mExecuteWhenResumedHook;

    @Override
    public ActivityState getState() {
        return mState;
    }

    protected Activity.HookConnector getHookConnector() {
        return mHookConnector;
    }

    protected void addActivityLifecycleHook(ActivityLifecycleHook hook) {
        mLifecycleHooks.add(hook);
    }

    /**
     * If the state is not yet RESUMED, the runnable waits in the queue. For example, a call from
     * onCreate runs during the first onResume, after super.onResume.
     */
    protected void executeWhenResumed(Runnable runnable) {
        if(getState() == ActivityState.RESUMED) {
            runnable.run();
        } else {
            mExecuteWhenResumedQueue.add(runnable);
        }
    }


    public FragmentActivity() {
        // Drains the queue in submission order on each resume, then clears it, so each queued
        // runnable runs once. The state is already RESUMED when this runs, so nested
        // executeWhenResumed calls run at once rather than changing the list mid-loop.
        addActivityLifecycleHook(mExecuteWhenResumedHook = new NoopActivityLifecycleHook() {
            @Override
            public void onResume() {
                for(Runnable r : mExecuteWhenResumedQueue) {
                    r.run();
                }
                mExecuteWhenResumedQueue.clear();
            }
        });
        mState = ActivityState.CONSTRUCTED;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mState = ActivityState.CREATED;
        for(ActivityLifecycleHook hook : mLifecycleHooks) {
            if(hook != null) {
                hook.onCreate(savedInstanceState);
            }
        }
        if(Application.DEBUG()){
            ViewServer.get(this).addWindow(this);
        }
    }

    protected void onStart() {
        super.onStart();
        mState = ActivityState.STARTED;
        for(ActivityLifecycleHook hook : mLifecycleHooks) {
            if(hook != null) {
                hook.onStart();
            }
        }
    }

    protected void onRestart() {
        super.onRestart();
        for(ActivityLifecycleHook hook : mLifecycleHooks) {
            if(hook != null) {
                hook.onRestart();
            }
        }
    }

    protected void onResume() {
        super.onResume();
        mState = ActivityState.RESUMED;
        for(ActivityLifecycleHook hook : mLifecycleHooks) {
            if(hook != null) {
                hook.onResume();
            }
        }
        if(Application.DEBUG()){
            ViewServer.get(this).setFocusedWindow(this);
        }
    }

    protected void onPause() {
        for(ActivityLifecycleHook hook : mLifecycleHooks) {
            if(hook != null) {
                hook.onPause();
            }
        }
        super.onPause();
        mState = ActivityState.PAUSED;

    }

    protected void onStop() {

        for(ActivityLifecycleHook hook : mLifecycleHooks) {
            if(hook != null) {
                hook.onStop();
            }
        }
        super.onStop();
        mState = ActivityState.STOPPED;

    }

    /**
     * Under Application.DEBUG(), the window added to ViewServer in onCreate is removed here, after
     * super.onDestroy.
     */
    protected void onDestroy() {
        for(ActivityLifecycleHook hook : mLifecycleHooks) {
            if(hook != null) {
                hook.onDestroy();
            }
        }
        super.onDestroy();
        mState = ActivityState.DESTROYED;
        if(Application.DEBUG()){
            ViewServer.get(this).removeWindow(this);
        }
    }
}
