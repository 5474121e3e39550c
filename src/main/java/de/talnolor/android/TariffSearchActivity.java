/*
 * Handles a tariff search intent from outside the app. handleTariffSearchIntent matches the
 * action, builds a TariffFilter from a string extra, turns off the start screen and last-screen
 * restore, selects the "tariffsearch" screen and posts openTariffSearch through
 * BackgroundExecutor. openTariffSearch then either runs the search at once on a new thread or
 * shows a search fragment preset with the filter.
 */
package de.talnolor.android;

import android.content.Intent;
import android.widget.Toast;

import base.app.feature.tariff.TariffFilter;
import base.app.feature.tariff.TariffSearchFragment;
import base.app.feature.tariff.TariffSearchListener;
import base.app.feature.tariff.TariffSearchRequest;
import base.app.feature.tariff.TariffSearchTask;
import base.app.util.BackgroundExecutor;
import base.app.util.MessageUtils;

import de.talnolor.main.TalnolorApp;

public class TariffSearchActivity extends TalnolorApp {

    private void openTariffSearch(TariffFilter filter) {

        if (filter.directSearch) { // search right away instead of opening the search screen

            // A direct search with an incomplete filter shows the error caption for a long toast
            // and closes the activity instead of searching.
            if (!filter.complete) {
                MessageUtils.showMessage(this, getString(R.string.haf_error_caption), Toast.LENGTH_LONG);
                finish();
                return;
            }

            TariffSearchTask task = new TariffSearchTask(
                    new TariffSearchRequest(filter.requestData),
                    filter,
                    new TariffSearchListener(this, true, null));

            // Each direct search runs on its own new thread, and results go to a
            // TariffSearchListener bound to this activity.
            new Thread(task).start();
        } else {

            TariffSearchFragment fragment = new TariffSearchFragment();
            fragment.setFilter(filter);
            // Marks the fragment as opened from an external intent rather than from in-app
            // navigation.
            fragment.launchedExternally = true;

            showFragment(fragment, null, "tariffsearch", 12, true);
        }
    }

    @Override
    public boolean handleTariffSearchIntent() {
        Intent intent = getIntent();

        if (intent != null && intent.getAction() != null) {
            if ("de.talnolor.android.ACTION_TARIFFSEARCH".equals(intent.getAction())) {

                // load filter object
                final TariffFilter filter = new TariffFilter(intent.getStringExtra("de.talnolor.android.EXTRA_TARIFF_FILTER"));

                showStartScreen = false;
                restoreLastScreen = false;

                selectScreen("tariffsearch", false);

                BackgroundExecutor.post(() -> openTariffSearch(filter));

                return true;
            }
        }

        // A null intent, a missing action or any other action returns false, leaving the intent to
        // the caller's normal handling.
        return false;
    }
}
