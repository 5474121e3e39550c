/*
 * Holds one list section: a fixed id, a title that can change, and cells keyed by id.
 */
package at.talvenex.schutzbrief.servicesoverview.model;

import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.baseshared.listsectionframework.model.Section;

import java.util.HashMap;

public class ServiceReferencesSection implements Section {

  /**
   * The only section id that ServicesOverviewModel.getItem accepts.
   */
  public static final String sSectionIdentifier = "sServiceReferencesSectionIdentifier";
  private final String mId;
  private String mTitle;
  /**
   * Kept by reference, as assigned in the constructor and setter, so later changes to the caller's
   * map show here.
   */
  private HashMap<String, ListCell> mContent;

  public ServiceReferencesSection(final String id,
      final String title,
      final HashMap<String, ListCell> content) {
    mId = id;
    mTitle = title;
    mContent = content;
  }

  @Override
  public String getId() {
    return mId;
  }

  @Override
  public String getTitle() {
    return mTitle;
  }

  public void setTitle(final String title) {
    mTitle = title;
  }

  @Override
  public HashMap<String, ListCell> getContent() {
    return mContent;
  }

  public void setContent(final HashMap<String, ListCell> content) {
    mContent = content;
  }
}
