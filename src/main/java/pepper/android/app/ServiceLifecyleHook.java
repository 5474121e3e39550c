package pepper.android.app;

import android.content.Intent;

/**
 * Gets the lifecycle callbacks of a {@link Service} it is registered with. Hooks only observe:
 * they cannot change the start strategy or return a binder.
 */
public interface ServiceLifecyleHook {
    void onCreate();

    void onStartCommand(Intent startIntent, int flags, int startId);

    void onDestroy();

    void onBind(Intent intent);

    void onUnbind(Intent intent);
}
