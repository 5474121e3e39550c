/*
 * Dagger module that holds a Context and hands out that context's application context, so any
 * Context passed in yields the application-wide one.
 */
package com.zalroto.common;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

@Module
public class CommonModule {

    private final Context mApplicationContext;

    public CommonModule(Context applicationContext) {
        this.mApplicationContext = applicationContext;
    }

    @Provides
    Context provideApplicationContext(){
        return mApplicationContext.getApplicationContext();
    }
}
