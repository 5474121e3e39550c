/*
 * Groups three Android resource ids, an icon drawable, a label string and a text color, which
 * StateView applies together to one TextView.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle;

public class StateItem {

  private int drawableResId;
  private int strindResId;
  private int colorResId;

  /**
   * Values are fixed here, because the class has no setters.
   */
  public StateItem(int drawableResId, int strindResId, int colorResId) {
    this.drawableResId = drawableResId;
    this.strindResId = strindResId;
    this.colorResId = colorResId;
  }

  public int getDrawableResId() {
    return this.drawableResId;
  }

  public int getStringResId() {
    return this.strindResId;
  }

  public int getColorResId() {
    return this.colorResId;
  }
}
