/*
 * Holds the state of the choose-vehicle screen and moves a picked vehicle into the presenter. On
 * construction it copies the presenter's current vehicle into its fields, builds the new-vehicle
 * section view and, when the user is logged in, starts loading the user's saved vehicles. A saved
 * vehicle is committed through setSelectedUserVehicle or chooseSelectedVehicleWithColor, and a
 * newly entered one through chooseNewVehicle. Both paths first clear the presenter's vehicle
 * fields, then write the new values and navigate back. Brand and model lists come from the
 * MasterData singleton.
 */
package at.talvenex.baseassistance.choosevehicle.model;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import at.talvenex.baseassistance.R;
import at.talvenex.baseassistance.backend.masterdata.MasterData;
import at.talvenex.baseassistance.backend.masterdata.VehicleBrandsGsonResponse;
import at.talvenex.baseassistance.choosevehicle.view.AssistanceChooseNewVehicleSectionView;
import at.talvenex.baseassistance.choosevehicle.view.AssistanceChooseVehicleSectionView;
import at.talvenex.baseassistance.choosevehicle.view.AssistanceChooseVehicleView;
import at.talvenex.baseassistance.choosevehicle.view.AssistanceChooseVehicleViewPresenter;
import at.talvenex.core.user.GsonUserResponse;

import java.util.HashMap;
import java.util.List;

public class AssistanceChooseVehicleViewModel {

    /**
     * Used for string resources in the error message and for the AccountManager login check.
     */
    private Context mContext;

    /**
     * Holds the committed vehicle fields; every choose path writes into it and then calls
     * navigateBack.
     */
    private AssistanceChooseVehicleViewPresenter mPresenter;

    /**
     * Set from outside through setChooseVehicleSectionView and may stay null, which
     * unSelectedAllVehicles checks for.
     */
    private AssistanceChooseVehicleSectionView vChooseVehicleSectionView;

    private AssistanceChooseVehicleView assistanceChooseVehicleView;

    private AssistanceChooseNewVehicleSectionView vChooseNewVehicleSectionView;

    /**
     * The saved vehicle currently picked; setSelectedUserVehicle and showUpdateVehicleColorDialog
     * set it, and unSelectedAllVehicles clears it.
     */
    private GsonUserResponse.Vehicle mSelectedUserVehicle;
    private Integer mSelectedVehicleId;
    /**
     * Brand and model objects chosen for a new vehicle; chooseNewlySelectedVehicle reads their
     * mName, so both must be non-null before it runs.
     */
    private VehicleBrandsGsonResponse.VehicleBrand mSelectedVehicleBrand;
    private VehicleBrandsGsonResponse.VehicleModel mSelectedVehicleModel;
    /**
     * Color and registration are checked by allFieldsValidated; the brand and model strings below
     * only mirror presenter values copied in updateModels, and the validation and commit code here
     * never reads them.
     */
    private String mNewCarColor;
    private String mNewCarRegistration;
    private String mNewCarBrand;
    private String mNewCarModel;

    /**
     * updateModels runs first, so the fields are already filled when the new-vehicle section view
     * receives this model.
     */
    public AssistanceChooseVehicleViewModel(AssistanceChooseVehicleViewPresenter presenter, AssistanceChooseVehicleView view, Context context) {
        this.mPresenter = presenter;
        this.assistanceChooseVehicleView = view;
        this.mContext = context;
        this.updateModels();
        this.createChooseNewVehicleSection();
        if (shouldFetchVehicles()) {
            this.fetchUserVehicles();
        }
    }

    private void createChooseNewVehicleSection() {
        this.vChooseNewVehicleSectionView = new AssistanceChooseNewVehicleSectionView(mContext);
        this.vChooseNewVehicleSectionView.updateViewAccordingToModel(this);
    }


    private boolean shouldFetchVehicles() {
        return isUserLoggedIn();
    }

    /**
     * Hands loading and display of the saved vehicles to a VehicleViewUpdater bound to this model
     * and the view.
     */
    private void fetchUserVehicles() {
        VehicleViewUpdater vehicleViewUpdater = new VehicleViewUpdater(this, assistanceChooseVehicleView);
        vehicleViewUpdater.fetchAndShowUserVehicles();
    }

    /**
     * Takes over the vehicle data currently held by the presenter
     */
    private void updateModels() {
        // The id is always copied, but the four new-vehicle values only when the presenter holds
        // brand, model, color and plate all non-null; a missing plate leaves all four unset.
        this.setSelectedVehicleId(mPresenter.getVehicleId());
        if (haveNewVehicleSelected()) {
            this.setNewCarColor(mPresenter.getVehicleColor());
            this.setNewCarRegistration(mPresenter.getVehicleNumberPlate());
            this.setNewCarBrand(mPresenter.getVehicleBrand());
            this.setNewCarModel(mPresenter.getVehicleModel());
        }
    }

