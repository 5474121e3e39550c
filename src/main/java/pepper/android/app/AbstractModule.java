package pepper.android.app;

/**
 *
 * A {@link AbstractModule} offers a simple template to group together some UI related scope pieces;
 * additionally it establishes a life cycle that is tied to it's own use
 *
 * If the default constructor is used, then the hooks are not automatically registered
 *
 */
public abstract class AbstractModule {
    /**
     * The hook getter runs inside this constructor, before subclass field initializers, so an
     * override must not rely on subclass fields.
     */
    protected AbstractModule(Activity.HookConnector owner) {
        owner.register(getActivityLifecycleHook());
    }

    protected AbstractModule(Fragment.HookConnector owner) {
        owner.register(getFragmentLifecycleHook());
    }


    protected AbstractModule(Service.HookConnector owner) {
        owner.register(getSeriveLifecycleHook());
    }

    /**
     * Registers no hook; the owner's hook methods must be wired up by hand.
     */
    public AbstractModule() {

    }

    /**
     * Default hooks do nothing, so a module only overrides the lifecycle it uses.
     */
    protected FragmentLifecycleHook getFragmentLifecycleHook() {
        return new NoopFragmentLifecycleHook();
    }
    protected ActivityLifecycleHook getActivityLifecycleHook() {
        return new NoopActivityLifecycleHook();
    }
    protected ServiceLifecyleHook getSeriveLifecycleHook() {
        return new NoopServiceLifecycleHook();
    }
}
