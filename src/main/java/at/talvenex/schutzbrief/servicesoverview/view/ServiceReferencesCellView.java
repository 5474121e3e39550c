/*
 * Binds a ServiceReference to a list cell and shows its link icon at the big size.
 */
package at.talvenex.schutzbrief.servicesoverview.view;

import android.content.Context;
import android.util.AttributeSet;

import at.talvenex.baseassistance.backend.schutzbrief.models.ServiceReference;
import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.baseshared.listsectionframework.view.CellView;

public class ServiceReferencesCellView extends CellView {

  private ServiceReference mModel;

  public ServiceReferencesCellView(final Context context) {
    super(context);
  }

  public ServiceReferencesCellView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  public ServiceReferencesCellView(final Context context, final AttributeSet attrs,
      final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public ServiceReferencesCellView(final Context context, final AttributeSet attrs,
      final int defStyleAttr, final int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  public ServiceReference getModel() {
    return mModel;
  }

  /**
   * The base class receives every model, but only a ServiceReference replaces the stored model and
   * refreshes the icon; any other type leaves the previous reference and icon in place.
   */
  @Override
  public void setModel(final ListCell model) {
    super.setModel(model);

    if (!(model instanceof ServiceReference)) {
      return;
    }

    mModel = (ServiceReference) model;

    updateViewAccordingToModel();
  }

  /**
   * Covers the state before any ServiceReference has been set.
   */
  private void updateViewAccordingToModel() {
    if (mModel == null) {
      return;
    }

    showIcon(mModel.getLinkIcon(), IconSize.BIG);
  }
}
