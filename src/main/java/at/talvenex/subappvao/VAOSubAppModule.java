/*
 * Dagger module that hands out the context, favorite manager and intent provider it was
 * constructed with. It creates nothing itself, so each provision returns the same object every
 * time. The generated factories throw on first use if any of these was passed in as null.
 */
package at.talvenex.subappvao;

import android.content.Context;

import at.talvenex.core.favorites.FavoriteManager;
import at.talvenex.subappvao.intent.VAOIntentProvider;

import dagger.Provides;

/**
 * Module for this SubApp
 */
@dagger.Module
public class VAOSubAppModule {

    /**
     * All three fields are set once in the constructor and never reassigned.
     */
    private Context mApplicationContext;
    private FavoriteManager mFavoriteManager;
    private VAOIntentProvider mIntentProvider;

    public VAOSubAppModule(Context applicationContext,
                           FavoriteManager favoriteManager,
                           VAOIntentProvider intentProvider) {
        mApplicationContext = applicationContext;
        mFavoriteManager = favoriteManager;
        mIntentProvider = intentProvider;
    }

    @Provides
    Context provideApplicationContext() {
        return mApplicationContext;
    }

    @Provides
    FavoriteManager provideFavoriteManager() {
        return mFavoriteManager;
    }

    @Provides
    VAOIntentProvider provideIntentProvider() {
        return mIntentProvider;
    }
}
