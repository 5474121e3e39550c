/*
 * Drives the price-reporting screen for one fuel station. On load it picks a station source by
 * data source type, adds a view section for each non-E-Control fuel of the station, and builds the
 * loading and success dialogs. It keeps a list of fuels still addable, shrinking it as sections
 * appear, and hands that list to the view's bottom sheet. Submitted prices are range-checked and
 * sent through FuelEngine; on success they are written back into the station before the success
 * dialog shows. An Otto event of the success dialog's OK-click type pops the back stack.
 */
package at.talvenex.subappfuel.pricereporter;

import android.os.Bundle;

import at.talvenex.baseshared.dialog.SimpleDialogFragment;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.favorites.FavoriteManagerImpl;
import at.talvenex.core.networking.apiclients.ContentModifiedCallback;
import at.talvenex.core.networking.apiclients.TalvenexError;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.poi.dashboard.DashboardControllerDelegate;
import at.talvenex.poi.details.POIBaseDetailController;
import at.talvenex.subappfuel.FuelSubApp;
import at.talvenex.subappfuel.backend.engines.Fuel;
import at.talvenex.subappfuel.backend.engines.FuelEngine;
import at.talvenex.subappfuel.backend.engines.FuelPrice;
import at.talvenex.subappfuel.backend.engines.FuelStation;
import at.talvenex.subappfuel.dialog.PriceReporterSuccessDialogFragment;

import com.zalroto.common.log.Log;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import mortar.MortarScope;
import mortar.ViewPresenter;

public class PriceReporterViewPresenter extends ViewPresenter<PriceReporterView> {
    /**
     * Tags under which the dialogs are shown; dismissLoadingDialog uses its tag to find the
     * loading dialog again.
     */
    private static String LOADING_DIALOG_TAG = "LOADING_DIALOG_TAG";
    private static String ON_SUCCESS_DIALOG_TAG = "ON_SUCCESS_DIALOG_TAG";
    private static String ON_FAILURE_DIALOG_TAG = "ON_FAILURE_DIALOG_TAG";
    private static String ON_PRICES_NOT_VALID_DIALOG_TAG = "ON_PRICES_NOT_VALID_DIALOG_TAG";
    @Inject
    SharedNavigationController mNavigationController;
    @Inject
    DashboardControllerDelegate mDashboardControllerDelegate;
    private SimpleDialogFragment mLoadingDialogFragment;
    private PriceReporterSuccessDialogFragment mOnSuccessPriceReportDialogFragment;
    private String mModelIdentifier;
    private FuelStation mFuelStation;
    private int mDataSourceType;
    private List<Fuel> mAllFuels;
    private List<Fuel> mAddableFuels;
    /**
     * Result of the most recent checkForValidPrices call, read by reportPrices straight after that
     * call.
     */
    private boolean mValidPrices;
    private SimpleDialogFragment mOnFailurePriceReportDialogFragment;
    private SimpleDialogFragment mOnPricesNotValidDialogFragment;

    /**
     * modelIdentifier names the station and dataSourceType selects where initializeData looks it
     * up; both are read only in onLoad.
     */
    public PriceReporterViewPresenter(String modelIdentifier, int dataSourceType) {
        mModelIdentifier = modelIdentifier;
        mDataSourceType = dataSourceType;
    }

    @Override
    protected void onEnterScope(MortarScope scope) {
        super.onEnterScope(scope);
        // Injection fills the two @Inject fields before onLoad uses them. Bus registration pairs
        // with the unregister in onExitScope, so the subscriber method receives events only while
        // the scope is alive.
        FuelSubApp.getComponent().inject(this);
        BusProvider.sApplicationBus.register(this);
        Log.v(this, "onEnterScope");
    }


