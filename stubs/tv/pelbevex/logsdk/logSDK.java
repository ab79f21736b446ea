// Stand-in for the maker's log SDK, which no registry serves and whose log server can't be had
// here. It works on this machine: log lines go to logger.log and uploads to upload.log in the
// directory given to sdkInit. 0 means success, NOT_INIT and IO_ERROR failures.
package tv.pelbevex.logsdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class logSDK {
    public static final int NOT_INIT = -1;
    public static final int IO_ERROR = -2;

    private static logSDK mInstance;

    private File mDir;
    private String mIds;
    private String mLoggerTag = "";

    private logSDK() {}

    public static synchronized logSDK getInstance() {
        if (mInstance == null) {
            mInstance = new logSDK();
        }
        return mInstance;
    }

    public synchronized boolean sdkInit(String path, String pelbevexID, String platformID,
            String templateId, String dataSource, String fSource) {
        String[] values = {path, pelbevexID, platformID, templateId, dataSource, fSource};
        for (String value : values) {
            if (value == null || value.isEmpty()) {
                return false;
            }
        }
        File dir = new File(path);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        mDir = dir;
        mIds = String.join(",", pelbevexID, platformID, templateId, dataSource, fSource);
        return true;
    }

    public synchronized int setLoggerTag(String tag) {
        if (mDir == null) {
            return NOT_INIT;
        }
        mLoggerTag = tag;
        return 0;
    }

    public synchronized int logger(String level, String tag, String message) {
        return append("logger.log", level + "\t" + mLoggerTag + "\t" + tag + "\t" + message);
    }

    /**
     * The upload server can't be had here: the record goes to upload.log with the ids of sdkInit.
     */
    public synchronized int logUpload(int type, String content) {
        return append("upload.log", mIds + "\t" + type + "\t" + content);
    }

    private int append(String fileName, String line) {
        if (mDir == null) {
            return NOT_INIT;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (Writer writer = new OutputStreamWriter(
                new FileOutputStream(new File(mDir, fileName), true), StandardCharsets.UTF_8)) {
            writer.write(time + "\t" + line + "\n");
            return 0;
        } catch (IOException e) {
            return IO_ERROR;
        }
    }
}
