/*
 * Opens a feedback email whose subject comes from the launch intent's string extra, then finishes
 * inside onCreate without ever setting a content view.
 */
package at.talvenex.menu.feedback;

import android.app.Activity;
import android.os.Bundle;

import at.talvenex.baseshared.helper.IntentHelper;

public class FeedbackActivity extends Activity {

    public static final String INTENT_KEY__EMAIL_SUBJECT__STRING = "INTENT_KEY__EMAIL_SUBJECT__STRING";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentHelper.openFeedbackEmailIntent(getApplicationContext(), getIntent().getStringExtra(INTENT_KEY__EMAIL_SUBJECT__STRING));

        finish();
    }
}