    @Override
    protected void onExitScope() {
        super.onExitScope();
        BusProvider.sApplicationBus.unregister(this);
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);
        // Order matters: initializeSections reads mFuelStation and mAddableFuels, which
        // initializeData sets.
        initializeData();
        initializeSections();
        initializeLoadingDialog();
        initializeOnSuccessDialog();
        Log.v(this, "onLoad");
    }

    private void initializeData() {
        // 3: favorites, 2: dashboard, anything else: fuel engine
        if (mDataSourceType == POIBaseDetailController.DETAIL_DATA_SOURCE_TYPE_FAVORITE) {
            mFuelStation = (FuelStation) FavoriteManagerImpl.getInstance().getFavorite(mModelIdentifier);
        } else if (mDataSourceType == POIBaseDetailController.DETAIL_DATA_SOURCE_TYPE_DASHBOARD) {
            mFuelStation = (FuelStation) mDashboardControllerDelegate.getPOIModel(mModelIdentifier);
        } else {
            mFuelStation = FuelEngine.getInstance().getFuelStationByIdentifier(mModelIdentifier);
        }
        // removeAlreadyExistingFuel later removes entries from the very list object this call
        // returns.
        mAddableFuels = FuelEngine.getInstance().getFuelsEnabledForPriceReporting();
    }

    private void initializeLoadingDialog() {
        mLoadingDialogFragment = SimpleDialogFragment.newInstance(null, "Preise werden gesendet..");
        // The user cannot close it; dismissLoadingDialog does so once the report call answers.
        mLoadingDialogFragment.setCancelable(false);
    }

    private void initializeOnSuccessDialog() {
        mOnSuccessPriceReportDialogFragment = PriceReporterSuccessDialogFragment.newInstance("Preise wurden übermittelt", "Vielen Dank für Ihre Mithilfe!");
        mOnSuccessPriceReportDialogFragment.setCancelable(false);
    }

    private void displayOnPriceNotValidDialog(String negativeFuelName,double lowestPrice,double highestPrice) {
        // %.02f prints each bound with two decimals, e.g. bounds 0.5 and 3.0 appear as 0.50 -
        // 3.00.
        mOnPricesNotValidDialogFragment = SimpleDialogFragment.newInstance("Ungültiger Preis", String.format("Der Preis für %s liegt außerhalb des gütltigen Bereichs (%.02f - %.02f).",negativeFuelName,lowestPrice,highestPrice));
        mOnPricesNotValidDialogFragment.setCancelable(false);
        mNavigationController.showDialogFragment(mOnPricesNotValidDialogFragment, ON_PRICES_NOT_VALID_DIALOG_TAG);
    }

    private void initializeSections() {
        // Each fuel shown here is removed from mAddableFuels, so it is not offered again in the
        // add-fuel sheet.
        if ((mFuelStation.getAvailableNonEControlFuels() != null) && (!mFuelStation.getAvailableNonEControlFuels().isEmpty())) {
            for (Fuel fuel : mFuelStation.getAvailableNonEControlFuels()) {
                if (fuel != null) {
                    FuelPrice fuelPrice = mFuelStation.getPrice(fuel);
                    // getView() is the view that called takeView; each section is added before its
                    // fuel leaves the addable list.
                    getView().addSections(fuel, fuelPrice);
                    removeAlreadyExistingFuel(fuel);
                }
            }
        }
    }

    /**
     * Receives the fuel chosen in the bottom sheet. It removes that fuel from the addable list so
     * it cannot be picked twice, then adds its section with the station's stored price, if any.
     */
    public void addFuel(Fuel fuel) {
        if (fuel != null) {
            removeAlreadyExistingFuel(fuel);
            FuelPrice fuelPrice = mFuelStation.getPrice(fuel);
            getView().addSections(fuel, fuelPrice);
        }
    }

    public void addNewPrice() {
        getView().addNewPrice(mAddableFuels);
    }

    /**
     * Removes only the first entry equal to fuel by equals; a fuel not in the list leaves the list
     * unchanged.
     */
    public void removeAlreadyExistingFuel(Fuel fuel) {
        for (Iterator<Fuel> iterator = mAddableFuels.iterator(); iterator.hasNext(); ) {
            Fuel addableFuel = iterator.next();
            if (addableFuel.equals(fuel)) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * OTTO BUS events
     */
    public static class PriceReporterSuccessDialogOkButtonClick {
    }

    @Subscribe
    public void onDialogButtonClicked(final PriceReporterSuccessDialogOkButtonClick event) {
        // The pop is posted to the view's message queue, so it runs after the current bus dispatch
        // returns instead of inside it.
        getView().post(new Runnable() {
            @Override
            public void run() {
                mNavigationController.popBackstack();
            }
        });
    }

    public void displayLoadingDialog() {
        mNavigationController.showDialogFragment(mLoadingDialogFragment, LOADING_DIALOG_TAG);
    }

    public void displayOnSuccessDialog() {
        mNavigationController.showDialogFragment(mOnSuccessPriceReportDialogFragment, ON_SUCCESS_DIALOG_TAG);
    }

    public void displayOnFailureDialog(String message) {
        mOnFailurePriceReportDialogFragment = SimpleDialogFragment.newInstance("Fehler", "Beim Übertragen der Preise ist ein Fehler aufgetreten:\n" + message);
        mOnFailurePriceReportDialogFragment.setCancelable(false);
        mNavigationController.showDialogFragment(mOnFailurePriceReportDialogFragment, ON_FAILURE_DIALOG_TAG);
    }

    public void dismissLoadingDialog() {
        // Finds the dialog through the navigation controller by tag rather than using
        // mLoadingDialogFragment directly.
        mNavigationController.getDialogFragment(LOADING_DIALOG_TAG).dismiss();
    }

    public void reportPrices(final HashMap<String, FuelPrice> fuelPriceHashMap) {
        checkForValidPrices(fuelPriceHashMap);
        // Nothing is sent and no loading dialog appears unless the prices were found valid; an
        // out-of-range price has already shown its own dialog.
        if(mValidPrices) {
            displayLoadingDialog();
            FuelEngine.getInstance().reportPrices(mFuelStation, fuelPriceHashMap,
                    new ContentModifiedCallback() {
                        @Override
                        public void success(boolean isModified) {
                            for (FuelPrice fuelPrice : fuelPriceHashMap.values()) {
                                // Fuels not yet in the station's available list, such as ones
                                // added from the sheet, are added first, so the list covers every
                                // reported fuel before updateNonEcontrolPrices runs.
                                if (!mFuelStation.getAvailableNonEControlFuels().contains(fuelPrice.getFuel()))
                                    mFuelStation.addAvailableNonEcontrolFuel(fuelPrice.getFuel());
                            }
                            mFuelStation.updateNonEcontrolPrices(fuelPriceHashMap);
                            dismissLoadingDialog();
                            displayOnSuccessDialog();
                        }

                        @Override
                        public void failure(Throwable throwable) {
                            dismissLoadingDialog();
                            String errorMessage = TalvenexError.getErrorMessage(throwable);
                            displayOnFailureDialog(errorMessage);
                        }
                    });
        }
    }

    /**
     * Valid means at least one non-null price and every non-null price between the engine's
     * minimum and maximum, bounds included. With bounds 0.50 and 3.00, prices 1.45 and 3.20 fail
     * on 3.20: checking stops at the first failure in map order and shows its dialog. An empty
     * map, or one holding only nulls, stays invalid and shows no dialog.
     */
    private void checkForValidPrices(HashMap<String, FuelPrice> fuelPriceHashMap) {
        mValidPrices = false;
        for(String irrelevantKey : fuelPriceHashMap.keySet()) {
            FuelPrice fuelPrice = fuelPriceHashMap.get(irrelevantKey);
            if(fuelPrice != null) {
                double value = fuelPrice.getValue();
                double minPrice = FuelEngine.getInstance().getPriceReporterMinimumPrice();
                double maxPrice = FuelEngine.getInstance().getPriceReporterMaximumPrice();
                if((value < minPrice) || (value > maxPrice)) {
                    displayOnPriceNotValidDialog(fuelPrice.getFuel().getName(),minPrice,maxPrice);
                    mValidPrices = false;
                    return;
                } else {
                    mValidPrices = true;
                }
            }
        }
    }

    @Override
    protected void onSave(Bundle outState) {
        super.onSave(outState);
        Log.v(this, "onSave");
    }
}