    /**
     * With no picked vehicle this does nothing, leaving the presenter as resetVehicle cleared it.
     * Otherwise it copies make, model and color, turns a null plate into an empty string, sets the
     * id and calls updateVehicle.
     */
    private void chooseUserVehicle() {
        if (mSelectedUserVehicle != null) {
            this.mPresenter.setVehicleMake(mSelectedUserVehicle.getMake().getMakeName());
            this.mPresenter.setVehicleModel(mSelectedUserVehicle.getCarModel().getModelName());
            this.mPresenter.setVehicleColor(mSelectedUserVehicle.getCarColor());

            String registrationPlate = mSelectedUserVehicle.getNumberPlateString();
            if (registrationPlate == null) {
                mPresenter.setVehicleNumberPlate("");
            } else {
                mPresenter.setVehicleNumberPlate(registrationPlate);
            }
            this.mPresenter.setVehicleId(mSelectedUserVehicle.getIdentifier());
            this.mPresenter.updateVehicle();
        }
    }

    /**
     * A null brand or model throws a NullPointerException on mName. No id is set, so the id
     * cleared by resetVehicle stays null before updateNewVehicle runs.
     */
    private void chooseNewlySelectedVehicle() {
        this.mPresenter.setVehicleMake(getNewSelectedVehicleBrand().mName);
        this.mPresenter.setVehicleModel(getNewSelectedVehicleModel().mName);
        this.mPresenter.setVehicleNumberPlate(getNewCarRegistration());
        this.mPresenter.setVehicleColor(getNewCarColor());
        this.mPresenter.updateNewVehicle();
    }

    /**
     * Clears all five presenter vehicle fields, so values from an earlier choice do not carry over
     * into the next one.
     */
    private void resetVehicle() {
        this.mPresenter.setVehicleMake(null);
        this.mPresenter.setVehicleModel(null);
        this.mPresenter.setVehicleNumberPlate(null);
        this.mPresenter.setVehicleColor(null);
        this.mPresenter.setVehicleId(null);
    }

    public HashMap<String, VehicleBrandsGsonResponse.VehicleBrand> getVehicleBrands() {
        return MasterData.getInstance().getVehicleBrands();
    }

    public List<VehicleBrandsGsonResponse.VehicleModel> getVehicleModels(String brandName) {
        return MasterData.getInstance().getVehicleModels(brandName);
    }

    public void setChooseVehicleSectionView(AssistanceChooseVehicleSectionView sectionView) {
        this.vChooseVehicleSectionView = sectionView;
    }

    public AssistanceChooseVehicleSectionView getChooseVehicleSectionView() {
        return vChooseVehicleSectionView;
    }

    public void setSelectedVehicleBrand(VehicleBrandsGsonResponse.VehicleBrand brand) {
        this.mSelectedVehicleBrand = brand;
    }

    public AssistanceChooseNewVehicleSectionView getChooseNewVehicleSectionView() {
        return vChooseNewVehicleSectionView;
    }

    /**
     * Setting a vehicle commits it at once: the presenter is updated and the screen navigates
     * back.
     */
    public void setSelectedUserVehicle(GsonUserResponse.Vehicle vehicle) {
        this.mSelectedUserVehicle = vehicle;
        chooseSelectedVehicle();
    }

    public VehicleBrandsGsonResponse.VehicleBrand getNewSelectedVehicleBrand() {
        return this.mSelectedVehicleBrand;
    }

    public void setSelectedVehicleModel(VehicleBrandsGsonResponse.VehicleModel model) {
        this.mSelectedVehicleModel = model;
    }

    public VehicleBrandsGsonResponse.VehicleModel getNewSelectedVehicleModel() {
        return this.mSelectedVehicleModel;
    }

    public String getNewCarColor() {
        return mNewCarColor;
    }

    public String getNewCarRegistration() {
        return mNewCarRegistration;
    }

    public void setNewCarColor(String newCarColor) {
        this.mNewCarColor = newCarColor;
    }

    public void setNewCarRegistration(String newCarRegistration) {
        this.mNewCarRegistration = newCarRegistration;
    }

    public String getNewCarBrand() {
        return mNewCarBrand;
    }

    public void setNewCarBrand(String newCarBrand) {
        this.mNewCarBrand = newCarBrand;
    }

