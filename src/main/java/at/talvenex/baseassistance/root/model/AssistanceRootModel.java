/*
 * Builds the data source for the assistance root list from up to three sections: call causes (only
 * when enabled in the constructor), further help from the service categories of ServicesEngine,
 * and a fixed tools-and-services section. Each setup method builds its section once, keeps it in a
 * field and appends it to mSections. The list order therefore follows the order of first setup:
 * call causes, service categories, then tools and services. The public getters run setup only
 * while a field is null, which after construction can only be the disabled call-causes section;
 * that section is then appended after the other two. getCellViewType tells the list framework
 * which view renders each cell class.
 */
package at.talvenex.baseassistance.root.model;

import at.talvenex.baseassistance.backend.assistance.AssistanceEngine;
import at.talvenex.baseassistance.backend.models.request_assistance.CallCausesGsonResponse;
import at.talvenex.baseassistance.backend.schutzbrief.engines.ServicesEngine;
import at.talvenex.baseassistance.backend.schutzbrief.models.ServiceCategory;
import at.talvenex.baseassistance.backend.schutzbrief.models.ServiceReference;
import at.talvenex.baseassistance.root.model.sections.CallCausesSection;
import at.talvenex.baseassistance.root.model.sections.ServiceCategorySection;
import at.talvenex.baseassistance.root.model.sections.ToolsAndServicesSection;
import at.talvenex.baseassistance.root.view.CallCausesCellView;
import at.talvenex.baseassistance.root.view.ServiceCategoryCellIView;
import at.talvenex.baseassistance.root.view.ToolsAndServicesCellView;
import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.baseshared.listsectionframework.model.ListSectionDataSource;
import at.talvenex.baseshared.listsectionframework.model.Section;
import at.talvenex.baseshared.listsectionframework.view.DefaultCellView;
import at.talvenex.baseshared.listsectionframework.view.DefaultSectionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pepper.java.util.LinkedHashMap;

public class AssistanceRootModel implements ListSectionDataSource {

    private ServiceCategorySection mServiceCategoriesSection;
    private ToolsAndServicesSection mToolsAndServicesSection;
    private CallCausesSection mCallCausesSection;
    private List<Section> mSections = new ArrayList<Section>();
    /**
     * Service id handed to the telemedicine entry built in createTelemedicineServiceCategory.
     */
    public static final String TELEMEDICINE_ITEM_IDENTIFIER = "002_telemedicine";
    public static final String TELEMEDICINE_WEB_LINK = "https://www.roadside-club.example/mitgliedschaft/leistungen/schutzbrief/telemedizin";
    /**
     * Zero-based position, among the categories from ServicesEngine, of the illness and injury
     * category, so it is the second category delivered.
     */
    private static final int ILLNESS_AND_INJURY_ITEM_INDEX = 1;

    /**
     * Setup order decides section order, because each setup method appends its section to
     * mSections.
     */
    public AssistanceRootModel(boolean isCallCausesEnabled){
        if(isCallCausesEnabled)
            setupCallCausesSection();
        setupServiceCategories();
        setupToolsAndServices();
    }

    public ServiceCategorySection getServiceCategoriesSection(){
        if( mServiceCategoriesSection == null ){
            setupServiceCategories();
        }
        return mServiceCategoriesSection;
    }

    public ToolsAndServicesSection getToolsAndServicesSection(){
        if( mToolsAndServicesSection == null ){
            setupToolsAndServices();
        }
        return mToolsAndServicesSection;
    }

    /**
     * If call causes were disabled in the constructor, this builds the section now and appends it
     * after the sections already in mSections.
     */
    public CallCausesSection getCallCausesSection(){
        if( mCallCausesSection == null ){
            setupCallCausesSection();
        }
        return mCallCausesSection;
    }


    private ServiceCategorySection setupServiceCategories(){
        // The null check makes repeated calls return the same section without adding it to
        // mSections a second time.
        if(mServiceCategoriesSection == null){
            HashMap<String, ListCell> cellHashMap = new LinkedHashMap<String, ListCell>();
            int servicePosition = 0;
            // Cells are put in the order ServicesEngine returns the categories. The category at
            // ILLNESS_AND_INJURY_ITEM_INDEX is rebuilt as an IllnessAndInjuryServiceCategory and
            // followed by the telemedicine entry. For categories A, B, C the puts are A, B as
            // illness and injury, telemedicine, C. With fewer than two categories no telemedicine
            // entry is added.
            for(ServiceCategory serviceCategory: ServicesEngine.getInstance().getServiceCategories()){
                if (isIllnessAndInjuryServiceCategory(servicePosition)) {
                    // the telemedicine entry is inserted right after the illness and injury category
                    IllnessAndInjuryServiceCategory illnessAndInjuryServiceCategory = createIllnessAndInjuryServiceCategory(
                            serviceCategory.getServiceId(),
                            serviceCategory.getLinkIcon(),
                            serviceCategory.getName(),
                            serviceCategory.getLinkSubtext(),
                            serviceCategory.getServiceReferences()
                    );
                    // Cells are keyed by id, so a later put under the same id replaces the earlier
                    // cell.
                    cellHashMap.put(illnessAndInjuryServiceCategory.getId(), illnessAndInjuryServiceCategory);
                    ServiceCategory telemedicineServiceCategory = createTelemedicineServiceCategory();
                    cellHashMap.put(telemedicineServiceCategory.getId(), telemedicineServiceCategory);
                } else {
                    cellHashMap.put(serviceCategory.getId(), serviceCategory);
                }
                // Counts every source category, so the index check uses the position in the
                // ServicesEngine list, not in the cell map, which gains one extra entry after the
                // telemedicine insert.
                servicePosition++;
            }
            mServiceCategoriesSection = new ServiceCategorySection("sServiceCategorySectionIdentifier", "Weitere Hilfe anfordern", cellHashMap);
            mSections.add(mServiceCategoriesSection);
            return mServiceCategoriesSection;
        }
        return mServiceCategoriesSection;
    }

