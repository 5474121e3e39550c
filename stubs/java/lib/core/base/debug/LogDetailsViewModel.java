// Stand-in for the public transport SDK (not served by any registry): lib.core.base.debug.LogDetailsViewModel (shares a logged request).
package lib.core.base.debug;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.ViewModel;

public class LogDetailsViewModel extends ViewModel {
    public String request = "";
    public String response = "";

    public boolean shareLogs(Activity activity, boolean compact) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, compact ? request : request + "\n\n" + response);
        activity.startActivity(Intent.createChooser(intent, null));
        return true;
    }
}
