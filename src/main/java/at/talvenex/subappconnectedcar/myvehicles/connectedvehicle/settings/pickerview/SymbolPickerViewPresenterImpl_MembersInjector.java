/*
 * Fills the injectable fields of a SymbolPickerViewPresenterImpl for Dagger. It has the same shape
 * as the color picker injector: a supertype injector for GenericViewPresenter<PickerView> and a
 * Context provider, stored by the constructor or by create. On injectMembers, the base presenter
 * fields are filled first, then mApplicationContext.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.pickerview;

import android.content.Context;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SymbolPickerViewPresenterImpl_MembersInjector implements MembersInjector<SymbolPickerViewPresenterImpl> {
  private final MembersInjector<GenericViewPresenter<PickerView>> supertypeInjector;

  private final Provider<Context> mApplicationContextProvider;

  public SymbolPickerViewPresenterImpl_MembersInjector(
      MembersInjector<GenericViewPresenter<PickerView>> supertypeInjector,
      Provider<Context> mApplicationContextProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mApplicationContextProvider = mApplicationContextProvider;
  }

  @Override
  public void injectMembers(SymbolPickerViewPresenterImpl instance) {
    // Rejects a null target before any injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fills the base presenter's fields first, so they are set before this subclass's own field.
    supertypeInjector.injectMembers(instance);
    // A new get() is made per injection; the provider decides which Context is handed out.
    instance.mApplicationContext = mApplicationContextProvider.get();
  }

  public static MembersInjector<SymbolPickerViewPresenterImpl> create(
      MembersInjector<GenericViewPresenter<PickerView>> supertypeInjector,
      Provider<Context> mApplicationContextProvider) {
    return new SymbolPickerViewPresenterImpl_MembersInjector(supertypeInjector, mApplicationContextProvider);
  }
}