    private boolean isIllnessAndInjuryServiceCategory(int position) {
        return position == ILLNESS_AND_INJURY_ITEM_INDEX;
    }

    private IllnessAndInjuryServiceCategory createIllnessAndInjuryServiceCategory(
            String serviceId,
            String imageName,
            String name,
            String subTitle,
            List<ServiceReference> serviceReferences
    ) {
        return new IllnessAndInjuryServiceCategory(serviceId, imageName, name, subTitle, serviceReferences);
    }

    private ServiceCategory createTelemedicineServiceCategory() {
        String serviceId = TELEMEDICINE_ITEM_IDENTIFIER;
        String imageName = "schutzbrief__service_description_icon__telemedicine";
        String subTitle = "Online Arztgespräch mit österreichischen Ärzt:innen auf Auslandsreisen in der EU";
        String description = "Online Arztgespräch mit österreichischen ÄrztInnen auf Auslandsreisen in der EU";
        // The name argument is null; the icon and texts come from the locals above rather than
        // from ServicesEngine.
        return new TelemedicineServiceCategory(serviceId, imageName, null, subTitle, description);
    }

    private CallCausesSection setupCallCausesSection() {
        if(mCallCausesSection == null){
            HashMap<String, ListCell> cellHashMap = new LinkedHashMap<String, ListCell>();

            // The title cell is put before the causes cell, and the two ids differ because both
            // cells share one map.
            CallCausesTitleCell callCausesTitleCell = new CallCausesTitleCell("OEAMTCallCausesTitleCell");
            callCausesTitleCell.setTitle("Wählen Sie bitte die Ursache Ihrer Panne:");
            cellHashMap.put(callCausesTitleCell.getId(), callCausesTitleCell);

            // Causes are read once, when the section is built; a later replacement of the list
            // goes through CallCausesCell.setCallCauses.
            List<CallCausesGsonResponse.AssistanceCallCause> callCauses = AssistanceEngine.getInstance().getCallCauses();

            CallCausesCell callCausesCell = new CallCausesCell("OEAMTCallCausesCell","Wählen Sie bitte die Ursache Ihrer Panne:", callCauses);
            cellHashMap.put(callCausesCell.getId(), callCausesCell);

            mCallCausesSection = new CallCausesSection("sCallCausesSectionIdentifier", "Pannenhilfe anfordern", cellHashMap);
            mSections.add(mCallCausesSection);
            return mCallCausesSection;
        }
        return mCallCausesSection;
    }

    private ToolsAndServicesSection setupToolsAndServices(){
        if(mToolsAndServicesSection == null){
            HashMap<String, ListCell> cellHashMap = new LinkedHashMap<String, ListCell>();

            // Ids 1 to 3 are fixed and unique within this section. The dictionary entry uses the
            // four-argument constructor to carry a subtitle; the other two entries have none.
            ToolsAndServices toolsAndServices = new ToolsAndServices("1", "Wichtige Telefonnummern", "poi_detail_icon_phone");
            cellHashMap.put(toolsAndServices.getId(), toolsAndServices);

            toolsAndServices = new ToolsAndServices("2","W\u00F6rterbuch", "inklusive Audio", "wordbook__icon_root");
            cellHashMap.put(toolsAndServices.getId(), toolsAndServices);

            toolsAndServices = new ToolsAndServices("3", "Kostenersatz","costrefund__icon_root");
            cellHashMap.put(toolsAndServices.getId(), toolsAndServices);

            mToolsAndServicesSection = new ToolsAndServicesSection("sToolsAndServicesSectionIdentifier", "Tools & Services", cellHashMap);
            mSections.add(mToolsAndServicesSection);
            return mToolsAndServicesSection;
        }
        return mToolsAndServicesSection;
    }


    @Override
    public List<Section> getSections() {
        return mSections;
    }

    @Override
    public Class getSectionViewType(Class sectionClass) {
        return DefaultSectionView.class;
    }

    @Override
    public Class getCellViewType(Class cellClass) {
        if(cellClass!=null &&
                (cellClass.equals(ServiceCategory.class)
                || cellClass.equals(IllnessAndInjuryServiceCategory.class)
                || cellClass.equals(TelemedicineServiceCategory.class))){
            return ServiceCategoryCellIView.class;
        } else if(cellClass!=null && cellClass.equals(ToolsAndServices.class)){
            return ToolsAndServicesCellView.class;
        } else if(cellClass!=null && cellClass.equals(CallCausesCell.class)) {
            return CallCausesCellView.class;
        } else if(cellClass!=null && cellClass.equals(CallCausesTitleCell.class)) {
            return DefaultCellView.class;
        }
        return null;
    }
}
