/*
 * Extends the platform Activity so that it records its current lifecycle phase as an ActivityState
 * and forwards each lifecycle callback to a set of registered ActivityLifecycleHook objects. Hooks
 * arrive through addActivityLifecycleHook, either directly or via the connector from
 * getHookConnector, which AbstractModule constructors use. On create, start and resume, super runs
 * and the state is updated before hooks are called. On pause, stop and destroy, hooks run first
 * and the state changes only after super returns.
 */
package pepper.android.app;

import android.os.Bundle;

import com.android.debug.hv.ViewServer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class Activity extends android.app.Activity implements ActivityStateTrackable  {
    private ActivityState mState = ActivityState.INITIALIZER;
    /**
     * Held in a HashSet, so hooks are called in no fixed order and an equal hook registered twice
     * is kept once; a null entry is allowed but skipped by every callback loop.
     */
    private Set<ActivityLifecycleHook> mLifecycleHooks = new HashSet<ActivityLifecycleHook>();
    private HookConnector mHookConnector = new Activity.HookConnector() {
        @Override
        public void register(ActivityLifecycleHook hook) {
            addActivityLifecycleHook(hook);
        }
    };
    private List<Runnable> mExecuteWhenResumedQueue = new ArrayList<>();
    private ActivityLifecycleHook mExecuteWhenResumedHook;

    public interface HookConnector {
        public void register(ActivityLifecycleHook hook);
    }

    @Override
    public ActivityState getState() {
        return mState;
    }

    protected HookConnector getHookConnector() {
        return mHookConnector;
    }

    protected void addActivityLifecycleHook(ActivityLifecycleHook hook) {
        mLifecycleHooks.add(hook);
    }

    /**
     * Runs the runnable at once when the state is RESUMED; otherwise it queues it for the next
     * onResume, so calls made while CREATED, STARTED, PAUSED or STOPPED all wait.
     */
    protected void executeWhenResumed(Runnable runnable) {
        if(getState() == ActivityState.RESUMED) {
            runnable.run();
        } else {
            mExecuteWhenResumedQueue.add(runnable);
        }
    }


    public Activity() {
        // Registered in the constructor, after field initializers have created the queue. Because
        // onResume sets RESUMED before calling hooks, a queued runnable that calls
        // executeWhenResumed runs immediately instead of adding to the list being iterated.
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

    /**
     * Leaves mState untouched, so it still reads STOPPED until onStart follows.
     */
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

    /**
     * Hooks run before super and before the state update, so during their onPause getState still
     * returns RESUMED.
     */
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
