/*
 * A fragment for the price reporter screen, using a fixed layout resource. newInstance puts a
 * model identifier and a data source type into the arguments bundle. onMortarScopeCreated reads
 * them back to build a PriceReporterViewPresenter and registers it in the scope's PresenterCache
 * under its class name. The nested navigation delegate keeps the same two values and calls
 * newInstance whenever it must create the fragment. Because the values travel in the arguments,
 * they survive the framework recreating the fragment.
 */
package at.talvenex.subappfuel.pricereporter;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.subappfuel.R;

import mortar.MortarScope;

public class PriceReporterFragment extends GenericLayoutFragment {

    //region >> Constants

    private static final String ARG_KEY__MODEL_IDENTIFIER__STRING = "ARG_KEY__MODEL_IDENTIFIER__STRING";
    private static final String ARG_KEY__DATA_SOURCE_TYPE = "ARG_KEY__DATA_SOURCE_TYPE";

    public static final String PRICE_REPORTER_FRAGMENT_TAG = "PRICE_REPORTER_FRAGMENT_TAG";

    //endregion

    //region >> Constructors

    public static PriceReporterFragment newInstance(String fuelModelIdentifierString, int fuelModelDataSourceType) {
        PriceReporterFragment fragment = new PriceReporterFragment();
        Bundle args = new Bundle();
        args.putString(ARG_KEY__MODEL_IDENTIFIER__STRING, fuelModelIdentifierString);
        args.putInt(ARG_KEY__DATA_SOURCE_TYPE, fuelModelDataSourceType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through this no-argument constructor, which is why the
     * inputs go through the arguments bundle.
     */
    public PriceReporterFragment() {
        // required empty public constructor
    }

    //endregion

    //region >> Fragment Overrides

    @Override
    protected int getLayoutId() {
        return R.layout.price_reporter__fragment_layout;
    }

    @Override
    protected void onMortarScopeCreated(MortarScope mortarScope) {
        // Requires creation through newInstance, since with the bare constructor getArguments is
        // null. getInt returns 0 if the type key is missing.
        String modelIdentifier = getArguments().getString(ARG_KEY__MODEL_IDENTIFIER__STRING);
        int dataSourceType = getArguments().getInt(ARG_KEY__DATA_SOURCE_TYPE);
        PresenterCache presenterCache = mortarScope.getService(PresenterCache.class.getName());
        // Registered under the presenter's class name, so a lookup in this scope by that name
        // finds the instance built from these arguments.
        presenterCache.setPresenter(PriceReporterViewPresenter.class.getName(), new PriceReporterViewPresenter(modelIdentifier, dataSourceType));
    }

    @Override
    protected MortarScope.Builder addServices(MortarScope.Builder builder) {
        // Adds no services of its own and returns the builder untouched.
        return builder;
    }

    @Override
    protected View getContentView() {
        // Supplies no content view. In this class only getLayoutId names a layout.
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeFragment();
    }

    @Override
    public String getTitle(Resources resources) {
        // The title comes from a string resource, so it follows the device's locale.
        return resources.getString(R.string.price_report_fragment_title);
    }

    private void initializeFragment() {
    }

    //endregion

    //region >> Nested Classes

    public static class PriceReporterFragmentNavigationController implements NavigationControllerDelegate {

        //region >> Instance Fields

        private final String mModelIdentifier;
        /**
         * Fixed at construction, so every fragment this delegate creates gets the same identifier
         * and data source type.
         */
        private final int mDataSourceType;

        //endregion

        //region >> Constructors
        
        public PriceReporterFragmentNavigationController(String modelIdentifier, int dataSourceType) {
            mModelIdentifier = modelIdentifier;
            mDataSourceType = dataSourceType;
        }
        
        //endregion

        //region >> NavigationControllerDelegate Methods

        @Override
        public Fragment createNewFragment(String navigationControllerTag) {
            return PriceReporterFragment.newInstance(mModelIdentifier, mDataSourceType);
        }

        @Override
        public void onPrepareFragment(String navigationControllerTag, Fragment newFragment) {
            // Do nothing
        }

        //endregion

    }

    //endregion

}
