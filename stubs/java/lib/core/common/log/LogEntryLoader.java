// Stand-in for the public transport SDK (not served by any registry): lib.core.common.log.LogEntryLoader: reads a log entry's request and response files and posts
// them (a String[2]: request, response) to the given LiveData.
package lib.core.common.log;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class LogEntryLoader implements Runnable {
    private final FileLogger logger;
    private final Context context;
    private final String logId;
    private final MutableLiveData<Object> result;

    public LogEntryLoader(FileLogger logger, Context context, String logId, MutableLiveData<Object> result) {
        this.logger = logger;
        this.context = context;
        this.logId = logId;
        this.result = result;
    }

    @Override
    public void run() {
        result.postValue(new String[]{read("_REQ_INFO.txt"), read("_RES_INFO.txt")});
    }

    private String read(String suffix) {
        File file = logger.getLogFile(context, logId, suffix);
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            return "";
        }
    }
}
