// Stand-in of the receipt platform (kd.*): only what the plug-in and the start call.
package kd.ebg.receipt.common.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class FileCommonUtils {
    public static File getFileByPath(String path) {
        return new File(path);
    }

    public static File getFileByPath(String parent, String child) {
        return new File(parent, child);
    }

    public static boolean write2File(byte[] data, String path) {
        try {
            Path file = Paths.get(path);
            Files.createDirectories(file.getParent());
            Files.write(file, data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
