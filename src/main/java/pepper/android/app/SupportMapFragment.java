/*
 * A map fragment that records which lifecycle callback ran last and passes each callback on to a
 * set of registered hooks. On the way up (attach, create, create view, activity created, view
 * state restored, start, resume), each override calls super first, then updates mState, then calls
 * the hooks. On the way down (pause, stop, destroy view, destroy, detach), the hooks run first,
 * then super, then the state update. onCreateView passes the view through every hook in turn, and
 * inStateWithManipulatableView derives its answer from the recorded state.
 */
package pepper.android.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMapOptions;

import java.util.HashSet;
import java.util.Set;

/**
 * extends {@link com.google.android.gms.maps.SupportMapFragment} and implements {@link FragmentStateTrackable}
 */
public class SupportMapFragment extends com.google.android.gms.maps.SupportMapFragment
        implements FragmentStateTrackable
{
    /**
     * The state starts at INITIALIZER and the constructor moves it to CONSTRUCTED. After that,
     * only the lifecycle overrides below change it.
     */
    private FragmentState mState = FragmentState.INITIALIZER;
    /**
     * Because this is a HashSet, adding the same hook twice has no effect and the order in which
     * hooks run is unspecified. Null entries are skipped at each callback.
     */
    private Set<FragmentLifecycleHook> mLifecycleHooks;

    /**
     *
     * don't call this constructor, use static method {@link #newInstance(GoogleMapOptions)} instead
     */
    public SupportMapFragment()
    {
        mState = FragmentState.CONSTRUCTED;

        mLifecycleHooks = new HashSet<FragmentLifecycleHook>();
    }

    /**
     * A hook added later does not receive callbacks that already ran. Don't call this from inside
     * a hook callback: the set is being iterated then, and its iterator fails on modification.
     */
    protected void addFragmentLifecycleHook(FragmentLifecycleHook hook)
    {
        mLifecycleHooks.add(hook);
    }

    private static final String SUPPORT_MAP_BUNDLE_KEY = "MapOptions";

    public static SupportMapFragment newInstance(GoogleMapOptions options)
    {
        Bundle bundle = new Bundle();
        // The options are stored as fragment arguments, which go with the fragment when Android
        // recreates it.
        bundle.putParcelable(SUPPORT_MAP_BUNDLE_KEY, options);

        // Uses the public no-argument constructor, so the state is CONSTRUCTED and the hook set is
        // empty before the arguments are set.
        SupportMapFragment fragment = new SupportMapFragment();

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public FragmentState getState()
    {
        return (mState);
    }

    @Override
    public boolean inStateWithManipulatableView()
    {
        boolean ret = false;

        // Only STARTED, RESUMED and PAUSED yield true. For example, after onStop the state is
        // STOPPED, so the result is false.
        switch (mState) {

            case INITIALIZER:
                break;

            case CONSTRUCTED:
                break;

            case ATTACHED:
                break;

            case CREATED:
                break;

            case CREATED_VIEW:
                break;

            case ACTIVITY_CREATED:
                break;

            case VIEW_STATE_RESTORED:
                break;

            case STARTED:
                ret = true;
                break;

            case STOPPED:
                break;

            case RESUMED:
                ret = true;
                break;

            case PAUSED:
                ret = true;
                break;

            case DESTROYED_VIEW:
                break;

            case DESTROYED:
                break;

            case DETACHED:
                break;

            default:
                // An unknown state throws only in debug builds. Otherwise the method falls through
                // and returns false.
                if (Application.DEBUG()) {
                    throw(new IllegalStateException("missing case in switch"));
                }
        }

        return (ret);
    }

    @Override
    public void onAttach(android.app.Activity activity)
    {
        super.onAttach(activity);

        mState = FragmentState.ATTACHED;

        for (FragmentLifecycleHook hook : mLifecycleHooks) {

            if (hook != null) {
                hook.onAttach(activity);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mState = FragmentState.CREATED;

        for (FragmentLifecycleHook hook : mLifecycleHooks) {

            if (hook != null) {
                hook.onCreate(savedInstanceState);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View ret = null;

        // Super creates the map view first so the hooks receive it in ret.
        ret = super.onCreateView(inflater, container, savedInstanceState);

        mState = FragmentState.CREATED_VIEW;

        for (FragmentLifecycleHook hook : mLifecycleHooks) {

            if (hook != null) {
                // Each hook receives the previous hook's result and may wrap or replace it. If a
                // hook returns null, the next hook receives null.
                ret = hook.onCreateView(inflater, container, savedInstanceState, ret);
            }
        }

        return (ret);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        mState = FragmentState.ACTIVITY_CREATED;

        for (FragmentLifecycleHook hook : mLifecycleHooks) {

            if (hook != null) {
                hook.onActivityCreated(savedInstanceState);
            }
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);

        mState = FragmentState.VIEW_STATE_RESTORED;

        for (FragmentLifecycleHook hook : mLifecycleHooks) {

            if (hook != null) {
                hook.onViewStateRestored(savedInstanceState);
            }
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();

        mState = FragmentState.STARTED;

        for (FragmentLifecycleHook hook : mLifecycleHooks) {

            if (hook != null) {
                hook.onStart();
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        mState = FragmentState.RESUMED;

        for (FragmentLifecycleHook hook : mLifecycleHooks) {

            if (hook != null) {
                hook.onResume();
            }
        }
    }

    @Override
    public void onPause()
    {
        // Hooks run before super and before the state update. A hook calling getState() during its
        // onPause therefore sees RESUMED, and the same ordering holds for the teardown callbacks
        // below.
        for (FragmentLifecycleHook hook : mLifecycleHooks) {

            if (hook != null) {
                hook.onPause();
            }
        }

        super.onPause();

        // The state is set only after super returns, so if super throws, the state remains
        // RESUMED.
        mState = FragmentState.PAUSED;
    }

    @Override
    public void onStop()
    {
        for (FragmentLifecycleHook hook : mLifecycleHooks) {

            if (hook != null) {
                hook.onStop();
            }
        }

        super.onStop();

        mState = FragmentState.STOPPED;
    }

    @Override
    public void onDestroyView()
    {
        for (FragmentLifecycleHook hook : mLifecycleHooks) {

            if (hook != null) {
                hook.onDestroyView();
            }
        }

        super.onDestroyView();

        mState = FragmentState.DESTROYED_VIEW;
    }

    @Override
    public void onDestroy()
    {
        for (FragmentLifecycleHook hook : mLifecycleHooks) {

            if (hook != null) {
                hook.onDestroy();
            }
        }

        super.onDestroy();

        mState = FragmentState.DESTROYED;
    }

    @Override
    public void onDetach()
    {
        for (FragmentLifecycleHook hook : mLifecycleHooks) {

            if (hook != null) {
                hook.onDetach();
            }
        }

        super.onDetach();

        // DETACHED is the last state this class records. Reattaching the fragment sets it back to
        // ATTACHED.
        mState = FragmentState.DETACHED;
    }

}
