/*
 * Base fragment that gives each subclass a Mortar child scope and wraps its content in a view tree
 * built in code. In onAttach it finds or builds a scope named by the fragment tag, then creates a
 * scope context that onCreateView uses for every view it makes. The root RelativeLayout holds a
 * vertical LinearLayout with the content, plus an optional messages container added last so it
 * draws above. An optional GenericPresenter receives the view-created, save, became-visible and
 * destroy-view calls, and onDestroy destroys the scope.
 */
package at.talvenex.baseshared.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import at.talvenex.baseshared.actionbar.ActionBarDelegate;
import at.talvenex.baseshared.fragment.presenter.GenericPresenter;
import at.talvenex.baseshared.message.model.MessageContainerDelegate;
import at.talvenex.baseshared.navigationmenu.TalvenexSpinnerAdapter;
import at.talvenex.baseshared.views.orspinner.ORSpinner;

import com.zalroto.common.log.Log;

import mortar.MortarScope;

import pepper.android.app.Fragment;

public abstract class GenericLayoutFragment extends Fragment implements ActionBarDelegate, FragmentOnBackPressedListener
{
    private static final String ARG_LAYOUT_ID = "ARG_LAYOUT_ID";

    protected MortarScope mScope;
    private Context mScopeContext;
    protected RelativeLayout vRootContainer;
    protected LinearLayout vContentContainer;
    protected View vContentView;
    /**
     * A positive value means the layout is inflated; 0 or less means the subclass supplies the
     * view through getContentView.
     */
    private int mLayoutId = 0;
    /**
     * Set only in onCreate, so for a recreated instance every onResume skips onBecameVisible;
     * onHiddenChanged still triggers it.
     */
    private boolean mIsRecreated = false;
    private GenericPresenter mContentViewPresenter;
    
    @Override
    public void onAttach(Activity activity)  {
        super.onAttach(activity);

        // Read in onAttach so the id is known before onCreateView runs.
        mLayoutId = getLayoutId();

        // create child scope (from activity scope) for this fragment and create dagger scoped context
        // needed activity is registered! (else we always get a new mFragmentScope again - because activity scope can not be found...)
        mScope = MortarScope.findChild(getActivity(), getTag());
        if (mScope == null) {
            MortarScope.Builder b = MortarScope.buildChild(getActivity());
            // Services are added only when a new scope is built. A scope already found under this
            // tag is reused as is, while onMortarScopeCreated runs in both cases.
            addServices(b);
            mScope = b.build(getTag());
        }

        onMortarScopeCreated(mScope);

        // Views created from this context can reach the scope's services, which is why
        // onCreateView uses it instead of the passed inflater.
        mScopeContext = mScope.createContext(getActivity());
    }

    protected Context getScopeContext()  {
        return mScopeContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);

        // indicate we were recreated (eg why we ignore the onVisible event here)
        mIsRecreated = savedInstanceState != null;

        mContentViewPresenter = getContentViewPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater unused, ViewGroup container, Bundle savedInstanceState)  {
        // arrange message container views
        vRootContainer = new RelativeLayout(mScopeContext);
        // Fusion's router pushes a page's next screens into the page's root view, by its id.
        vRootContainer.setId(at.talvenex.baseshared.R.id.generic_layout_fragment_root);
        vContentContainer = new LinearLayout(mScopeContext);
        LinearLayout.LayoutParams paramsfill = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        vContentContainer.setLayoutParams(paramsfill);
        vContentContainer.setOrientation(LinearLayout.VERTICAL);

        // The inflater comes from the scope context, not the one passed in, so inflated views are
        // bound to this fragment's scope.
        LayoutInflater inflater = (LayoutInflater)mScopeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (mLayoutId > 0) {
            // The container supplies layout params only; the view is attached to vContentContainer
            // on the next lines.
            vContentView = inflater.inflate(mLayoutId, container, false);
        } else {
            vContentView = getContentView();
        }
        vContentContainer.addView(vContentView);

        vRootContainer.addView(vContentContainer);
        if (getMessageContainerDelegate() != null) {
            ViewGroup msgview = getMessageContainerDelegate().getMessagesContainerView();
            if (msgview != null) {
                // remove parent first
                if ((msgview.getParent()) != null) {
                    // A view that still has a parent cannot be added again, so the messages
                    // container is first detached from either of these two containers, for example
                    // when the view is rebuilt after onDestroyView.
                    if (msgview.getParent().equals(vContentContainer))
                        vContentContainer.removeView(msgview);
                    if (msgview.getParent().equals(vRootContainer))
                        vRootContainer.removeView(msgview);
                }
                // add view as the outer one!
                vRootContainer.addView(getMessageContainerDelegate().getMessagesContainerView());
            }
        }

        return vRootContainer;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mContentViewPresenter != null) {
            // The presenter gets the content view, not the generated root.
            mContentViewPresenter.onViewCreated(vContentView, savedInstanceState);
        }
    }

    protected abstract MortarScope.Builder addServices (MortarScope.Builder scopeBuilder);
    protected abstract void onMortarScopeCreated (MortarScope scope);
    protected abstract int getLayoutId();

    protected abstract View getContentView();

    protected GenericPresenter getContentViewPresenter() {
        return null;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mContentViewPresenter != null) {
            mContentViewPresenter.onSave(outState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // invoke onBecameVisible (if we are not recreated from statechange - then there are no real changes in visibility)
        // and if the fragment is visible at all
        if (!mIsRecreated && !this.isHidden()) {
            onBecameVisible();
        }
    }

    @Override
    public void onDestroy() {
        // destroy fragment scope
        if (this.mScope != null) {
            // Destroying the scope also makes the next onAttach under this tag build a fresh one.
            this.mScope.destroy();
            mScope = null;
        }

        super.onDestroy();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mContentViewPresenter != null) {
            mContentViewPresenter.onDestroyView(vContentView);
        }
    }

    @Override
    public void onHiddenChanged (boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            onBecameVisible();
        }
    }

    public void onBecameVisible() {
        Log.v(this, "onBecameVisible");
        if (mContentViewPresenter != null) {
            mContentViewPresenter.onBecameVisible();
        }
    }

    @Override
    public abstract String getTitle(Resources resources);

    @Override
    public String getSubtitle(Resources unused) {
        return null;
    }

    @Override
    public View getExpandedView(Context unused) {
        return null;
    }

    @Override
    public boolean shouldHideSystemActionBar() {
        return false;
    }

    @Override
    public TalvenexSpinnerAdapter getNavigationMenuAdapter(Context unused) {
        return null;
    }

    @Override
    public ORSpinner.OnSpinnerEventsListener getSpinnerEventListener() {
        return null;
    }

    /**
     * A null value means no messages container is added; onCreateView calls this up to three
     * times, so overrides should return the same delegate each time.
     */
    public MessageContainerDelegate getMessageContainerDelegate() {
        return null;
    }

    @Override
    public boolean onBackPressed () {
        return false;
    }
}
