/*
 * Turns one VehicleHealth object into the sections of the vehicle health list and tells the list
 * framework which view class draws each section and cell type. The constructor fills the shared
 * mSections list in a fixed order: odometer, component grid, error messages and, only for critical
 * health, assistance. A section whose source data is missing is skipped, so a section's position
 * in the list can change. The public getters return the cached section or retry its setup, and
 * getDtcById searches the raw DTC list of the same VehicleHealth.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy;

import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.baseshared.listsectionframework.model.ListDefaultCell;
import at.talvenex.baseshared.listsectionframework.model.ListSectionDataSource;
import at.talvenex.baseshared.listsectionframework.model.Section;
import at.talvenex.baseshared.listsectionframework.view.DefaultCellView;
import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.backend.vehiclehealth.legacy.models.DTC;
import at.talvenex.subappconnectedcar.backend.vehiclehealth.legacy.models.VehicleHealth;
import at.talvenex.subappconnectedcar.locales.LanguageHelper;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.assistancesection.AssistanceCell;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.assistancesection.AssistanceSection;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentgrid.ComponentCellView;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentgrid.ComponentModelFactory;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentgrid.ComponentSection;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentgrid.ComponentSectionHeaderView;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentgrid.model.ComponentItemModel;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentgrid.model.ComponentModel;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.descriptionsection.DescriptionCell;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.dtcsection.model.DTCCell;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.dtcsection.model.DTCSection;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.dtcsection.view.DtcCellItemView;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.dtcsection.view.DtcSectionView;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.imagetitle.CarHealthImageTitleCellView;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.odometersection.OdometerCellView;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.odometersection.OdometerListCell;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.odometersection.OdometerSection;
import at.talvenex.subappconnectedcar.views.sectionview.ConnectedCarDefaultSectionView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class CarHealthDataSource implements ListSectionDataSource {

    /**
     * Public ids that setupAssistanceSection assigns to its two assistance cells.
     */
    public static final String sAssistanceCellStandorteIdentifier = "sAssistanceCellStandorteIdentifier";
    public static final String sAssistanceCellNothilfeIdentifier = "sAssistanceCellNothilfeIdentifier";

    /**
     * Each section field stays null until its setup finds data. A setup method appends its section
     * to mSections at the moment it builds it.
     */
    private OdometerSection mOdometerSection;
    private ComponentSection mComponentSection;
    private AssistanceSection mAssistanceSection;
    private DTCSection mDTCSection;

    private VehicleHealth mVehicleHealth;
    /**
     * The order of sections here is the order in which they were built, which the constructor
     * fixes.
     */
    private List<Section> mSections = new ArrayList<>();

    public CarHealthDataSource(VehicleHealth vehicleHealth) {
        mVehicleHealth = vehicleHealth;
        setUpOdometerSection();
        setUpComponentSection();
        setupDTCSection();
        // The assistance section is built only when health is critical, and it is added after the
        // other three.
        if (mVehicleHealth != null && mVehicleHealth.isHealthCritical()) {
            setupAssistanceSection();
        }
    }

    public ComponentSection getComponentSection() {
        // This is a lazy fallback. If the constructor built no section, setup runs again and
        // succeeds only if the component list is now non-null; otherwise null is returned.
        if (mComponentSection == null) {
            mComponentSection = setUpComponentSection();
        }
        return mComponentSection;
    }

    public OdometerSection getOdometerSection() {
        if (mOdometerSection == null) {
            mOdometerSection = setUpOdometerSection();
        }
        return mOdometerSection;
    }

    /**
     * Returns null only when mVehicleHealth is null, because setupDTCSection builds a section for
     * any non-null health object.
     */
    public DTCSection getDTCSection() {
        if (mDTCSection == null) {
            mDTCSection = setupDTCSection();
        }
        return mDTCSection;
    }

    private OdometerSection setUpOdometerSection() {
        if (mOdometerSection == null) {
            HashMap<String, ListCell> odometerItems = new LinkedHashMap<>();
            if (mVehicleHealth != null && mVehicleHealth.getOdometer() != null) {
                // The odometer's int value is divided by 1000.0 and turned into text. For example,
                // 12345 becomes "12.345" and 12000 becomes "12.0".
                OdometerListCell odometerListCell = new OdometerListCell("" + mVehicleHealth.getOdometer().intValue() / 1000.0);
                odometerItems.put(odometerListCell.getId(), odometerListCell);
                mOdometerSection = new OdometerSection("sOdometerSectionSectionIdentifier", "", odometerItems);
                mSections.add(mOdometerSection);
            }
        }
        return mOdometerSection;
    }

    private ComponentSection setUpComponentSection() {

        if (mComponentSection == null) {
            HashMap<String, ListCell> components = new LinkedHashMap<>();
            List<ComponentItemModel> itemModels = new ArrayList<>();
            if (mVehicleHealth != null && mVehicleHealth.getVehicleComponents() != null) {
                // The factory singleton turns each raw component into a grid item model, and all
                // the items later go into one ComponentModel.
                int componentCount = mVehicleHealth.getVehicleComponents().size();
                for (int i = 0; i < componentCount; i++) {
                    ComponentItemModel model = ComponentModelFactory.getInstance().createComponentModel(mVehicleHealth.getVehicleComponents().get(i));
                    itemModels.add(model);
                }
                // order the components by their grid position
                Collections.sort(itemModels, new Comparator<ComponentItemModel>() {
                    @Override
                    public int compare(ComponentItemModel first, ComponentItemModel second) {
                        // If either side or its grid position is null, the pair compares as equal,
                        // so those items are not ordered by grid position.
                        if (first != null && first.getGridPosition() != null
                                && second != null && second.getGridPosition() != null) {

                            return first.getGridPosition().compareTo(second.getGridPosition());
                        }
                        return 0;
                    }
                });

                // The whole grid is a single cell, so the component section holds exactly one
                // entry.
                ComponentModel componentModel = new ComponentModel(itemModels);

                components.put(componentModel.getId(), componentModel);
                mComponentSection = new ComponentSection("sComponentSectionSectionIdentifier", "", components);
                mSections.add(mComponentSection);
            }
        }
        return mComponentSection;
    }

    private void setupAssistanceSection() {

        // Two cells are inserted. The Standorte cell comes first and has a divider; the Nothilfe
        // cell comes second without one. All three texts come from LanguageHelper.
        if (mAssistanceSection == null) {
            HashMap<String, ListCell> components = new LinkedHashMap<>();

            AssistanceCell assistanceStandorteCell;
            AssistanceCell assistanceNothilfeCell;
            assistanceStandorteCell = new AssistanceCell(LanguageHelper.getInstance().getString(R.string.cc_talvenex_locations_title),
                    R.drawable.connected__car_landesclub_image);
            assistanceStandorteCell.setAssistanceId(sAssistanceCellStandorteIdentifier);
            assistanceStandorteCell.setHasDivider(true);
            components.put(assistanceStandorteCell.getId(), assistanceStandorteCell);

            assistanceNothilfeCell = new AssistanceCell(LanguageHelper.getInstance().getString(R.string.cc_request_assistance_title),
                    R.drawable.connected_car_stuetzpunkt_image);
            assistanceNothilfeCell.setAssistanceId(sAssistanceCellNothilfeIdentifier);
            components.put(assistanceNothilfeCell.getId(), assistanceNothilfeCell);
            assistanceNothilfeCell.setHasDivider(false);

            mAssistanceSection = new AssistanceSection("sAssistanceSectionIdentifier", LanguageHelper.getInstance().getString(R.string.cc_section_header_request_assistance_title), components);

        }
        mSections.add(mAssistanceSection);
    }

    private DTCSection setupDTCSection() {
        if (mDTCSection == null) {
            HashMap<String, ListCell> dtcs = new LinkedHashMap<>();
            int dtcCount = 0;
            if (mVehicleHealth != null) {
                // A battery state that is null or "ok" adds no cell. "warning" gets the warning
                // description and any other non-null value gets the error description. The battery
                // cell's id is the state string itself, and it counts toward dtcCount like a DTC.
                if (mVehicleHealth.getBatteryState() != null && !mVehicleHealth.getBatteryState().equals("ok")) {

                    String batteryState = mVehicleHealth.getBatteryState();

                    dtcCount++;
                    DTCCell batteryDTCCell = new DTCCell();
                    batteryDTCCell.setDtcId(batteryState);
                    batteryDTCCell.setDtcTitle(LanguageHelper.getInstance().getString(R.string.cc_vehicle_health_component_type_battery_title));
                    batteryDTCCell.setHasDtcs(true);
                    batteryDTCCell.setHasDivider(true);
                    if (batteryState.equals("warning")) {
                        batteryDTCCell.setDescription(LanguageHelper.getInstance().getString(R.string.cc_health_battery_description_state_warning));
                    } else {
                        batteryDTCCell.setDescription(LanguageHelper.getInstance().getString(R.string.cc_health_battery_description_state_error));
                    }
                    batteryDTCCell.setTimeStamp(null);
                    batteryDTCCell.setComponentId("battery");
                    dtcs.put(batteryDTCCell.getId(), batteryDTCCell);
                }
                if (mVehicleHealth.getDtcs() != null && !mVehicleHealth.getDtcs().isEmpty()) {
                    for (int i = 0; i < mVehicleHealth.getDtcs().size(); i++) {
                        DTC dtc = mVehicleHealth.getDtcs().get(i);

                        // Only DTCs flagged as current are counted and listed. Non-current ones
                        // are skipped here, though getDtcById still finds them.
                        if (dtc.getIsCurrent()) {
                            dtcCount++;
                            DTCCell dtcListCell = new DTCCell();
                            dtcListCell.setDtcId(dtc.getId());
                            dtcListCell.setDtcTitle(dtc.getCode());
                            dtcListCell.setHasDtcs(true);
                            dtcListCell.setHasDivider(true);
                            dtcListCell.setDescription(dtc.getDescription());
                            dtcListCell.setTimeStamp(dtc.getReportedTimestamp());
                            dtcListCell.setComponentId(dtc.getComponentClass());
                            // only the first three entries are shown, the last one without divider
                            if (dtcCount == 3) {
                                dtcListCell.setHasDivider(false);
                            }
                            if (dtcCount <= 3) {
                                dtcs.put(dtcListCell.getId(), dtcListCell);
                            }

                        }

                    }
                }
                mDTCSection = new DTCSection("sErrorMessageSectionIdentifier", LanguageHelper.getInstance().getString(R.string.cc_section_header_error_messages_title), dtcs);
                // With no entries the section still exists, and a "no_error_codes" placeholder
                // cell is put into the same map the section was given. With entries, the button
                // title is the label followed by the full count, for example "<label> (5)".
                if (dtcCount > 0) {
                    String buttonSubTitle = String.format("(%d)", dtcCount);
                    String buttonTitle = String.format("%s %s", LanguageHelper.getInstance().getString(R.string.cc_show_all_dtcs_button_title), buttonSubTitle);
                    mDTCSection.setButtonTitle(buttonTitle);
                } else {
                    ListDefaultCell defaultCell = new ListDefaultCell("no_error_codes", LanguageHelper.getInstance().getString(R.string.cc_no_error_codes_text));
                    dtcs.put(defaultCell.getId(), defaultCell);
                }
                mSections.add(mDTCSection);
            }
        }
        return mDTCSection;
    }


    @Override
    public List<Section> getSections() {
        return mSections;
    }

    @Override
    public Class getSectionViewType(Class sectionType) {
        // Component and odometer sections share ComponentSectionHeaderView. Matching is by exact
        // class, so a subclass or a null type falls back to ConnectedCarDefaultSectionView.
        if (sectionType != null && sectionType.equals(ComponentSection.class)) {
            return ComponentSectionHeaderView.class;
        } else if (sectionType != null && sectionType.equals(OdometerSection.class)) {
            return ComponentSectionHeaderView.class;
        } else if (sectionType != null && sectionType.equals(DTCSection.class)) {
            return DtcSectionView.class;
        }
        return ConnectedCarDefaultSectionView.class;
    }

    @Override
    public Class getCellViewType(Class cellType) {
        // Cell classes are also matched by exact class. AssistanceCell and DescriptionCell share
        // one view, and anything else, including the ListDefaultCell placeholder, uses
        // DefaultCellView.
        if (cellType != null && cellType.equals(ComponentModel.class)) {
            return ComponentCellView.class;
        } else if (cellType != null && cellType.equals(OdometerListCell.class)) {
            return OdometerCellView.class;
        } else if (cellType != null && cellType.equals(DTCCell.class)) {
            return DtcCellItemView.class;
        } else if (cellType != null && cellType.equals(AssistanceCell.class)) {
            return CarHealthImageTitleCellView.class;
        } else if (cellType != null && cellType.equals(DescriptionCell.class)) {
            return CarHealthImageTitleCellView.class;
        }
        return DefaultCellView.class;
    }

    /**
     * Scans the unfiltered DTC list in order and returns the first entry whose id equals the
     * argument. Returns null when the list is null, empty or has no match.
     */
    public DTC getDtcById(String DTCId) {
        List<DTC> dtcs = mVehicleHealth.getDtcs();
        if (dtcs != null && !dtcs.isEmpty()) {
            for (int i = 0; i < dtcs.size(); i++) {
                DTC dtc = dtcs.get(i);
                if (dtc.getId().equals(DTCId)) {
                    return dtc;
                }
            }
        }
        return null;
    }
}
