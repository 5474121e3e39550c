// Stand-in for the public transport SDK (not served by any registry): lib.core.base.debug.LogDetailsObserver: puts a loaded log entry (String[]{request, response}) into the activity's view model.
package lib.core.base.debug;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

public class LogDetailsObserver implements Observer<Object> {
    private final FragmentActivity activity;

    public LogDetailsObserver(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object value) {
        if (value instanceof String[] && ((String[]) value).length == 2) {
            LogDetailsViewModel model = new ViewModelProvider(activity).get(LogDetailsViewModel.class);
            model.request = ((String[]) value)[0];
            model.response = ((String[]) value)[1];
        }
    }
}