    public String getNewCarModel() {
        return mNewCarModel;
    }

    public void setNewCarModel(String newCarModel) {
        this.mNewCarModel = newCarModel;
    }

    public Integer getSelectedVehicleId() {
        return mSelectedVehicleId;
    }

    public void setSelectedVehicleId(Integer selectedVehicleId) {
        this.mSelectedVehicleId = selectedVehicleId;
    }

    /**
     * Checks whether all fields of the new vehicle are set
     *
     * @return true if the fields are valid
     */
    public boolean allFieldsValidated() {
        // Checks only for null, so an empty color or registration string passes.
        boolean hasNewVehicleBrand = (mSelectedVehicleBrand != null);
        boolean hasNewVehicleModel = (mSelectedVehicleModel != null);
        boolean newCarColorValid = (mNewCarColor != null);
        boolean newCarRegistrationValid = (mNewCarRegistration != null);

        return (hasNewVehicleBrand && hasNewVehicleModel && newCarColorValid && newCarRegistrationValid);
    }

    /**
     * Reads the presenter's committed values rather than this model's fields; updateModels uses it
     * to tell whether a new vehicle was entered before.
     */
    public boolean haveNewVehicleSelected() {
        boolean hasBrand = (mPresenter.getVehicleBrand() != null);
        boolean hasModel = (mPresenter.getVehicleModel() != null);
        boolean hasColor = (mPresenter.getVehicleColor() != null);
        boolean hasRegistration = (mPresenter.getVehicleNumberPlate() != null);

        return (hasBrand && hasModel && hasColor && hasRegistration);
    }

    public void displayErrorMessage() {
        mPresenter.showDialogWithMessage(constructValidationErrorMessage());
    }

    /**
     * Lists the label of each missing field under the title in the order brand, model, plate,
     * color. For example, missing model and color gives the title, a colon, a blank line, the
     * model label and a newline, then the color label, which gets no trailing newline.
     */
    private String constructValidationErrorMessage() {
        StringBuilder message = new StringBuilder(mContext.getString(R.string.schutzbrief__choosevehicle_missing_information_title))
                .append(":\n\n");

        if (mSelectedVehicleBrand == null) { // Brand missing
            message.append(mContext.getString(R.string.schutzbrief__choosevehicle_make_title)).append("\n");
        }
        if (mSelectedVehicleModel == null) { // Model missing
            message.append(mContext.getString(R.string.schutzbrief__choosevehicle_type_title)).append("\n");
        }
        if (mNewCarRegistration == null) { // NumberPlate missing
            message.append(mContext.getString(R.string.schutzbrief__choosevehicle_platenr_title)).append("\n");
        }
        if (mNewCarColor == null) { // Color not selected
            message.append(mContext.getString(R.string.schutzbrief__choosevehicle_color_title));
        }

        return message.toString();
    }

    /**
     * Drops any saved-vehicle selection first, so neither the list nor mSelectedUserVehicle keeps
     * an old pick, then commits the new vehicle.
     */
    public void chooseNewVehicle() {
        this.unSelectedAllVehicles();
        resetVehicle();
        chooseNewlySelectedVehicle();
        this.mPresenter.navigateBack();
    }

    public void chooseSelectedVehicle() {
        resetVehicle();
        chooseUserVehicle();
        this.mPresenter.navigateBack();
    }

    /**
     * Remembers the vehicle and asks the presenter for a color dialog; the chosen color comes back
     * through chooseSelectedVehicleWithColor.
     */
    public void showUpdateVehicleColorDialog(GsonUserResponse.Vehicle selectedUserVehicle) {
        mSelectedUserVehicle = selectedUserVehicle;
        this.mPresenter.showUpdateVehicleColorDialog();
    }

    /**
     * Writes the color into the saved vehicle object itself before committing it.
     */
    public void chooseSelectedVehicleWithColor(String colorString) {
        if (mSelectedUserVehicle != null) {
            mSelectedUserVehicle.setCarColor(colorString);
        }
        chooseSelectedVehicle();
    }

    public void unSelectedAllVehicles() {
        if (vChooseVehicleSectionView != null) {
            vChooseVehicleSectionView.unSelectedAllVehicles();
        }
        this.mSelectedUserVehicle = null;
    }

    /**
     * Counts the user as logged in when AccountManager holds at least one account whose type
     * equals the app's package name.
     */
    public boolean isUserLoggedIn() {
        AccountManager accountManager = AccountManager.get(mContext);
        Account[] accounts = accountManager.getAccountsByType(mContext.getPackageName());
        return (accounts.length > 0);
    }

}
