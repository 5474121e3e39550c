package at.talvenex.baseassistance.root.model;

import at.talvenex.baseassistance.backend.schutzbrief.models.ServiceCategory;
import at.talvenex.baseassistance.backend.schutzbrief.models.ServiceReference;

import java.util.List;

/**
 * The illness and injury service category of the root list, after which the telemedicine entry
 * is inserted. Shown like any other service category.
 */
public class IllnessAndInjuryServiceCategory extends ServiceCategory {
    public IllnessAndInjuryServiceCategory(String serviceId, String linkIcon, String name, String linkSubtext, List<ServiceReference> serviceReferences) {
        super(serviceId, linkIcon, name, linkSubtext, serviceReferences);
    }
}
