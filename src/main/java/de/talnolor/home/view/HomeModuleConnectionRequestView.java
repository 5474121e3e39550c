/*
 * Embeds the connection request form fragment in a home-screen module. On the first call,
 * attachFragmentManager creates the fragment by way of a worker thread that posts the creation to
 * the main looper; later calls reinsert the existing fragment. showConnectionFragment places the
 * fragment into the layout. applyRequest stores parameters and searches directly, or parks them in
 * the pending fields while the fragment does not exist, until showConnectionFragment replays them.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;

import core.app.data.request.connection.ConnectionRequest;
import core.app.data.request.connection.ConnectionRequestStore;
import core.app.screens.request.form.ConnectionRequestFragment;
import core.app.ui.home.ConnectionRequestModule;
import core.app.ui.home.FragmentModule;
import core.app.ui.page.RequestScreenListener;

import de.talnolor.android.R;

public class HomeModuleConnectionRequestView extends HomeModuleView implements FragmentModule, ConnectionRequestModule
{
    public FragmentManager fragmentManager;
    public ConnectionRequestFragment fragment;
    /**
     * Read once, when the fragment is created on the main thread; a listener set afterwards does
     * not reach an existing fragment.
     */
    public RequestScreenListener requestListener;
    /**
     * Only the latest parked request survives: a second applyRequest before the fragment exists
     * overwrites the first one's values.
     */
    public boolean pendingRequest;
    public ConnectionRequest pendingParams;
    public boolean pendingAllowFlag;
    public boolean pendingDetailFlag;

    public HomeModuleConnectionRequestView(Context context)
    {
        super(context);
        inflateLayout();
    }

    @Override
    public void attachFragmentManager(FragmentManager manager)
    {
        fragmentManager = manager;
        // The first attach creates the fragment later, posted to the main thread. Later attaches
        // reinsert the existing fragment.
        if (fragment == null)
        {
            // Create the fragment
            new Thread(new FragmentCreator()).start();
        }
        else
        {
            // Else put it directly into the layout
            showConnectionFragment();
        }
    }

    @Override
    public void releaseFragment()
    {
        // Only releases the fragment; the reference stays, so the next attach reinserts this
        // instance instead of creating a new one.
        if (fragment != null)
        {
            fragment.release();
        }
    }

    public final void showConnectionFragment()
    {
        // host comes from the base view. All three values must be set, so nothing happens until a
        // manager is attached and the fragment has been created.
        if (fragment == null || fragmentManager == null || host == null)
        {
            // Abort if the fragment has not yet been created
            return;
        }
        fragmentManager.beginTransaction()
                .disallowAddToBackStack()
                .replace(R.id.home_module_connectionrequest_fragment, fragment)
                .commitAllowingStateLoss();
        // Runs the replace immediately, so the fragment is in the layout before onContentAttached
        // and before any parked search is replayed.
        fragmentManager.executePendingTransactions();
        onContentAttached();

        // perform pending request if any
        if (pendingRequest)
        {
            // Cleared before replaying; applyRequest then finds the fragment set and acts directly
            // instead of parking again.
            pendingRequest = false;
            applyRequest(pendingParams, pendingAllowFlag, pendingDetailFlag);
        }
    }

    public final void inflateLayout()
    {
        inflateContent(R.layout.haf_view_home_module_connectionrequest);
    }

    @Override
    public void applyRequest(ConnectionRequest params, boolean allowFlag, boolean detailFlag)
    {
        if (fragment != null)
        {
            // Prepare the request and search, if desired
            ConnectionRequestStore.store(params);

            if (allowFlag)
            {
                // Without allowFlag the parameters are only stored for the form; detailFlag is
                // passed through to the search.
                fragment.search(detailFlag);
            }
        }
        else
        {
            // Store the request and apply as soon as the fragment is available
            pendingRequest = true;
            pendingParams = params;
            pendingAllowFlag = allowFlag;
            pendingDetailFlag = detailFlag;
        }
    }

    public class FragmentCreator implements Runnable
    {
        @Override
        public void run()
        {
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    ConnectionRequestFragment newFragment = new ConnectionRequestFragment();
                    newFragment.listener = requestListener;
                    newFragment.embedded = true;
                    fragment = newFragment;
                    showConnectionFragment();
                }
            });
        }
    }
}
