/*
 * Dagger members injector that fills MessageController's package-visible mContext field with the
 * Context from its provider. Each injectMembers call asks the provider again, and injectMContext
 * assigns the field directly, so the field cannot be private.
 */
package at.talvenex.baseshared.message.controller;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageController_MembersInjector implements MembersInjector<MessageController> {
  private final Provider<Context> mContextProvider;

  public MessageController_MembersInjector(Provider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<MessageController> create(Provider<Context> mContextProvider) {
    return new MessageController_MembersInjector(mContextProvider);
  }

  @Override
  public void injectMembers(MessageController instance) {
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectMContext(MessageController instance, Context mContext) {
    instance.mContext = mContext;
  }
}
