/*
 * Supplies the list framework with a single section of service references for one service
 * category, which is looked up through ServicesEngine at construction. The section is built once
 * and cached. getSections returns the list that holds it, and getItem finds cells by id within it.
 * The presenter sets the disclaimer flag; it is not derived here. Every cell type maps to
 * ServiceReferencesCellView.
 */
package at.talvenex.schutzbrief.servicesoverview.model;

import at.talvenex.baseassistance.backend.schutzbrief.engines.ServicesEngine;
import at.talvenex.baseassistance.backend.schutzbrief.models.ServiceCategory;
import at.talvenex.baseassistance.backend.schutzbrief.models.ServiceReference;
import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.baseshared.listsectionframework.model.ListSectionDataSource;
import at.talvenex.baseshared.listsectionframework.model.Section;
import at.talvenex.baseshared.listsectionframework.view.SectionView;
import at.talvenex.schutzbrief.servicesoverview.view.ServiceReferencesCellView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pepper.java.util.LinkedHashMap;

public class ServicesOverviewModel implements ListSectionDataSource {

  private final List<Section> mServiceReferences = new ArrayList<>();
  private final ServiceCategory mServiceCategory;
  private ServiceReferencesSection mServiceReferencesSection;
  private boolean mHasDisclaimer;

  /**
   * Builds the section eagerly so getSections is filled before the list asks; if the category
   * lookup returns null, the list stays empty.
   */
  public ServicesOverviewModel(final String serviceCategoryId) {
    mServiceCategory = ServicesEngine.getInstance().getServiceCategory(serviceCategoryId);
    getServiceReferencesSection();
  }

  public boolean hasDisclaimer() {
    return mHasDisclaimer;
  }

  public void setHasDisclaimer(final boolean hasDisclaimer) {
    this.mHasDisclaimer = hasDisclaimer;
  }

  @Override
  public List<Section> getSections() {
    return mServiceReferences;
  }

  /**
   * Returns null for a null argument, a missing section or content, or a section id other than the
   * cached one; otherwise the cell under itemIdentifier, or null if absent.
   */
  public ListCell getItem(final String sectionIdentifier, final String itemIdentifier) {
    if (sectionIdentifier == null || itemIdentifier == null || mServiceReferencesSection == null
        || mServiceReferencesSection.getContent() == null || !mServiceReferencesSection.getId()
        .equals(sectionIdentifier)) {
      return null;
    }
    return mServiceReferencesSection.getContent().get(itemIdentifier);
  }

  @Override
  public Class getSectionViewType(final Class sectionModelType) {
    return SectionView.class;
  }

  @Override
  public Class getCellViewType(final Class cellModelType) {
    return ServiceReferencesCellView.class;
  }

  /**
   * Builds the section on the first call only; clearing the list first keeps it to one section.
   * Each reference goes under its own id, so a repeated id keeps only the later reference.
   */
  public ServiceReferencesSection getServiceReferencesSection() {
    if (mServiceCategory == null) {
      return null;
    }
    if (mServiceReferencesSection == null) {
      mServiceReferences.clear();
      HashMap<String, ListCell> items = new LinkedHashMap<>();

      for (ServiceReference serviceReference : mServiceCategory.getServiceReferences()) {
        items.put(serviceReference.getId(), serviceReference);
      }

      mServiceReferencesSection = new ServiceReferencesSection(ServiceReferencesSection.sSectionIdentifier, "Leistungsinformation", items);

      mServiceReferences.add(mServiceReferencesSection);
    }
    return mServiceReferencesSection;
  }

  public String getTitle() {
    if (mServiceCategory == null) {
      return null;
    }
    return mServiceCategory.getName();
  }

  public ServiceCategory getServiceCategory() {
    return mServiceCategory;
  }
}
