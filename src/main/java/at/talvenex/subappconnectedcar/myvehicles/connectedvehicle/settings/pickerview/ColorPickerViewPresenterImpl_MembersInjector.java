/*
 * Fills the injectable fields of a ColorPickerViewPresenterImpl for Dagger. The constructor and
 * the static create factory only store two collaborators: an injector for the
 * GenericViewPresenter<PickerView> supertype and a Context provider. Nothing is resolved until
 * injectMembers runs. That call first lets the supertype injector fill the base presenter fields,
 * then sets mApplicationContext.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.pickerview;

import android.content.Context;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ColorPickerViewPresenterImpl_MembersInjector implements MembersInjector<ColorPickerViewPresenterImpl> {
  private final MembersInjector<GenericViewPresenter<PickerView>> supertypeInjector;

  private final Provider<Context> mApplicationContextProvider;

  public ColorPickerViewPresenterImpl_MembersInjector(
      MembersInjector<GenericViewPresenter<PickerView>> supertypeInjector,
      Provider<Context> mApplicationContextProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mApplicationContextProvider = mApplicationContextProvider;
  }

  @Override
  public void injectMembers(ColorPickerViewPresenterImpl instance) {
    // A null instance fails at once with an explicit message, before either collaborator is
    // touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base presenter fields are filled before this class's own field, so the supertype's members
    // are set first.
    supertypeInjector.injectMembers(instance);
    // get() is called on every injectMembers call; this injector keeps no Context of its own.
    instance.mApplicationContext = mApplicationContextProvider.get();
  }

  public static MembersInjector<ColorPickerViewPresenterImpl> create(
      MembersInjector<GenericViewPresenter<PickerView>> supertypeInjector,
      Provider<Context> mApplicationContextProvider) {
    return new ColorPickerViewPresenterImpl_MembersInjector(supertypeInjector, mApplicationContextProvider);
  }
}
