/*
 * Applies the same state tracking and hook forwarding as this package's Fragment to the androidx
 * ListFragment, so list screens expose a FragmentState and accept FragmentLifecycleHook objects.
 * It uses Fragment.HookConnector, which lets an AbstractModule written for Fragment connectors
 * register here too. The hook set and connector are final and created once per instance. On
 * creation callbacks, super runs and the state advances before hooks are told; on teardown
 * callbacks, hooks are told first and the state advances after super.
 */
package pepper.android.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

public class ListFragment extends androidx.fragment.app.ListFragment implements FragmentStateTrackable {
    private FragmentState mState = FragmentState.INITIALIZER;
    /**
     * Uniqueness follows the hooks' equals and hashCode, and iteration order is unspecified; any
     * null entry is skipped by every loop below.
     */
    private final Set<FragmentLifecycleHook> mLifecycleHooks = new HashSet<FragmentLifecycleHook>();
    private final Fragment.HookConnector mHookConnector = new Fragment.HookConnector() {
        @Override
        public void register(FragmentLifecycleHook hook) {
            addFragmentLifecycleHook(hook);
        }
    };

    public ListFragment() {
        mState = FragmentState.CONSTRUCTED;
    }

    protected Fragment.HookConnector getHookConnector() {
        return mHookConnector;
    }

    protected void addFragmentLifecycleHook(FragmentLifecycleHook hook) {
        mLifecycleHooks.add(hook);
    }

    public FragmentState getState() {
        return mState;
    }

    /**
     * True only between start and stop: STARTED, RESUMED or PAUSED. CREATED_VIEW and
     * VIEW_STATE_RESTORED give false even though a view exists. STOPPED, DESTROYED and
     * DESTROYED_VIEW leave the switch and return false at the end. Any value missing from the
     * cases reaches default, which throws in debug builds and otherwise returns false.
     */
    public boolean inStateWithManipulatableView() {
        switch (mState) {
            case INITIALIZER:
            case CONSTRUCTED:
            case ATTACHED:
            case CREATED:
            case DETACHED:
            case CREATED_VIEW:
            case ACTIVITY_CREATED:
            case VIEW_STATE_RESTORED:
                return false;
            case STARTED:
            case RESUMED:
            case PAUSED:
                return true;
            case STOPPED:
            case DESTROYED:
            case DESTROYED_VIEW:
                break;
            default:
                if (Application.DEBUG())
                    throw new IllegalStateException("missing case in switch");
                break;
        }
        return false;
    }

    @Override
    public void onAttach(android.app.Activity activity) {
        super.onAttach(activity);
        mState = FragmentState.ATTACHED;
        for (FragmentLifecycleHook hook : mLifecycleHooks) {
            if (hook != null) {
                hook.onAttach(activity);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mState = FragmentState.CREATED;
        for (FragmentLifecycleHook hook : mLifecycleHooks) {
            if (hook != null) {
                hook.onCreate(savedInstanceState);
            }
        }
    }

    /**
     * The view is threaded through the hooks. For example, with two hooks, the second is passed
     * the first's return value, and its result is what this method returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mState = FragmentState.CREATED_VIEW;
        for (FragmentLifecycleHook hook : mLifecycleHooks) {
            if (hook != null) {
                view = hook.onCreateView(inflater, container, savedInstanceState, view);
            }
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mState = FragmentState.ACTIVITY_CREATED;
        for (FragmentLifecycleHook hook : mLifecycleHooks) {
            if (hook != null) {
                hook.onActivityCreated(savedInstanceState);
            }
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        mState = FragmentState.VIEW_STATE_RESTORED;
        for (FragmentLifecycleHook hook : mLifecycleHooks) {
            if (hook != null) {
                hook.onViewStateRestored(savedInstanceState);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mState = FragmentState.STARTED;
        for (FragmentLifecycleHook hook : mLifecycleHooks) {
            if (hook != null) {
                hook.onStart();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mState = FragmentState.RESUMED;
        for (FragmentLifecycleHook hook : mLifecycleHooks) {
            if (hook != null) {
                hook.onResume();
            }
        }
    }

    /**
     * Hooks are notified while the state is still RESUMED; PAUSED is set only once super.onPause
     * returns.
     */
    @Override
    public void onPause() {
        for (FragmentLifecycleHook hook : mLifecycleHooks) {
            if (hook != null) {
                hook.onPause();
            }
        }
        super.onPause();
        mState = FragmentState.PAUSED;

    }

    @Override
    public void onStop() {
        for (FragmentLifecycleHook hook : mLifecycleHooks) {
            if (hook != null) {
                hook.onStop();
            }
        }
        super.onStop();
        mState = FragmentState.STOPPED;

    }

    /**
     * Hooks run before super.onDestroyView and see the earlier state; DESTROYED_VIEW is recorded
     * last.
     */
    @Override
    public void onDestroyView() {
        for (FragmentLifecycleHook hook : mLifecycleHooks) {
            if (hook != null) {
                hook.onDestroyView();
            }
        }
        super.onDestroyView();
        mState = FragmentState.DESTROYED_VIEW;
    }

    @Override
    public void onDestroy() {
        for (FragmentLifecycleHook hook : mLifecycleHooks) {
            if (hook != null) {
                hook.onDestroy();
            }
        }
        super.onDestroy();
        mState = FragmentState.DESTROYED;
    }

    /**
     * This is the last teardown step. DETACHED is set after super and makes
     * inStateWithManipulatableView return false.
     */
    @Override
    public void onDetach() {
        for (FragmentLifecycleHook hook : mLifecycleHooks) {
            if (hook != null) {
                hook.onDetach();
            }
        }
        super.onDetach();
        mState = FragmentState.DETACHED;
    }
}
