/*
 * Hosts one content container in which fragments are swapped by hide/show or add/remove
 * transactions, and keeps the toolbar title, subtitle, navigation spinner and expanded area in
 * step with the current fragment. The injected navigation, permission and activity-provider
 * objects receive this activity in onCreate and onResume and release it in onDestroy, and activity
 * and permission results are forwarded to them. The current fragment and the back-stack base
 * fragment are each held as a tag-to-fragment entry: setContentFragment, onBackStackChanged and
 * the restore path in onCreate update them, and updateActionBar reads them again. Only their tags
 * are saved in onSaveInstanceState, and on recreation they are looked up again through the
 * fragment manager. A Mortar scope named after the concrete class supplies the BundleServiceRunner
 * through getSystemService and is destroyed only when the activity finishes.
 */
package at.talvenex.baseshared.navigationcontroller;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import at.talvenex.baseshared.R;
import at.talvenex.baseshared.SharedComponentBuilder;
import at.talvenex.baseshared.actionbar.ActionBarDelegate;
import at.talvenex.baseshared.actionbar.ActionBarProvider;
import at.talvenex.baseshared.actionbar.SimpleActionBarDelegate;
import at.talvenex.baseshared.fragment.FragmentOnBackPressedListener;
import at.talvenex.baseshared.navigationmenu.TalvenexSpinnerAdapter;
import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionController;
import at.talvenex.baseshared.views.orspinner.ORSpinner;
import at.talvenex.core.activityprovider.CoreActivityProvider;

import com.zalroto.common.log.Log;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.inject.Inject;

import mortar.MortarScope;
import mortar.bundler.BundleServiceRunner;

import pepper.android.app.FragmentStateTrackable;

/**
 * The layout must provide the tool_bar view used as the support action bar, while a missing
 * app_bar_expanded_container is tolerated because updateExpandedActionBar checks it for null;
 * subclasses can change layout and container through getLayoutId and getContentContainer.
 */
