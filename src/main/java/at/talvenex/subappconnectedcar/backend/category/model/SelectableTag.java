/*
 * Keeps a copy of a Category's id, color, name and icon name together with a selection flag that
 * can change.
 */
package at.talvenex.subappconnectedcar.backend.category.model;

public class SelectableTag {

  private String mId;
  private String mColor;
  private String mName;
  private String mIconName;
  /**
   * Starts false because the constructor never sets it; only setSelected changes it.
   */
  private boolean mIsSelected;

  /**
   * Values are read once here, so later changes to the category are not reflected; a null category
   * throws NullPointerException.
   */
  public SelectableTag(Category category){
    mId = category.getId();
    mColor = category.getColor();
    mName = category.getName();
    mIconName = category.getIconName();
  }

  public String getId() {
    return mId;
  }

  public String getColor() {
    return mColor;
  }

  public String getName() {
    return mName;
  }

  public String getIconName() {
    return mIconName;
  }

  public boolean isSelected() {
    return mIsSelected;
  }

  public void setSelected(boolean isSelected) {
    mIsSelected = isSelected;
  }
}
