// Stand-in for the public transport SDK (not served by any registry): lib.core.common.log.FileLogger, the SDK's request log kept as files under the app's files dir.
package lib.core.common.log;

import android.content.Context;

import java.io.File;

public class FileLogger {
    public File getLogFile(Context context, String logId, String suffix) {
        return new File(new File(context.getFilesDir(), "logs"), logId + suffix);
    }
}