public class SharedActivity extends AppCompatActivity implements ActionBarProvider,
        FragmentManager.OnBackStackChangedListener {

    @Inject
    SharedNavigationController mNavigationController;

    @Inject
    SharedPermissionController mPermissionController;

    @Inject
    CoreActivityProvider mActivityProvider;

    /**
     * Bundle keys under which only the fragment tags are saved; the fragment objects themselves
     * are restored by the fragment manager.
     */
    private static final String sSaveInstanceStateCurrentFragmentTag = "SAVE_INSTANCE_STATE__CURRENT_FRAGMENT";
    private static final String sSaveInstanceStateBackStackBaseFragmentTag = "sSaveInstanceStateBackStackBaseFragmentTag";

    /**
     * Appended to in onAttachFragment and never pruned; entries whose fragment has been collected
     * stay in the list and are skipped by getActiveFragments. Order is attach order, which
     * onBackStackChanged relies on.
     */
    protected List<WeakReference<Fragment>> mActiveFragments = new ArrayList<WeakReference<Fragment>>();
    /**
     * Key is the fragment tag, value the fragment; null until a content fragment is set or a saved
     * tag is restored, and every null check in the action bar code depends on that.
     */
    protected Map.Entry<String, Fragment> mCurrentFragmentHolder;
    /**
     * The last fragment shown without being added to the back stack; popBackstack(String) compares
     * its key to decide whether to clear the whole stack.
     */
    protected Map.Entry<String, Fragment> mBackStackBaseFragmentHolder;
    private LinearLayout vAppBarExpandedContainer;
    /**
     * Holds 16dp converted to pixels; at density 2.0 this is 32 px, used for the spinner drop-down
     * size and offsets.
     */
    private int mSpinnerMargins;
    private ViewGroup vContentContainer;
    private ORSpinner vNavigationMenuSpinner;
    private Toolbar vToolbar;
    private WeakHashMap<SurfaceView, String> mSurfaceViewStringWeakHashMap = new WeakHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection and BundleServiceRunner.onCreate run before super.onCreate, so both are in
        // place before the superclass restores fragments from savedInstanceState.
        SharedComponentBuilder.getComponent().inject(this);
        mNavigationController.setFragmentNavigationActivity(this);
        mPermissionController.setPermissionActivity(this);
        mActivityProvider.setActivity(this);

        //init bundleServiceRunner for passing data to other screens
        BundleServiceRunner.getBundleServiceRunner(this).onCreate(savedInstanceState);

        // Fragments restored by this call can reach onAttachFragment before the toolbar exists;
        // updateActionBar copes because mCurrentFragmentHolder is still null and the action bar
        // and toolbar lookups are null-checked.
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());

        vContentContainer = getContentContainer();
        int marginDp = 16;
        // dp to px using the display density, e.g. 16dp at density 3.0 gives 48 px.
        mSpinnerMargins = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp, getResources().getDisplayMetrics());

        vToolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(vToolbar);

        vAppBarExpandedContainer = (LinearLayout) findViewById(R.id.app_bar_expanded_container);

        // Inflated with the toolbar as parent only to get matching layout params; it is not
        // attached here and is added to the toolbar by updateTitle only when a fragment supplies a
        // non-empty menu adapter.
        vNavigationMenuSpinner = (ORSpinner) getLayoutInflater().inflate(R.layout.shared__navigation_menu_spinner, vToolbar, false);
        Toolbar.LayoutParams spinnerLayoutParams = new Toolbar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.LEFT
        );
        spinnerLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.shared__actionbar_left_content_inset);
        vNavigationMenuSpinner.setLayoutParams(spinnerLayoutParams);

        {
            // The color filter is applied to a new drawable built from the background's constant
            // state and then set back, rather than to the drawable loaded with the layout.
            Drawable backgroundSpinner = vNavigationMenuSpinner.getBackground().getConstantState().newDrawable();
            backgroundSpinner.setColorFilter(getResources().getColor(R.color.talvenex_magic_black), PorterDuff.Mode.SRC_ATOP);
            vNavigationMenuSpinner.setBackground(backgroundSpinner);
        }

        // Registered before the restore below so later back stack changes keep
        // mCurrentFragmentHolder current.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        if (savedInstanceState != null) {
            // The base holder is restored only if the fragment manager still has a fragment under
            // the saved tag; otherwise it stays null and popBackstack(String) falls back to
            // popping by name.
            if (savedInstanceState.containsKey(sSaveInstanceStateBackStackBaseFragmentTag)) {
                final String backStackBaseFragmentTag = savedInstanceState.getString(sSaveInstanceStateBackStackBaseFragmentTag);
                final Fragment backStackBaseFragment = getSupportFragmentManager().findFragmentByTag(backStackBaseFragmentTag);
                if (backStackBaseFragment != null) {
                    mBackStackBaseFragmentHolder = new AbstractMap.SimpleEntry<String, Fragment>(backStackBaseFragmentTag, backStackBaseFragment);
                }
            }

            if (savedInstanceState.containsKey(sSaveInstanceStateCurrentFragmentTag)) {
                final String currentFragmentTag = savedInstanceState.getString(sSaveInstanceStateCurrentFragmentTag);
                final Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
                mCurrentFragmentHolder = new AbstractMap.SimpleEntry<String, Fragment>(currentFragmentTag, currentFragment);

                // Fragments re-attached during super.onCreate are all listed here; every one
                // except the restored current fragment is hidden so only that one remains visible
                // in the container.
                FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
                for (Fragment f : getActiveFragments(false)) {
                    if (f == currentFragment) {
                        tx.show(f);
                    } else {
                        tx.hide(f);
                    }
                }
                tx.commit();
                updateActionBar();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering again on each resume points the shared controllers back at this activity
        // after another activity has set itself on them or onDestroy has cleared them.
        mNavigationController.setFragmentNavigationActivity(this);
        mPermissionController.setPermissionActivity(this);
        mActivityProvider.setActivity(this);
    }

    public int getLayoutId() {
        return R.layout.shared__activity;
    }

    public ViewGroup getContentContainer() {
        return findViewById(R.id.content_container);
    }

    /**
     * Only services registered in this activity's Mortar scope, here the BundleServiceRunner, are
     * served from the scope; every other name, including framework services, falls through to the
     * superclass. The scope is created on the first lookup, which can happen before onCreate
     * finishes.
     */
    @Override
    public Object getSystemService(@NonNull String serviceName) {
        // mortar scope for bundleServiceRunner
        MortarScope myScope = MortarScope.findChild(getApplicationContext(), getScopeName());
        if (myScope == null) {
            // No such scope, make one
            myScope = MortarScope.buildChild(getApplicationContext())
                            .withService(BundleServiceRunner.SERVICE_NAME, new BundleServiceRunner())
                            .build(getScopeName());
        }
        if (myScope.hasService(serviceName)) {
            return myScope.getService(serviceName);
        }
        return super.getSystemService(serviceName);

    }

    /**
     * Uses the concrete class name, so subclasses get separate scopes while two instances of the
     * same class find the same one.
     */
    private String getScopeName() {
        return getClass().getName();
    }

    @Override
    protected void onDestroy() {
        // The scope is destroyed only when finishing; on a configuration change it survives so the
        // BundleServiceRunner keeps its data for the recreated activity.
        if (isFinishing()) {
            MortarScope myScope = MortarScope.findChild(getApplicationContext(), getScopeName());
            if (myScope != null) {
                myScope.destroy();
            }
        }

        mNavigationController.clearFragmentNavigationActivity(this);
        mPermissionController.setPermissionActivity(null);
        mActivityProvider.setActivity(null);
        super.onDestroy();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        // Every attached fragment is tracked, including dialogs, but dialogs do not trigger an
        // action bar update since they do not replace the content.
        mActiveFragments.add(new WeakReference<Fragment>(fragment));
        if (!(fragment instanceof DialogFragment)) {
            updateActionBar();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mNavigationController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPermissionController.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The first visible fragment in attach order becomes current. Example: A attached, then B
     * added to the back stack; popping B leaves only A visible, so A becomes current and the
     * toolbar is rebuilt for it.
     */
    @Override
    public void onBackStackChanged() {
        List<Fragment> activeFragments = getActiveFragments(true);

        // When no tracked fragment is visible, the previous holder is kept unchanged.
        if (null != activeFragments && activeFragments.size() > 0) {
            Fragment frag = activeFragments.get(0);
            mCurrentFragmentHolder = new AbstractMap.SimpleEntry<String, Fragment>(frag.getTag(), frag);
        }

        updateActionBar();
    }

    @Override
    public void onBackPressed() {
        // The current fragment gets the first chance at the back press; if it implements
        // FragmentOnBackPressedListener and returns true, the default pop or finish is skipped.
        if (mCurrentFragmentHolder != null &&
                mCurrentFragmentHolder.getValue() instanceof FragmentOnBackPressedListener &&
                ((FragmentOnBackPressedListener)mCurrentFragmentHolder.getValue()).onBackPressed()) {
            // nothing, back press was already handled
        } else {
            super.onBackPressed();
        }
    }

    /**
     * With visibleOnly false every live tracked fragment is returned, attached or not; with true
     * only those whose isVisible() is true, in attach order.
     */
    protected List<Fragment> getActiveFragments(boolean visibleOnly) {
        List<Fragment> activeFragments = new ArrayList<>();
        for (WeakReference<Fragment> ref : mActiveFragments) {
            Fragment f = ref.get();
            if (null != f) {
                if (!visibleOnly) {
                    activeFragments.add(f);
                } else {
                    if (f.isVisible()) {
                        activeFragments.add(f);
                    }
                }
            }
        }
        return activeFragments;
    }
    
    /**
     * A null info or a missing delegate throws, while a missing tag or a fragment the delegate
     * cannot create is only logged. A fragment found by tag is reused, otherwise the delegate
     * creates one, and the delegate prepares it in both cases. When the result is already current
     * nothing else happens.
     */
    public void setContentFragment(ContentFragmentInfo contentFragment) {
        if (null == contentFragment) {
            throw new IllegalArgumentException("contentFragment null");
        }
        final String fragmentTag = contentFragment.getFragmentTag();
        if (null == fragmentTag) {
            Log.e(this, "no fragmentTag supplied");
            return;
        }

        NavigationControllerDelegate delegate = contentFragment.getNavigationControllerDelegate();
        if (null == delegate) {
            throw new IllegalArgumentException("missing NavigationControllerDelegate");
        }

        // fragment
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment == null) {
            fragment = delegate.createNewFragment(fragmentTag);
        }
        if (fragment == null) {
            Log.e(this, "no fragment supplied for fragmentTag: " + fragmentTag);
            return;
        }
        delegate.onPrepareFragment(fragmentTag, fragment);

        Fragment currentFragment = mCurrentFragmentHolder == null ? null : mCurrentFragmentHolder.getValue();
        if (currentFragment != fragment) {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();

            final boolean toAddToBackStack = contentFragment.shouldAddToBackStack();
            // Navigating without the back stack first pops every entry synchronously; the pop
            // fires onBackStackChanged, which resets mCurrentFragmentHolder to the fragment now
            // visible, so currentFragment is read again afterwards.
            if (!toAddToBackStack && getSupportFragmentManager().getBackStackEntryCount() > 0) {
                int firstId = getSupportFragmentManager().getBackStackEntryAt(0).getId();
                getSupportFragmentManager().popBackStackImmediate(firstId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                currentFragment = mCurrentFragmentHolder.getValue();
            }
            // A fragment shown without a back stack entry becomes the new base, so a later
            // popBackstack with its tag clears the entire stack.
            if (!toAddToBackStack) { // reset the baseFragment holder
                mBackStackBaseFragmentHolder = new AbstractMap.SimpleEntry<String, Fragment>(fragmentTag, fragment);
            }

            // animations
            SharedNavigationController.FragmentTransactionAnimationSet animSet = contentFragment.getAnimationSet();
            if (animSet != null) {
                trans.setCustomAnimations(animSet.enter, animSet.exit, animSet.popEnter, animSet.popExit);
            }

            // remove current
            if (contentFragment.shouldRemoveCurrentFragment() && currentFragment != null) {
                trans.remove(currentFragment);

            } else if (currentFragment != null) {
                trans.hide(currentFragment);
            }

            // A fragment already in the manager is shown instead of added, because adding the same
            // instance twice is not allowed.
            if (!fragment.isAdded()) {
                trans.add(getContentContainer().getId(), fragment, fragmentTag);
            } else {
                trans.show(fragment);
            }

            // The entry is named after the tag so popBackstack(String) can find it.
            if (toAddToBackStack) {
                trans.addToBackStack(fragmentTag);
            }
            // commit is asynchronous, so the holder is set immediately; a newly added fragment
            // reaches onAttachFragment later and updates the action bar then, while a reused
            // pepper fragment already at least CREATED is handled here.
            trans.commit();
            mCurrentFragmentHolder = new AbstractMap.SimpleEntry<String, Fragment>(fragmentTag, fragment);
            if (fragment instanceof pepper.android.app.Fragment) {
                if (((pepper.android.app.Fragment)fragment).getState().ordinal() >= FragmentStateTrackable.FragmentState.CREATED.ordinal()) {
                    updateActionBar();
                }
            }
        }
    }

    public String getCurrentFragmentTag() {
        return mCurrentFragmentHolder == null ? null : mCurrentFragmentHolder.getKey();
    }

    public String getBackStackBaseFragmentTag() {
        return mBackStackBaseFragmentHolder == null ? null : mBackStackBaseFragmentHolder.getKey();
    }

    /**
     * Asynchronous; the current fragment changes when onBackStackChanged fires after the pop runs.
     */
    public void popBackstack() {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * If the tag names the base fragment, every entry is popped; otherwise entries above the one
     * named by the tag are popped and that entry stays, since flag 0 excludes it.
     */
    public void popBackstack(String fragmentTag) {
        if (mBackStackBaseFragmentHolder != null &&
                mBackStackBaseFragmentHolder.getKey().equals(fragmentTag)) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            getSupportFragmentManager().popBackStack(fragmentTag, 0);
        }
    }

    /**
     * Same synchronous clear as in setContentFragment; onBackStackChanged runs before this
     * returns.
     */
    public void popBackstackToRootImmediately() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            int firstId = getSupportFragmentManager().getBackStackEntryAt(0).getId();
            getSupportFragmentManager().popBackStackImmediate(firstId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    public void reloadTitleArea() {
        updateActionBar();
    }

    @Override
    public void reloadExpandedActionBarArea() {
        updateExpandedActionBar();
    }

    /**
     * The system action bar is hidden only when the current fragment is a SimpleActionBarDelegate
     * asking for it; in all other cases, including no current fragment, it is shown. Title and
     * expanded area are rebuilt afterwards either way.
     */
    protected void updateActionBar() {
        // hide/show
        if (mCurrentFragmentHolder != null &&
                mCurrentFragmentHolder.getValue() instanceof SimpleActionBarDelegate) {
            SimpleActionBarDelegate delegate =
                    (SimpleActionBarDelegate) mCurrentFragmentHolder.getValue();
            if (delegate.shouldHideSystemActionBar()) {
                if (getSupportActionBar() != null) {
                    getSupportActionBar().hide();
                }
            } else {
                if (getSupportActionBar() != null) {
                    getSupportActionBar().show();
                }
            }
        } else {
            if (getSupportActionBar() != null) {
                getSupportActionBar().show();
            }
        }

        updateTitle();
        updateExpandedActionBar();
    }

    /**
     * The container is emptied on every call so a fragment without an expanded view leaves it
     * blank.
     */
    private void updateExpandedActionBar() {
        if(vAppBarExpandedContainer != null) {
            vAppBarExpandedContainer.removeAllViews();

            if (mCurrentFragmentHolder != null &&
                    mCurrentFragmentHolder.getValue() instanceof ActionBarDelegate) {
                ActionBarDelegate delegate = ((ActionBarDelegate) mCurrentFragmentHolder.getValue());
                View view = delegate.getExpandedView(vAppBarExpandedContainer.getContext());
                if(view != null) {
                    // A delegate may return the same view instance on each call, and addView
                    // requires that the view has no parent, so it is detached from its old parent
                    // first.
                    if (view.getParent() instanceof ViewGroup) {
                        // detach from the previous parent
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    vAppBarExpandedContainer.addView(view);
                }
            }
        }
    }

    /**
     * A non-empty navigation menu adapter replaces title and subtitle with the spinner; otherwise
     * the spinner is taken out and the delegate's title and subtitle are used. With no
     * ActionBarDelegate both are cleared.
     */
    protected void updateTitle() {
        if (mCurrentFragmentHolder != null &&
                mCurrentFragmentHolder.getValue() instanceof ActionBarDelegate) {
            ActionBarDelegate delegate = ((ActionBarDelegate) mCurrentFragmentHolder.getValue());

            TalvenexSpinnerAdapter navigationMenuAdapter = delegate.getNavigationMenuAdapter(getApplicationContext());

            if (navigationMenuAdapter != null && navigationMenuAdapter.getCount() > 0) {
                // we have a menu, so we don't need the default title and subtitle
                vNavigationMenuSpinner.setAdapter(navigationMenuAdapter);
                // The parent check keeps the spinner from being added to the toolbar twice on
                // repeated updates.
                if (vNavigationMenuSpinner.getParent() == null) {
                    vToolbar.addView(vNavigationMenuSpinner);
                }
                navigationMenuAdapter.setSpinner(vNavigationMenuSpinner);

                vNavigationMenuSpinner.setSpinnerEventsListener(delegate.getSpinnerEventListener());

                // Width is 0 before the first layout, so sizing waits for one layout change and
                // the listener then removes itself. Example: width 1080 px and margins 32 px give
                // a drop-down 1016 px wide with both offsets 64 px.
                if(vContentContainer.getWidth() > 0) {
                    vNavigationMenuSpinner.setDropDownWidth(vContentContainer.getWidth() - (2 * mSpinnerMargins));
                    vNavigationMenuSpinner.setDropDownHorizontalOffset(2 * mSpinnerMargins);
                    vNavigationMenuSpinner.setDropDownVerticalOffset(2 * mSpinnerMargins);
                }
                else {
                    vContentContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                            vNavigationMenuSpinner.setDropDownWidth(vContentContainer.getWidth() - (2 * mSpinnerMargins));
                            vNavigationMenuSpinner.setDropDownHorizontalOffset(2 * mSpinnerMargins);
                            vNavigationMenuSpinner.setDropDownVerticalOffset(2 * mSpinnerMargins);
                            vContentContainer.removeOnLayoutChangeListener(this);
                        }
                    });
                }

                setTitle(null);
                setSubtitle(null);

            } else {
                // no menu, now we need to setup title and subtitle
                // but first, remove the menu
                try {
                    if(vToolbar != null) {
                        vToolbar.removeView(vNavigationMenuSpinner);
                    }
                    setTitle(delegate.getTitle(getResources()));
                    setSubtitle(delegate.getSubtitle(getResources()));

                } catch (Resources.NotFoundException e) {
                    setTitle(null);
                    setSubtitle(null);
                }
            }
        } else {
            setTitle(null);
            setSubtitle(null);
        }
    }

    /**
     * Null-checked because updateTitle can run before onCreate has assigned the toolbar.
     */
    private void setSubtitle(String subtitle) {
        if (vToolbar != null)
            vToolbar.setSubtitle(subtitle);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //save bundle service data
        BundleServiceRunner.getBundleServiceRunner(this).onSaveInstanceState(outState);

        // Only tags are saved; onCreate uses them to find the restored fragments again.
        if (mCurrentFragmentHolder != null) {
            outState.putString(sSaveInstanceStateCurrentFragmentTag, mCurrentFragmentHolder.getKey());
        }

        if (mBackStackBaseFragmentHolder != null) {
            outState.putString(sSaveInstanceStateBackStackBaseFragmentTag, mBackStackBaseFragmentHolder.getKey());
        }
        super.onSaveInstanceState(outState);
    }

    // depth-first search for the SurfaceView of a Google Maps view
    protected SurfaceView searchAndFindMapsSurfaceView(ViewGroup viewGroup)
    {
        int count = viewGroup.getChildCount();
        for(int i=0; i<count; i++)
        {
            View child = viewGroup.getChildAt(i);

            if(child instanceof ViewGroup){
                SurfaceView surfaceView = searchAndFindMapsSurfaceView((ViewGroup) child);

                if(surfaceView!=null) {
                    return surfaceView;
                }
            }

            String clazz = child.getClass().getName();
            if(clazz.startsWith("com.google.maps") &&
                    child instanceof SurfaceView)
            {
                return (SurfaceView)child;
            }
        }
        return null;
    }

    public void setBackNavigationIcon(int backNavigationIconId) {
        // View.NO_ID leaves the current up indicator untouched.
        if (backNavigationIconId == View.NO_ID) return;
        if(getSupportActionBar() != null)
            getSupportActionBar().setHomeAsUpIndicator(backNavigationIconId);
    }
    /**
     * ActionBar.setElevation takes pixels, so 0 removes the shadow and showActionBarElevation sets
     * 4 px whatever the screen density.
     */
    public void removeActionBarElevation() {
        if(getSupportActionBar() != null)
            getSupportActionBar().setElevation(0);
    }

    public void showActionBarElevation() {
        if(getSupportActionBar() != null)
            getSupportActionBar().setElevation(4.0F);
    }
}
