/*
 * Extends the androidx Fragment to keep its latest lifecycle phase in a FragmentState and to
 * forward every lifecycle callback to registered FragmentLifecycleHook objects. Hooks are added
 * through addFragmentLifecycleHook or through the connector from getHookConnector, which
 * AbstractModule constructors use. Entering callbacks call super, set the state, then notify
 * hooks. Leaving callbacks (pause, stop, destroy view, destroy, detach) notify hooks first and set
 * the state after super. inStateWithManipulatableView reads that state.
 */
package pepper.android.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

public abstract class Fragment extends androidx.fragment.app.Fragment implements FragmentStateTrackable {
    private FragmentState mState = FragmentState.INITIALIZER;
    /**
     * A HashSet gives no fixed call order and keeps equal hooks once; null entries are skipped in
     * each loop.
     */
    private Set<FragmentLifecycleHook> mLifecycleHooks = new HashSet<FragmentLifecycleHook>();
    private HookConnector mHookConnector = new HookConnector() {
        @Override
        public void register(FragmentLifecycleHook hook) {
            addFragmentLifecycleHook(hook);
        }
    };

    public interface HookConnector {
        public void register(FragmentLifecycleHook hook);
    }

    public Fragment() {
        mState = FragmentState.CONSTRUCTED;
    }


    protected HookConnector getHookConnector() {
        return mHookConnector;
    }

    protected void addFragmentLifecycleHook(FragmentLifecycleHook hook) {
        mLifecycleHooks.add(hook);
    }

    public FragmentState getState() {
        return mState;
    }

    /**
     * Returns true only for STARTED, RESUMED and PAUSED. For example, after onStop the state is
     * STOPPED, the switch breaks, and the final return gives false. The default branch is reached
     * only by a state not named here, and it throws only when Application.DEBUG() is true.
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

    /**
     * Hooks receive the activity only after super has attached and the state reads ATTACHED.
     */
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
     * Chains the view: the first hook gets the view from super, and each later hook gets whatever
     * the previous one returned, so a hook can wrap or replace it. With no hooks, super's view is
     * returned. The set has no order, so the order of wrapping is not fixed.
     */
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

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mState = FragmentState.ACTIVITY_CREATED;
        for (FragmentLifecycleHook hook : mLifecycleHooks) {
            if (hook != null) {
                hook.onActivityCreated(savedInstanceState);
            }
        }
    }

    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        mState = FragmentState.VIEW_STATE_RESTORED;
        for (FragmentLifecycleHook hook : mLifecycleHooks) {
            if (hook != null) {
                hook.onViewStateRestored(savedInstanceState);
            }
        }
    }

    public void onStart() {
        super.onStart();
        mState = FragmentState.STARTED;
        for (FragmentLifecycleHook hook : mLifecycleHooks) {
            if (hook != null) {
                hook.onStart();
            }
        }
    }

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
     * Hooks run before super, so getState still reports RESUMED to them and
     * inStateWithManipulatableView still returns true.
     */
    public void onPause() {
        for (FragmentLifecycleHook hook : mLifecycleHooks) {
            if (hook != null) {
                hook.onPause();
            }
        }
        super.onPause();
        mState = FragmentState.PAUSED;

    }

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
     * DESTROYED_VIEW is recorded only after hooks and super finish, so during hook callbacks the
     * state still holds its previous value, such as STOPPED.
     */
    public void onDestroyView() {
        for (FragmentLifecycleHook hook : mLifecycleHooks) {
            if (hook != null) {
                hook.onDestroyView();
            }
        }
        super.onDestroyView();
        mState = FragmentState.DESTROYED_VIEW;
    }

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
     * Afterwards the state is DETACHED, which inStateWithManipulatableView treats as false.
     */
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
