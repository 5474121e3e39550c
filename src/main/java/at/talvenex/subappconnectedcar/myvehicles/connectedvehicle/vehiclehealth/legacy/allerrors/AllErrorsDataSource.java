/*
 * Builds the single error-messages section for the all-errors screen, either from a VehicleHealth
 * snapshot or from a bare list of DTCs. Each constructor builds the section at once and stores it
 * in mDTCSection; both builders do work only while that field is null, so mSections holds at most
 * one section. getSections and getDTCSection hand that section to the list framework and the view,
 * getCellViewType maps DTCCell rows to DtcCellItemView, and getDtcById looks a DTC up again in the
 * list the source was built from.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.allerrors;

import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.baseshared.listsectionframework.model.ListSectionDataSource;
import at.talvenex.baseshared.listsectionframework.model.Section;
import at.talvenex.baseshared.listsectionframework.view.DefaultCellView;
import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.backend.vehiclehealth.legacy.models.DTC;
import at.talvenex.subappconnectedcar.backend.vehiclehealth.legacy.models.VehicleHealth;
import at.talvenex.subappconnectedcar.locales.LanguageHelper;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.dtcsection.model.DTCCell;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.dtcsection.model.DTCSection;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.dtcsection.view.DtcCellItemView;
import at.talvenex.subappconnectedcar.views.sectionview.ConnectedCarDefaultSectionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class AllErrorsDataSource implements ListSectionDataSource {

    /**
     * Only the field passed to the constructor is assigned; the other stays null.
     */
    private VehicleHealth mVehicleHealth;
    private List<DTC> mDtcs;
    private List<Section> mSections = new ArrayList<>();
    private DTCSection mDTCSection;

    public AllErrorsDataSource(VehicleHealth vehicleHealth){

        mVehicleHealth = vehicleHealth;
        mDTCSection = setupDTCSection();
    }

    public AllErrorsDataSource(List<DTC> dtcs){
        mDtcs = dtcs;
        mDTCSection = setupDTCSectionWithDtcs();
    }

    /**
     * Returns the section built in the constructor; the rebuild branch runs only if that is null,
     * and it picks the DTC-list builder whenever a list was given.
     */
    public DTCSection getDTCSection(){
        if (mDTCSection == null){
           if (mDtcs != null){
               mDTCSection = setupDTCSectionWithDtcs();
           }
           else {
               mDTCSection = setupDTCSection();
           }
        }
        return mDTCSection;
    }

    /**
     * Cell order is an optional battery cell first, then one cell per DTC in list order, or a
     * single placeholder cell when there are none. A battery state of null or "ok" adds no battery
     * cell; "warning" gets the warning text and any other value the error text. The placeholder is
     * added even when a battery cell exists, so a "warning" battery with no DTCs yields two cells.
     */
    private DTCSection setupDTCSection(){

        if (mDTCSection == null){

            // LinkedHashMap keeps insertion order, which is the display order; a cell whose id
            // repeats an earlier one replaces it in that earlier position.
            HashMap<String, ListCell> dtcCells = new LinkedHashMap<>();
            String batteryState = mVehicleHealth.getBatteryState();

            if (batteryState != null && !batteryState.equals("ok")){
                DTCCell dtcCell = new DTCCell();
                dtcCell.setDtcId(batteryState);
                dtcCell.setDtcTitle(LanguageHelper.getInstance().getString(R.string.cc_vehicle_health_component_type_battery_title));
                dtcCell.setHasDtcs(true);
                dtcCell.setHasDivider(true);
                if (batteryState.equals("warning"))
                {
                    dtcCell.setDescription(LanguageHelper.getInstance().getString(R.string.cc_health_battery_description_state_warning));
                }
                else {
                    dtcCell.setDescription(LanguageHelper.getInstance().getString(R.string.cc_health_battery_description_state_error));
                }
                dtcCell.setTimeStamp(null);
                dtcCell.setComponentId("battery");
                dtcCells.put(dtcCell.getId(),dtcCell);
            }

            if (mVehicleHealth.getDtcs() != null && !mVehicleHealth.getDtcs().isEmpty()) {

                for (int i= 0; i < mVehicleHealth.getDtcs().size(); i++) {

                    // Only the final DTC loses its divider; e.g. with three DTCs, cells 0 and 1
                    // keep it and cell 2 does not, while the battery cell always keeps its own.
                    boolean isLast = i == mVehicleHealth.getDtcs().size() - 1;
                    DTC dtc = mVehicleHealth.getDtcs().get(i);
                    DTCCell dtcCell = new DTCCell();
                    dtcCell.setDtcId(dtc.getId());
                    dtcCell.setDtcTitle(dtc.getCode());
                    dtcCell.setHasDtcs(true);
                    dtcCell.setHasDivider(true);
                    dtcCell.setDescription(dtc.getClassDescription());
                    dtcCell.setTimeStamp(dtc.getReportedTimestamp());
                    dtcCell.setComponentId(dtc.getComponentClass());

                    if (isLast){
                    dtcCell.setHasDivider(false);
                    }
                    dtcCells.put(dtcCell.getId(),dtcCell);
                }
            } else {

                // Placeholder row marked hasDtcs false under the fixed id "NODTCCELL".
                DTCCell noDtcCell = new DTCCell();
                noDtcCell.setHasDtcs(false);
                noDtcCell.setHasDivider(false);
                noDtcCell.setDtcId("NODTCCELL");
                dtcCells.put(noDtcCell.getId(),noDtcCell);
            }

            DTCSection sectionMessages = new DTCSection("sErrorMessageSectionIdentifier",
                    LanguageHelper.getInstance().getString(R.string.cc_section_header_error_messages_title),
                    dtcCells);
            mSections.add(sectionMessages);
            mDTCSection = sectionMessages;
        }
        return mDTCSection;
    }

    /**
     * Builds the same per-DTC cells as setupDTCSection but without a battery cell, and a null or
     * empty list leaves the section with no cells at all rather than a placeholder.
     */
    private DTCSection setupDTCSectionWithDtcs(){

        if (mDTCSection == null){

            HashMap<String, ListCell> dtcCells = new LinkedHashMap<>();

            if (mDtcs != null && !mDtcs.isEmpty()) {

                for (int i= 0; i < mDtcs.size(); i++) {

                    boolean isLast = i == mDtcs.size() - 1;
                    DTC dtc = mDtcs.get(i);
                    DTCCell dtcCell = new DTCCell();
                    dtcCell.setDtcId(dtc.getId());
                    dtcCell.setDtcTitle(dtc.getCode());
                    dtcCell.setHasDtcs(true);
                    dtcCell.setHasDivider(true);
                    dtcCell.setDescription(dtc.getClassDescription());
                    dtcCell.setTimeStamp(dtc.getReportedTimestamp());
                    dtcCell.setComponentId(dtc.getComponentClass());

                    if (isLast){
                        dtcCell.setHasDivider(false);
                    }
                    dtcCells.put(dtcCell.getId(),dtcCell);
                }
            }
            DTCSection sectionMessages = new DTCSection("sErrorMessageSectionIdentifier",
                    LanguageHelper.getInstance().getString(R.string.cc_section_header_error_messages_title),
                    dtcCells);
            mSections.add(sectionMessages);
            mDTCSection = sectionMessages;
        }
        return mDTCSection;
    }

    @Override
    public List<Section> getSections() {
        return mSections;
    }

    @Override
    public Class getSectionViewType(Class sectionType) {
        //NOTE: you can return specific view based on section type instead.
        return ConnectedCarDefaultSectionView.class;
    }

    /**
     * Matches the class exactly, so a subclass of DTCCell would get DefaultCellView.
     */
    @Override
    public Class getCellViewType(Class cellType) {
        if (cellType != null && cellType.equals(DTCCell.class)){
            return DtcCellItemView.class;
        }
        else {
            return DefaultCellView.class;
        }
    }

    /**
     * Searches the constructor's DTC list, falling back to the VehicleHealth list when none was
     * given, and returns the first DTC whose id equals errorCode; null when there is no list, the
     * list is empty or nothing matches.
     */
    public DTC getDtcById(String errorCode){

        List<DTC> dtcList = mDtcs;

        if (dtcList == null && mVehicleHealth != null){
            dtcList = mVehicleHealth.getDtcs();
        }

        if (dtcList != null && !dtcList.isEmpty()){

            for (int i= 0; i < dtcList.size(); i++) {
                DTC dtc = dtcList.get(i);
                if (dtc.getId().equals(errorCode)) {
                    return dtcList.get(i);
                }
            }
        }
        return null;
    }
}
