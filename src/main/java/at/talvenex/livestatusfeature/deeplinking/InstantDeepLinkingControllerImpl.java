/*
 * Routes instant-app deep links by matching the URI path against a table of delegates built in the
 * constructor. Three paths show the install-full-app dialog when the URI is one of the instant
 * install links, and the live status path swaps in the live status base fragment through the
 * navigation controller. handleIntentUriPath picks the first registered path contained in the URI
 * path and returns that delegate's answer.
 */
package at.talvenex.livestatusfeature.deeplinking;

import android.net.Uri;

import at.talvenex.baseassistance.AssistanceInAppLinks;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.livestatusfeature.InstallFullAppDialog;
import at.talvenex.livestatusfeature.LiveStatusBaseFragment;

import java.util.HashMap;
import java.util.Map;

public class InstantDeepLinkingControllerImpl implements InstantDeepLinkingController {

    private SharedNavigationController mNavigationController;
    /**
     * Keyed by each delegate's getPath(); a second delegate with the same path would replace the
     * first.
     */
    private Map<String, InstantDeepLinkingDelegate> mDelegates = new HashMap<>();

    InstantDeepLinkingControllerImpl(final SharedNavigationController navigationController) {
        mNavigationController = navigationController;
        // Runs in the constructor so the table is complete before handleIntentUriPath can be
        // called.
        registerDelegates();
    }

    /**
     * Handles the deep linking to sub pages via instant app
     *
     * @param uri (null allowed)
     * @return true -> possible handling done, false otherwise
     */
    @Override
    public boolean handleIntentUriPath(Uri uri) {
        if (uri == null) {
            return false;
        }

        // HashMap order is unspecified, so if a URI path contained two keys the chosen delegate
        // would depend on that order; the four current keys do not contain one another.
        for (String deepLinkPath : mDelegates.keySet()) {
            // Matching is by substring, so a path such as /foo/wordbook/bar selects the wordbook
            // delegate.
            if (uri.getPath() != null && uri.getPath().contains(deepLinkPath)) {
                InstantDeepLinkingDelegate delegate = mDelegates.get(deepLinkPath);
                if (delegate != null) {
                    // The first matching delegate's result is returned even when false; no other
                    // delegate is tried.
                    return delegate.showContentFragment(uri);
                }
            }
        }
        return false;
    }

    private void registerDelegates() {

        registerInstant(new InstantDeepLinkingDelegate() {
            @Override
            public String getPath() {
                return InstantInAppLinks.sPathAssistanceRootFragment;
            }

            @Override
            public boolean showContentFragment(Uri uri) {
                // Only https URIs on the instant host count here; a custom-scheme link with the
                // same path falls through and returns false.
                if (InstantInAppLinks.isInstallAppUri(uri)) {
                    //show InstallFullAppDialog
                    InstallFullAppDialog installFullAppDialog = InstallFullAppDialog.newInstance();
                    mNavigationController.showDialogFragment(installFullAppDialog, "sInstallFullApp");
                    return true;
                }
                return false;
            }
        });

        registerInstant(new InstantDeepLinkingDelegate() {
            @Override
            public String getPath() {
                return InstantInAppLinks.sPathServicesOverviewFragment;
            }

            @Override
            public boolean showContentFragment(Uri uri) {
                if (InstantInAppLinks.isInstallAppUri(uri)) {
                    //show InstallFullAppDialog
                    InstallFullAppDialog installFullAppDialog = InstallFullAppDialog.newInstance();
                    mNavigationController.showDialogFragment(installFullAppDialog, "sInstallFullApp");
                    return true;
                }
                return false;
            }
        });

        registerInstant(new InstantDeepLinkingDelegate() {
            @Override
            public String getPath() {
                return InstantInAppLinks.sPathWordbook;
            }

            @Override
            public boolean showContentFragment(Uri uri) {
                // isInstallAppUri requires the exact path, so a URI with path /wordbook/extra
                // reaches this delegate by substring match but returns false here.
                if (InstantInAppLinks.isInstallAppUri(uri)) {
                    //show InstallFullAppDialog
                    InstallFullAppDialog installFullAppDialog = InstallFullAppDialog.newInstance();
                    mNavigationController.showDialogFragment(installFullAppDialog, "sInstallFullApp");
                    return true;
                }
                return false;
            }
        });

        registerInstant(new InstantDeepLinkingDelegate() {
            @Override
            public String getPath() {
                return "/nothilfe/livestatus";
            }

            @Override
            public boolean showContentFragment(Uri uri) {
                boolean success = false;
                if (AssistanceInAppLinks.isNothilfeLiveStatusPath(uri)) {
                    ContentFragmentInfoImpl liveStatusBaseFragmentInfo = new ContentFragmentInfoImpl(
                            "sAssistanceLiveStatusBaseFragment",
                            new LiveStatusBaseFragment.LiveStatusBaseFragmentNavigationControllerDelegate(),
                            false,
                            SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight
                    );
                    success = true;
                    // Drawer closing is flagged on the info before handing it over, so the
                    // navigation controller sees it when swapping the fragment.
                    liveStatusBaseFragmentInfo.setCloseDrawer(true);
                    mNavigationController.setContentFragment(liveStatusBaseFragmentInfo);
                }

                return success;
            }
        });
    }

    private void registerInstant(InstantDeepLinkingDelegate schutzbriefApp) {
        // Delegates without a path are dropped, because a null key would make the contains() check
        // in handleIntentUriPath throw a NullPointerException.
        if (schutzbriefApp == null || schutzbriefApp.getPath() == null) {
            return;
        }

        mDelegates.put(schutzbriefApp.getPath(), schutzbriefApp);
    }
}
