// Stand-in of the receipt platform (kd.*): only what the plug-in and the start call.
package kd.ebg.receipt.common.framework.receipt.util;

import java.nio.file.Paths;

public class FileStorageUtil {
    /** Backup folder base: the system property ebg.receipt.bakPath, else the temporary folder. */
    public static final String BAK_PATH = "ebg.receipt.bakPath";

    public static String getFileBakPathByAccNoAndDate(String bankVersion, String accNo, String date) {
        String base = System.getProperty(BAK_PATH, System.getProperty("java.io.tmpdir"));
        return Paths.get(base, bankVersion, accNo, date).toString();
    }
}
