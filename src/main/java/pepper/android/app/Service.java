/*
 * Extends the platform Service to record its lifecycle phase as a ServiceState and to forward
 * create, start, bind, unbind and destroy callbacks to registered ServiceLifecyleHook objects,
 * added directly or through the connector from getHookConnector. Create, start and bind set the
 * state before notifying hooks; unbind and destroy notify hooks first.
 */
package pepper.android.app;

import android.content.Intent;
import android.os.IBinder;

import java.util.HashSet;
import java.util.Set;

public abstract class Service extends android.app.Service implements ServiceStateTrackable {
    private ServiceState mState = ServiceState.INITIALIZER;
    /**
     * No fixed call order; equal hooks are kept once, and null entries are skipped.
     */
    private Set<ServiceLifecyleHook> mLifecycleHooks = new HashSet<ServiceLifecyleHook>();

    public interface HookConnector {
        public void register(ServiceLifecyleHook hook);
    }


    private HookConnector mHookConnector = new HookConnector() {
        @Override
        public void register(ServiceLifecyleHook hook) {
            addServiceLifecycleHook(hook);
        }
    };

    public Service() {
        mState = ServiceState.CONSTRUCTED;
    }

    @Override
    public ServiceState getState() {
        return mState;
    }

    protected HookConnector getHookConnector() {
        return mHookConnector;
    }

    protected void addServiceLifecycleHook(ServiceLifecyleHook hook) {
        mLifecycleHooks.add(hook);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mState = ServiceState.CREATED;
        for (ServiceLifecyleHook hook : mLifecycleHooks) {
            if (hook != null) {
                hook.onCreate();
            }
        }
    }

    /**
     * The start strategy comes only from super; hooks return nothing, so they cannot change the
     * value handed back.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int strategy = super.onStartCommand(intent, flags, startId);
        mState = ServiceState.STARTED;
        for (ServiceLifecyleHook hook : mLifecycleHooks) {
            if (hook != null) {
                hook.onStartCommand(intent, flags, startId);
            }
        }
        return strategy;
    }

    /**
     * Does not call super; it sets BOUND, notifies hooks and always returns null as the binder.
     */
    @Override
    public IBinder onBind(Intent intent) {

        mState = ServiceState.BOUND;
        for (ServiceLifecyleHook hook : mLifecycleHooks) {
            if (hook != null) {
                hook.onBind(intent);
            }
        }
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {


        for (ServiceLifecyleHook hook : mLifecycleHooks) {
            if (hook != null) {
                hook.onUnbind(intent);
            }
        }
        // Super's answer is returned unchanged after hooks have run, and the state becomes UNBOUND
        // last.
        boolean ans = super.onUnbind(intent);
        mState = ServiceState.UNBOUND;
        return ans;
    }

    @Override
    public void onDestroy() {
        for (ServiceLifecyleHook hook : mLifecycleHooks) {
            if (hook != null) {
                hook.onDestroy();
            }
        }
        // Unlike the other lifecycle classes, DESTROYED is set before super.onDestroy rather than
        // after it.
        mState = ServiceState.DESTROYED;
        super.onDestroy();

    }
}
