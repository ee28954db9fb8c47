/*
 * Empties a folder recursively and sums the file sizes under a folder for display in binary units.
 */
package com.zalvilix.app.util;

import java.io.File;
import java.util.Locale;

public class FileUtils {

    /** Deletes everything inside dir; the folder itself stays. */
    public static void clearDirectory(String dir) {
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Subfolders are emptied first, since File.delete does not remove a non-empty
                    // directory; failed deletes are not reported.
                    clearDirectory(file.getPath());
                }
                file.delete();
            }
        }
    }

    /** The size of everything inside the folder, as "0B", "12.50KB", "3.20MB" or "1.05GB". */
    public static String getFormattedFolderSize(File dir) {
        double size = folderSize(dir);
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Divides by 1024 until the value is under 1024 or the unit is GB: 1,572,864 bytes gives
        // "1.50MB", and 500 bytes gives "500B".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return unit == 0 ? (long) size + "B" : String.format(Locale.US, "%.2f%s", size, units[unit]);
    }

    private static long folderSize(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            // listFiles is null for a plain file or an unreadable folder, so a file counts its
            // length and anything else counts zero.
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : files) {
            size += folderSize(child);
        }
        return size;
    }
}
