/*
 * Process-wide holder of one file in the app's files directory. getInstance creates it on first
 * use, and each call to readContent reads the whole file again as UTF-8 text.
 */
package deviceid;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Reads the device id stored in the app's private files ("device_id").
 */
public class StorageEngine {
    public static final String FILE_NAME = "device_id";

    public static StorageEngine instance;

    private final File file;

    private StorageEngine(Context context) {
        // Using the application context keeps the singleton from holding on to an activity.
        file = new File(context.getApplicationContext().getFilesDir(), FILE_NAME);
    }

    /**
     * The context of the first call decides the file; contexts passed in later calls are ignored.
     */
    public static synchronized StorageEngine getInstance(Context context) {
        if (instance == null) {
            instance = new StorageEngine(context);
        }
        return instance;
    }

    /**
     * The stored text, or null when nothing is stored or it cannot be read.
     */
    public String readContent() {
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length at open, and the loop below copes with
            // reads that return fewer bytes.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // Decodes only the bytes actually read, so a file that shrank gives shorter text and
            // an empty file gives an empty string.
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
