/*
 * Shows a screen offering to install the full app, where OK opens the Instant Apps install prompt
 * and cancel goes back. It joins the live status component when its Mortar scope is created, adds
 * no Mortar services of its own, and is created for the navigation controller through the nested
 * delegate class.
 */
package at.talvenex.livestatusfeature;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;

import com.google.android.instantapps.InstantApps;

import mortar.MortarScope;

public class InstallFullAppFragment extends GenericLayoutFragment implements View.OnClickListener {
    public static final String sInstallFullAppTag = "sInstallFullAppTag";

    protected static InstallFullAppFragment newInstance() {
        return new InstallFullAppFragment();
    }

    @Override
    protected MortarScope.Builder addServices(MortarScope.Builder builder) {
        return builder;
    }

    @Override
    protected void onMortarScopeCreated(MortarScope scope) {
        // Reaches the component through LiveStatusSubApp's static accessor once the Mortar scope
        // exists.
        LiveStatusSubApp.getComponent().inject(this);
    }

    @Override
    public String getTitle(Resources resources) {
        return "Install ÖAMTC App";
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.talvenex_install_full_app_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Both buttons share this fragment as their listener; onClick tells them apart by view id.
        Button cancel = view.findViewById(R.id.btn_install_app_cancel);
        cancel.setOnClickListener(this);

        Button ok = view.findViewById(R.id.btn_install_app_ok);
        ok.setOnClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvenex_install_full_app_layout, container, false);
    }

    @Override
    public void onClick(View view) {
        // The OK button opens the install prompt and the cancel button closes the screen.
        if (view.getId() == R.id.btn_install_app_cancel) {
            // getActivity() is null once the fragment is detached, so a click then does nothing.
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else if (view.getId() == R.id.btn_install_app_ok) {
            if (getActivity() != null) {
                // Passes LiveStatusActivity.postInstallIntent as the intent to launch after
                // installing, with request code 1 and the referrer string Install.
                InstantApps.showInstallPrompt(getActivity(), LiveStatusActivity.postInstallIntent, 1, "Install");
            }
        }
    }

    public static class InstallFullAppFragmentNavigationControllerDelegate implements NavigationControllerDelegate {

        @Override
        public Fragment createNewFragment(String tag) {
            // Returns a new fragment on every call whatever the tag; onPrepareFragment sets
            // nothing on it.
            return InstallFullAppFragment.newInstance();
        }

        @Override
        public void onPrepareFragment(String tag, Fragment fragment) {

        }
    }
}
