/*
 * Sets Macros.mContext from a Provider. injectMembers asks the provider for a value on every call
 * and hands it to the static injectMContext, which assigns the field directly; that only compiles
 * while the field is not private and this class sits in the same package.
 */
package com.zalroto.common.macros;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Macros_MembersInjector implements MembersInjector<Macros> {
    private final Provider<Context> mContextProvider;

    public Macros_MembersInjector(Provider<Context> mContextProvider) {
        this.mContextProvider = mContextProvider;
    }

    public static MembersInjector<Macros> create(Provider<Context> mContextProvider) {
        return new Macros_MembersInjector(mContextProvider);
    }

    @Override
    public void injectMembers(Macros instance) {
        injectMContext(instance, mContextProvider.get());
    }

    public static void injectMContext(Macros instance, Context proxy) {
        instance.mContext = proxy;
    }
}
