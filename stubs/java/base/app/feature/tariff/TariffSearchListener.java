// Stand-in for the public transport SDK (not served by any registry): base.app.feature.tariff.TariffSearchListener: shows the result of a tariff search (no tariff server here: closes the search).
package base.app.feature.tariff;

import android.app.Activity;

public class TariffSearchListener {
    private final Activity activity;
    private final boolean finishOnDone;
    private final Runnable onDone;

    public TariffSearchListener(Activity activity, boolean finishOnDone, Runnable onDone) {
        this.activity = activity;
        this.finishOnDone = finishOnDone;
        this.onDone = onDone;
    }

    public void onSearchFinished(TariffSearchRequest request) {
        if (onDone != null) {
            onDone.run();
        }
        if (finishOnDone) {
            activity.runOnUiThread(activity::finish);
        }
    }
}
