/*
 * Implements every ServiceLifecyleHook callback as empty, serving as AbstractModule's default
 * service hook and as a base for hooks that need only some callbacks.
 */
package pepper.android.app;

import android.content.Intent;

public class NoopServiceLifecycleHook implements ServiceLifecyleHook {
	@Override
	public void onCreate() {		
	}

	@Override
	public void onStartCommand(Intent startIntent, int flags, int startId) {		
	}

	@Override
	public void onDestroy() {		
	}

	@Override
	public void onBind(Intent intent) {
	}

	@Override
	public void onUnbind(Intent intent) {
	}
}
