package at.talvenex.subappwordbook;

import android.content.Context;

import at.talvenex.baseshared.actionbar.ActionBarProvider;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.subappwordbook.engines.WordbookEngine;
import at.talvenex.subappwordbook.preferences.WordbookPreferences;
import at.talvenex.subappwordbook.view.WordbookCategoryPresenter;
import at.talvenex.subappwordbook.view.WordbookTranslationPresenter;

import dagger.Component;

@Component(modules = WordbookModule.class)
public interface WordbookComponent {
    Context getApplicationContext();

    ActionBarProvider getActionBarProvider();

    WordbookPreferences getEmergencyNumbersPreferences();

    SharedNavigationController getNavigationController();

    void inject(WordbookEngine instance);

    void inject(WordbookCategoryPresenter instance);

    void inject(WordbookTranslationPresenter instance);
}
