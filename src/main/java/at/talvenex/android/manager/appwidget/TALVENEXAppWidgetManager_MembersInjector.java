/*
 * Fills the widget manager's context field from a supplied provider, calling get() once per
 * injectMembers call. The static create factory does the same as the constructor.
 */
package at.talvenex.android.manager.appwidget;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TALVENEXAppWidgetManager_MembersInjector implements MembersInjector<TALVENEXAppWidgetManager> {
  private final Provider<Context> mContextProvider;

  public TALVENEXAppWidgetManager_MembersInjector(Provider<Context> mContextProvider) {  
    this.mContextProvider = mContextProvider;
  }

  @Override
  public void injectMembers(TALVENEXAppWidgetManager instance) {
    // A null instance is rejected up front, so the failure names its cause instead of showing up
    // as a field write on null.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mContext = mContextProvider.get();
  }

  public static MembersInjector<TALVENEXAppWidgetManager> create(Provider<Context> mContextProvider) {  
      return new TALVENEXAppWidgetManager_MembersInjector(mContextProvider);
  }
}
