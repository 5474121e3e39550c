package at.talvenex.settings.account;

import android.os.Bundle;
import android.view.MenuItem;

import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.SharedActivity;

/**
 * Hosts the account screen (SettingsAccountFragment: login form, or the club card of an active
 * member) on its own, for callers outside the app's navigation, e.g. the public transport app's
 * login intent (VAOIntentProviderImpl).
 */
public class SettingsAccountActivity extends SharedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The toolbar's up arrow closes the screen like the back key.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // After a recreation the fragment manager has restored the account screen already.
        if (savedInstanceState == null) {
            setContentFragment(new ContentFragmentInfoImpl(SettingsAccountFragment.SETTINGS_ACCOUNT_FRAGMENT_TAG,
                    new SettingsAccountNavigationControllerDelegate(), false));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
