/*
 * Shows the terms of service screen: a TermsOfServicesView built in code, whose toolbar gets a
 * title from string resources and a back button that forwards to the activity's back dispatcher.
 * It needs no arguments, scope services or presenter.
 */
package at.talvenex.schutzbrief.servicedescription;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.schutzbrief.R;
import at.talvenex.schutzbrief.servicedescription.view.TermsOfServicesView;

import mortar.MortarScope;

public class TermsOfServicesFragment extends GenericLayoutFragment {

    public static String sTermsOfServicesFragmentTag = "sTermsOfServicesFragmentTag";

    private TermsOfServicesView termsOfServicesView;

    public static TermsOfServicesFragment newInstance() {
        return new TermsOfServicesFragment();
    }

    public TermsOfServicesFragment() {
        // Required empty public constructor for Fragment
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view is created on every onCreateView, before delegating to super, so it exists by
        // the time getContentView and onViewCreated use it.
        termsOfServicesView = new TermsOfServicesView(getScopeContext());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        // Zero: the content view comes from getContentView rather than from a layout resource.
        return 0;
    }

    @Override
    protected MortarScope.Builder addServices(MortarScope.Builder pBuilder) {
        return pBuilder;
    }

    /**
     * Nothing to set up, since this screen has no presenter.
     */
    @Override
    protected void onMortarScopeCreated(MortarScope pScope) {

    }

    @Override
    protected View getContentView() {
        return termsOfServicesView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        termsOfServicesView.setToolBarTitle(getTitle(view.getContext().getResources()));
        final String contentDescription = getString(R.string.schutzbrief__toolbar_back_button_description);
        termsOfServicesView.setOnToolbarNavigationIconContentDescription(contentDescription);
        termsOfServicesView.setOnToolbarNavigationIconClick(new View.OnClickListener() {
            @Override
            public void onClick(final View pView) {
                // Ignored when the fragment is no longer attached to an activity.
                if (getActivity() != null) {
                    getActivity().getOnBackPressedDispatcher().onBackPressed();
                }
            }
        });
    }

    @Override
    public String getTitle(final Resources pResources) {
        // The title is fixed and does not depend on fragment state, so it is available before any
        // view exists.
        return pResources.getString(R.string.schutzbrief__service_details_button_terms_and_conditions);
    }

    /**
     * Each createNewFragment call returns a new fragment regardless of the key; onPrepareFragment
     * does nothing.
     */
    public static class ServiceDescriptionNavigationControllerDeletgate implements NavigationControllerDelegate {
        @Override
        public Fragment createNewFragment(final String pKey) {
            return TermsOfServicesFragment.newInstance();
        }

        @Override
        public void onPrepareFragment(final String pKey, final Fragment pFragment) {
            // do nothing
        }
    }
}
