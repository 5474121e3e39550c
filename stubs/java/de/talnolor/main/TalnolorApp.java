// Stand-in for the public transport SDK (not served by any registry): de.talnolor.main.TalnolorApp, the SDK's main activity: screens shown as fragments in one container.
package de.talnolor.main;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import shared.app.base.BaseActivity;

public class TalnolorApp extends BaseActivity {
    public boolean showStartScreen = true;
    public boolean restoreLastScreen = true;
    public String currentScreen;
    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (!handleTariffSearchIntent() && showStartScreen) {
            selectScreen("start", false);
        }
    }

    /** Handles a tariff search intent; true when it did. */
    public boolean handleTariffSearchIntent() {
        return false;
    }

    public void selectScreen(String screen, boolean addToBackStack) {
        currentScreen = screen;
    }

    public void showFragment(Fragment fragment, Bundle arguments, String tag, int screenId, boolean addToBackStack) {
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }
}
